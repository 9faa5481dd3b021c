/*
 * Shows a print preview by asking PrintRunner for the page format, the report's Printable and its
 * page count, then stacking one PagePanel per page between fixed gaps in a vertical scroll pane.
 * Each PagePanel takes its size from the page format times scale() and paints by calling the same
 * Printable on a scaled copy of its Graphics, so the preview draws what printing would. refresh
 * has to run to create the pages, and again whenever the report or page setup changes; setZoom and
 * redraw only lay out and repaint the panels already there. Zoom 0 means fit, recomputed whenever
 * the viewport resizes.
 */
package com.brabeza.config;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// The print preview: the pages PrintRunner would print, stacked in a scroll pane at a zoom.
public class PreviewWindow extends JFrame {
    // Space in pixels around and between the pages.
    private static final int GAP = 10;

    /**
     * 0 means fit the page to the view; a positive value is a percentage of one pixel per point.
     */
    private int zoom = 0;

    private PageFormat format = new PageFormat();

    /**
     * Set by refresh, which also creates the PagePanels that paint with it.
     */
    private Printable printable;

    private int pageCount = 0;

    private JPanel pagesPanel = null;

    private JScrollPane scrollPane = null;

    public PreviewWindow() {
        super("Preview");
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        pagesPanel = new JPanel();
        pagesPanel.setLayout(new BoxLayout(pagesPanel, BoxLayout.Y_AXIS));
        pagesPanel.setBackground(Color.GRAY);

        scrollPane = new JScrollPane(pagesPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        scrollPane.getViewport().addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Only fit mode depends on the viewport size, so a fixed zoom skips the relayout.
                if (zoom == 0) {
                    redraw();
                }
            }
        });

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        setSize(600, 800);
        setLocationRelativeTo(SessionState.mainWindow);
    }

    public void setZoom(int percent) {
        // Negative percentages fall back to fit.
        zoom = (percent < 0) ? 0 : percent;
        redraw();
    }

    public void refresh() {
        Report report = SessionState.getCurrentDocument();
        format = PrintRunner.pageFormat(new PageSetupDialog());
        printable = PrintRunner.printable(report);
        pageCount = PrintRunner.pageCount(report, format);

        // Old panels are dropped so the page count can shrink; the leading strut plus one after
        // each page leave a GAP above, between and below the pages.
        pagesPanel.removeAll();
        pagesPanel.add(Box.createVerticalStrut(GAP));

        for (int i = 0; i < pageCount; i++) {
            pagesPanel.add(new PagePanel(i));
            pagesPanel.add(Box.createVerticalStrut(GAP));
        }

        redraw();
    }

    public void redraw() {
        pagesPanel.revalidate();
        pagesPanel.repaint();
    }

    // Pixels per point at the current zoom; fit shows a whole page in the scroll pane's view.
    private double scale() {
        if (zoom > 0) {
            return zoom / 100.0;
        }

        Dimension view = scrollPane.getViewport().getExtentSize();
        double width = view.getWidth() - 2 * GAP;
        double height = view.getHeight() - 2 * GAP;

        // Before the window is laid out the extent can be zero or less than the gaps, so the scale
        // falls back to 1.0 instead of giving zero or negative page sizes.
        if (width <= 0 || height <= 0 || format.getWidth() <= 0 || format.getHeight() <= 0) {
            return 1.0;
        }

        // The smaller ratio keeps the whole page in view: a 580x780 view minus the gaps leaves
        // 560x760, and for a 612x792 point page min(0.915, 0.960) gives 0.915.
        return Math.min(width / format.getWidth(), height / format.getHeight());
    }

    // One page, painted by the report's Printable on a scaled Graphics2D.
    private class PagePanel extends JComponent {
        private int pageIndex = 0;

        PagePanel(int pageIndex) {
            this.pageIndex = pageIndex;
            setAlignmentX(Component.CENTER_ALIGNMENT);
        }

        public Dimension getPreferredSize() {
            double scale = scale();
            return new Dimension((int) (format.getWidth() * scale), (int) (format.getHeight() * scale));
        }

        /**
         * Maximum and minimum equal the preferred size so BoxLayout neither stretches nor squeezes
         * a page.
         */
        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        protected void paintComponent(Graphics g) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(Color.DARK_GRAY);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);

            // The scale goes on a copy that is disposed afterwards, so it doesn't carry over into
            // the panel's own Graphics.
            Graphics2D g2 = (Graphics2D) g.create();
            double scale = scale();
            g2.scale(scale, scale);

            try {
                printable.print(g2, format, pageIndex);
            } catch (PrinterException e) {
                Dialogs.showError(e.getMessage());
            }

            g2.dispose();
        }
    }
}
