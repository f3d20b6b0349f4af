/*
 * Stand-in for Android's hidden multipart classes (com.android.internal.http.multipart), which
 * are not in the API the project compiles against. The parts hand on to the served multipart
 * builder of org.apache.http.entity.mime.
 */
package com.android.internal.http.multipart;

import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * One named field of a multipart/form-data body.
 */
public abstract class Part {

    protected final String name;

    protected Part(String name) {
        this.name = name;
    }

    /**
     * Adds this field to the builder of the body.
     */
    abstract void addTo(MultipartEntityBuilder builder);

    /**
     * Used when a request's parts are logged.
     */
    @Override
    public String toString() {
        return name + "=" + describeValue();
    }

    abstract String describeValue();
}
