/*
 * Stand-in for Android's hidden MultipartEntity (com.android.internal.http.multipart): the
 * multipart/form-data body of the given parts, made by
 * org.apache.http.entity.mime.MultipartEntityBuilder.
 */
package com.android.internal.http.multipart;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * A multipart/form-data entity holding the parts in the given order. Its content type carries
 * the boundary.
 */
public class MultipartEntity extends HttpEntityWrapper {

    public MultipartEntity(Part[] parts) {
        super(build(parts));
    }

    private static HttpEntity build(Part[] parts) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (Part part : parts) {
            part.addTo(builder);
        }
        return builder.build();
    }
}
