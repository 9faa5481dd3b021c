package com.brabeza.config;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

// The report table's cell renderer: dates in the configured date format, other values as text.
public class ColumnRenderer extends DefaultTableCellRenderer {
    public ColumnRenderer(ReportTableModel model) {
        super();
    }

    protected void setValue(Object value) {
        if (value instanceof Date) {
            setText(DateFormatter.formatDateTime((Date) value));
        } else {
            super.setValue(value);
        }
    }
}
