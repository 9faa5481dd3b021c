/*
 * Shows the report table in a scroll pane, with a one-column table of row numbers as the row
 * header. The number table's model reads its row count straight from the report and shows row + 1.
 * It stays in step with the report because showReport fires its change right after the report
 * table rebuilds its columns for a mode.
 */
package com.brabeza.config;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

// The panel showing the report table, with a fixed column of row numbers beside it.
public class ReportWindow extends JPanel {
    private Report report = null;

    private ReportTable reportTable = null;

    private JTable rowNumberTable = null;

    private AbstractTableModel rowNumberModel = null;

    public ReportWindow(Report report) {
        super(new BorderLayout());
        this.report = report;

        reportTable = new ReportTable(this);

        rowNumberModel = new AbstractTableModel() {
            public int getRowCount() {
                return ReportWindow.this.report.getRowCount();
            }

            public int getColumnCount() {
                return 1;
            }

            public Object getValueAt(int row, int column) {
                return Integer.valueOf(row + 1);
            }

            public String getColumnName(int column) {
                return "";
            }
        };

        rowNumberTable = new JTable(rowNumberModel);
        // Equal row heights line each number up with its report row; this uses the height read at
        // construction.
        rowNumberTable.setRowHeight(reportTable.getRowHeight());
        rowNumberTable.setGridColor(UiHelper.lightGrayColor);
        rowNumberTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        rowNumberTable.setFocusable(false);
        rowNumberTable.getTableHeader().setReorderingAllowed(false);
        // 40 sets the header's width; a height of 0 leaves the height to the scroll pane's
        // viewport.
        rowNumberTable.setPreferredScrollableViewportSize(new Dimension(40, 0));

        JScrollPane scrollPane = new JScrollPane(reportTable);
        scrollPane.setRowHeaderView(rowNumberTable);
        add(scrollPane, BorderLayout.CENTER);
    }

    public Report getReport() {
        return report;
    }

    public JTable getTable() {
        return rowNumberTable;
    }

    public ReportTable getReportTable() {
        return reportTable;
    }

    public void showReport(int mode) {
        reportTable.rebuildColumns(mode);
        rowNumberModel.fireTableDataChanged();
    }
}
