// Stand-in for Couchbase Lite's Blob: bytes with a content type, stored inside the document.
package com.couchbase.lite;

public class Blob {
    final String contentType;
    final byte[] content;

    public Blob(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }
}
