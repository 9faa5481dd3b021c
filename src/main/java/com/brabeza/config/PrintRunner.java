package com.brabeza.config;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

// Prints the report shown, as lines of tab-separated text, with the saved page setup.
public class PrintRunner {
    private static final Font PRINT_FONT = new Font("Monospaced", Font.PLAIN, 9);

    // Line height in points for the print font.
    private static final int LINE_HEIGHT = 11;

    // Tab stops every this many points.
    private static final int TAB_WIDTH = 40;

    public static void run() {
        Report report = SessionState.getCurrentDocument();
        PageSetupDialog setup = new PageSetupDialog();

        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(printable(report), pageFormat(setup));

        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                Dialogs.showError(e.getMessage());
            }
        }
    }

    // The page format of the page setup: paper size and imageable area in points.
    static PageFormat pageFormat(PageSetupDialog setup) {
        PageFormat format = new PageFormat();
        Paper paper = new Paper();

        paper.setSize(setup.getPaperWidth(), setup.getPaperHeight());

        // rightMargin and bottomMargin hold the imageable width and height.
        paper.setImageableArea(setup.getLeftMargin(), setup.getTopMargin(), setup.getRightMargin(),
                setup.getBottomMargin());

        format.setPaper(paper);
        return format;
    }

    // The number of pages the report takes with the page format (at least one).
    static int pageCount(Report report, PageFormat format) {
        int rows = report.getRowCount();
        int perPage = linesPerPage(format);

        if (rows == 0) {
            return 1;
        }

        return (rows + perPage - 1) / perPage;
    }

    // The Printable drawing the report's rows, as many lines a page as fit.
    static Printable printable(final Report report) {
        return new Printable() {
            public int print(Graphics graphics, PageFormat format, int pageIndex) throws PrinterException {
                if (pageIndex >= pageCount(report, format)) {
                    return NO_SUCH_PAGE;
                }

                Graphics2D g2 = (Graphics2D) graphics.create();
                g2.translate(format.getImageableX(), format.getImageableY());
                g2.clipRect(0, 0, (int) Math.ceil(format.getImageableWidth()), (int) Math.ceil(format.getImageableHeight()));
                g2.setColor(Color.BLACK);
                g2.setFont(PRINT_FONT);

                FontMetrics metrics = g2.getFontMetrics();
                int perPage = linesPerPage(format);
                int first = pageIndex * perPage;
                int last = Math.min(first + perPage, report.getRowCount());
                int y = metrics.getAscent();

                for (int row = first; row < last; row++) {
                    drawLine(g2, metrics, report.rowText(row), y);
                    y += LINE_HEIGHT;
                }

                g2.dispose();
                return PAGE_EXISTS;
            }
        };
    }

    private static int linesPerPage(PageFormat format) {
        int lines = (int) (format.getImageableHeight() / LINE_HEIGHT);

        if (lines < 1) {
            return 1;
        }

        return lines;
    }

    // Draws one line of tab-separated text, each tab moving to the next tab stop.
    private static void drawLine(Graphics2D g2, FontMetrics metrics, String line, int y) {
        int x = 0;
        int start = 0;

        while (true) {
            int tab = line.indexOf('\t', start);
            String text = (tab < 0) ? line.substring(start) : line.substring(start, tab);

            g2.drawString(text, x, y);

            if (tab < 0) {
                break;
            }

            x += metrics.stringWidth(text);
            x = (x / TAB_WIDTH + 1) * TAB_WIDTH;
            start = tab + 1;
        }
    }
}
