// Stand-in for Couchbase Lite's Meta: the document id as an expression.
package com.couchbase.lite;

public final class Meta {
    public static final Expression id = new Expression() {
        @Override Object evaluate(String id, Dictionary doc) {
            return id;
        }
    };

    private Meta() {
    }
}
