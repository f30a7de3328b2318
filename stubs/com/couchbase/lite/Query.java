// Stand-in for Couchbase Lite's query chain (select ... from ... where ... orderBy ... execute):
// filters the database's documents, sorts them and returns the selected columns.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    private final SelectResult[] select;
    private Database database;
    private Expression where;
    private Ordering[] orderings = new Ordering[0];

    Query(SelectResult[] select) {
        this.select = select;
    }

    public Query from(DataSource source) {
        database = source.database;
        return this;
    }

    public Query where(Expression expression) {
        where = expression;
        return this;
    }

    public Query orderBy(Ordering... orderings) {
        this.orderings = orderings;
        return this;
    }

    public ResultSet execute() throws CouchbaseLiteException {
        List<Map.Entry<String, Dictionary>> rows = new ArrayList<>();
        for (Map.Entry<String, Dictionary> row : database.allDocuments().entrySet())
            if (where == null || Boolean.TRUE.equals(where.evaluate(row.getKey(), row.getValue())))
                rows.add(row);
        Collections.sort(rows, new Comparator<Map.Entry<String, Dictionary>>() {
            @Override public int compare(Map.Entry<String, Dictionary> a, Map.Entry<String, Dictionary> b) {
                for (Ordering o : orderings) {
                    int c = compareValues(o.expression.evaluate(a.getKey(), a.getValue()),
                            o.expression.evaluate(b.getKey(), b.getValue()));
                    if (c != 0)
                        return o.descending ? -c : c;
                }
                return 0;
            }
        });
        List<Result> results = new ArrayList<>();
        for (Map.Entry<String, Dictionary> row : rows) {
            List<Object> columns = new ArrayList<>();
            for (SelectResult s : select)
                columns.add(s.expression.evaluate(row.getKey(), row.getValue()));
            results.add(new Result(columns));
        }
        return new ResultSet(results);
    }

    /** Missing values first, then numbers, then strings (ISO dates sort by time). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb)
            return ra - rb;
        if (a instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable)
            return ((Comparable) a).compareTo(b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null)
            return 0;
        if (value instanceof Boolean)
            return 1;
        if (value instanceof Number)
            return 2;
        if (value instanceof String)
            return 3;
        // Arrays, dictionaries and blobs share this rank and then compare as equal, so the stable
        // sort leaves them in stored order; Couchbase Lite instead orders arrays before objects.
        return 4;
    }
}
