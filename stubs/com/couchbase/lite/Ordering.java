// Stand-in for Couchbase Lite's Ordering: sort by one expression, ascending unless descending().
package com.couchbase.lite;

public class Ordering {
    final Expression expression;
    final boolean descending;

    private Ordering(Expression expression, boolean descending) {
        this.expression = expression;
        this.descending = descending;
    }

    public static Ordering expression(Expression expression) {
        return new Ordering(expression, false);
    }

    public Ordering descending() {
        return new Ordering(expression, true);
    }
}
