/*
 * Stand-in for Android's hidden StringPart (com.android.internal.http.multipart): a text field,
 * handed on to org.apache.http.entity.mime.content.StringBody.
 */
package com.android.internal.http.multipart;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;

/**
 * A text field, sent as text/plain in the given charset.
 */
public class StringPart extends Part {

    private final String value;
    private final String charset;

    public StringPart(String name, String value, String charset) {
        super(name);
        // Unlike the public StringPart, a null value passes.
        this.value = value;
        this.charset = charset;
    }

    @Override
    void addTo(MultipartEntityBuilder builder) {
        builder.addPart(name, new StringBody(value, ContentType.create("text/plain", charset)));
    }

    @Override
    String describeValue() {
        return value;
    }
}
