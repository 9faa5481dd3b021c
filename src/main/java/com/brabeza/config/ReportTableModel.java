package com.brabeza.config;

import javax.swing.table.AbstractTableModel;

// The table model over a report, showing the report columns of the current mode.
public class ReportTableModel extends AbstractTableModel {
    // Report columns shown in each mode: 0 all, 1 buy, 2 sell, 3 close.
    private static final int[][] MODE_COLUMNS = {
        { 0, 1, 2, 3, 4, 5, 6, 7 },
        { 0, 1, 4, 7 },
        { 0, 3, 5, 7 },
        { 0, 2, 6, 7 }
    };

    private Report report;

    private int[] shown = MODE_COLUMNS[0];

    public ReportTableModel(Report report) {
        this.report = report;
    }

    public void setMode(int mode) {
        shown = MODE_COLUMNS[mode];
        fireTableDataChanged();
    }

    public ReportColumn getColumn(int i) {
        return new ReportColumn(i, getColumnName(i));
    }

    public int getRowCount() {
        return report.getRowCount();
    }

    public int getColumnCount() {
        return shown.length;
    }

    public Object getValueAt(int row, int i) {
        return report.getValueAt(row, shown[i]);
    }

    public String getColumnName(int i) {
        return Report.COLUMNS[shown[i]];
    }
}
