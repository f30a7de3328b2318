// Stand-in for Couchbase Lite's ResultSet: the rows of an executed query, read with next().
package com.couchbase.lite;

import java.util.Iterator;
import java.util.List;

public class ResultSet {
    private final Iterator<Result> rows;

    ResultSet(List<Result> rows) {
        this.rows = rows.iterator();
    }

    /** The next row, or null at the end. */
    public Result next() {
        return rows.hasNext() ? rows.next() : null;
    }
}
