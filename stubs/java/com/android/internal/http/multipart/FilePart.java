/*
 * Stand-in for Android's hidden FilePart (com.android.internal.http.multipart): a file field,
 * handed on to org.apache.http.entity.mime.content.FileBody.
 */
package com.android.internal.http.multipart;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A file field, sent with the file's name and the given content type and charset.
 */
public class FilePart extends Part {

    private final File file;
    private final String contentType;
    private final String charset;

    /**
     * @throws FileNotFoundException when the file does not exist or cannot be read
     */
    public FilePart(String name, File file, String contentType, String charset)
            throws FileNotFoundException {
        super(name);
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new FileNotFoundException("cannot read file: " + file);
        }
        this.file = file;
        this.contentType = contentType;
        this.charset = charset;
    }

    @Override
    void addTo(MultipartEntityBuilder builder) {
        // Unlike the public FilePart, a null type or charset gets no default.
        builder.addPart(name, new FileBody(file, ContentType.create(contentType, charset), file.getName()));
    }

    @Override
    String describeValue() {
        return file.getPath();
    }
}
