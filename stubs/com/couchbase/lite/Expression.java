// Stand-in for Couchbase Lite's Expression: top-level properties, constants, equality and AND,
// evaluated against each document of a query.
package com.couchbase.lite;

public abstract class Expression {

    abstract Object evaluate(String id, Dictionary doc);

    /**
     * The name is looked up as one top-level key, so a dotted path such as "a.b" finds nothing
     * here, while Couchbase Lite follows it into nested objects.
     */
    public static Expression property(final String name) {
        return new Expression() {
            @Override Object evaluate(String id, Dictionary doc) {
                return doc.getValue(name);
            }
        };
    }

    public static Expression string(String value) {
        return constant(value);
    }

    public static Expression intValue(int value) {
        return constant(value);
    }

    static Expression constant(final Object value) {
        return new Expression() {
            @Override Object evaluate(String id, Dictionary doc) {
                return value;
            }
        };
    }

    /** A missing value equals nothing; numbers compare by value. */
    public Expression equalTo(final Expression other) {
        final Expression self = this;
        return new Expression() {
            @Override Object evaluate(String id, Dictionary doc) {
                Object a = self.evaluate(id, doc), b = other.evaluate(id, doc);
                if (a == null || b == null)
                    return false;
                if (a instanceof Number && b instanceof Number)
                    return ((Number) a).doubleValue() == ((Number) b).doubleValue();
                return a.equals(b);
            }
        };
    }

    public Expression and(final Expression other) {
        final Expression self = this;
        return new Expression() {
            @Override Object evaluate(String id, Dictionary doc) {
                return Boolean.TRUE.equals(self.evaluate(id, doc)) && Boolean.TRUE.equals(other.evaluate(id, doc));
            }
        };
    }
}
