/*
 * Builds the report rows from a TradeContext. rebuild walks every transaction, keeps those whose
 * date passes every criterion parsed from the filter's date field, and stores each one's values
 * array as a row. The constructor rebuilds with no filter, so at first every transaction is a row.
 * Row access, levelCount, export and rowText all read the rows list, which rebuild replaces as a
 * whole rather than edits.
 */
package com.brabeza.config;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

import com.brabeza.ConfigException;
import com.brabeza.Criterion;
import com.brabeza.TradeContext;

// The report table's data: the context's transactions the filter accepts, one row of column values each.
public class Report {
    public static final String[] COLUMNS = {
        "Date", "End date", "Close date", "Count", "Price", "Option price", "End price", "Note"
    };

    // The price columns (price, option price, end price) whose distinct texts are the report's levels.
    private static final int[] PRICE_COLUMNS = { 4, 5, 6 };

    public static int active = 0;

    private TradeContext context;

    private ArrayList<Object[]> rows = new ArrayList<Object[]>();

    public Report(TradeContext context) {
        this.context = context;
        rebuild(null);
    }

    public void rebuild(Filter filter) {
        // A null filter gives an empty criteria list, so every transaction is accepted.
        LinkedList<Criterion> criteria = dateCriteria(filter);
        ArrayList<Object[]> newRows = new ArrayList<Object[]>();

        for (Transaction transaction : context.transactions()) {
            boolean accepted = true;

            // Criteria combine as AND: any one failing rejects the transaction, though the loop
            // still checks the rest.
            for (Criterion criterion : criteria) {
                if (!criterion.matches(transaction.getDate())) {
                    accepted = false;
                }
            }

            if (accepted) {
                newRows.add(transaction.values());
            }
        }

        // Assigned only after the whole pass, so the old rows stay in place until the new list is
        // complete.
        rows = newRows;
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }

    /**
     * Counts distinct price texts across the three price columns of every row; nulls are skipped
     * and equal texts count once, so rows (10, 10, null) and (12, 10, null) give 2.
     */
    public int levelCount() {
        HashSet<String> levels = new HashSet<String>();

        for (int i = 0; i < rows.size(); i++) {
            for (int j = 0; j < PRICE_COLUMNS.length; j++) {
                Object price = getValueAt(i, PRICE_COLUMNS[j]);
                if (null != price) {
                    levels.add(price.toString());
                }
            }
        }

        return levels.size();
    }

    public void export(String filename) throws ConfigException {
        // Written as UTF-8 with \n line ends on any platform; an IOException becomes a
        // ConfigException naming the file.
        try (Writer writer = new BufferedWriter(new FileWriter(filename, StandardCharsets.UTF_8))) {
            for (int i = 0; i < rows.size(); i++) {
                writer.write(rowText(i));
                writer.write("\n");
            }
        } catch (IOException e) {
            throw new ConfigException("Cannot write the report to " + filename, e);
        }
    }

    // One row as tab-separated text, as the table's copy command writes it (no newline).
    String rowText(int row) {
        StringBuffer sbf = new StringBuffer();
        Object[] values = rows.get(row);

        for (int j = 0; j < values.length; j++) {
            // A null value becomes an empty field but keeps its tab, so every row has the same
            // number of fields.
            if (null != values[j]) {
                sbf.append(values[j].toString());
            }

            if (j < values.length - 1) {
                sbf.append("\t");
            }
        }

        return sbf.toString();
    }

    private static LinkedList<Criterion> dateCriteria(Filter filter) {
        if (null == filter) {
            return new LinkedList<Criterion>();
        }

        // Only the DATE entry of the filter's values is used here, parsed into criteria.
        return Criterion.parse(filter.values().get(CriteriaField.DATE.ordinal()));
    }
}
