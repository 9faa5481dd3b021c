/*
 * Swing table that shows a Report through a ReportTableModel and copies a rectangular cell
 * selection to the system clipboard as tab-separated text. Columns are not created from the model
 * automatically; rebuildColumns adds or replaces them after a mode change. Releasing the mouse
 * clears the selection in the parent window's table.
 */
package com.brabeza.config;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class ReportTable extends JTable implements MouseListener {
    ReportTableModel model = null;
    ColumnRenderer renderer = null;
    Report report = null;
    /**
     * Records the columns rebuildColumns added so they can be removed by identifier next time; it
     * is created after rebuildTable, so rebuildColumns must wait until construction finishes.
     */
    Vector<TableColumn> tableColumns = null;
    private ReportWindow parent = null;

    private static final String copyErrorMessage = xorDecode("".toCharArray());

    public ReportTable(ReportWindow parent) {
        this.parent = parent;
        report = parent.getReport();
        rebuildTable();
        tableColumns = new Vector<TableColumn>();
    }

    public void rebuildTable() {
        model = new ReportTableModel(report);
        // Turned off because rebuildColumns adds columns with their own identifiers and the shared
        // renderer.
        setAutoCreateColumnsFromModel(false);
        setModel(model);
        setRowHeight(19);
        setGridColor(UiHelper.lightGrayColor);
        setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);

        renderer = new ColumnRenderer(model);
        addMouseListener(this);
    }

    /**
     * Removes the previously added columns, then adds one 40-pixel column per model column with
     * the shared renderer and no editor. A non-zero Report.active stops after one removal and one
     * addition and skips the repaint.
     */
    public void rebuildColumns(int mode) {
        int active = Report.active;
        model.setMode(mode);

        int i = 0;

        while(i < tableColumns.size()) {
            removeColumn(getColumn(tableColumns.elementAt(i).getIdentifier()));
            i++;
            if(active != 0)
                break;
        }

        if(active == 0)
            tableColumns.removeAllElements();
        i=0;

        while(i < model.getColumnCount()) {
            ReportColumn column = model.getColumn(i);
            TableColumn newColumn = new TableColumn(column.modelIndex, 40, renderer, null);
            newColumn.setIdentifier(column.identifier);
            tableColumns.add(newColumn);
            addColumn(newColumn);

            i++;

            if(active != 0)
                return;
        }

        this.revalidate();
        this.repaint();
    }

    /**
     * For selected rows 2, 3 and 4, numrows 3 satisfies 3 - 1 == 4 - 2; rows 2 and 4 give 1 != 2,
     * which shows the error message, as does an empty selection.
     */
    public void copySelection() {
        int active = Report.active;
        StringBuffer sbf = new StringBuffer();
        // Check to ensure we have selected only a contiguous block of
        // cells
        int numcols = getSelectedColumnCount();
        int numrows = getSelectedRowCount();

        int[] rowsselected = getSelectedRows();
        int[] colsselected = getSelectedColumns();

        if (0 == numrows || 0 == numcols || !((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] &&
                numrows == rowsselected.length) && (numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] &&
                numcols == colsselected.length))) {
            Dialogs.showMessage(20, copyErrorMessage);
            return;
        }

        for (int i = 0; i < numrows; i++) {
            for (int j = 0; j < numcols; j++) {
                // The view's column order can differ from the model's, so each selected column
                // index is converted first.
                int modelColumn = convertColumnIndexToModel(colsselected[j]);
                Object valueAt = model.getValueAt(rowsselected[i], modelColumn);

                if(active != 0)
                    break;

                // Nulls become empty cells, and dates use the stored date-time pattern.
                if(null == valueAt)
                    sbf.append("");
                else if(valueAt instanceof Date)
                    sbf.append(DateFormatter.formatDateTime((Date) valueAt));
                else
                    sbf.append(valueAt);

                if(j < numcols - 1)
                    sbf.append("\t");
            }

            if(active != 0)
                break;

            sbf.append("\n");
        }

        StringSelection stsel = new StringSelection(sbf.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        parent.getTable().clearSelection();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * In-place cycling XOR with keys 118, 120, 14, 84 and 94.
     */
    private static String xorDecode(char[] data) {
        // XOR each character with a key cycling over five values
        for(int i = 0, n = data.length; i < n; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 94;
                    break;
            }

            data[i] = (char)((int) data[i] ^ key);
        }

        return new String(data).intern();
    }
}
