/*
 * Checks ReportTable against a ReportWindow built over three recorded transactions. It covers how
 * the mode passed to rebuildColumns picks the visible columns, how copySelection puts a contiguous
 * block on the system clipboard as text and refuses other selections with a message, and how a
 * mouse release clears the window's other table.
 */
package com.brabeza.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

import com.brabeza.Price;
import com.brabeza.PriceUnit;
import com.brabeza.TradeContext;

public class ReportTableTest {
	private ReportWindow window;
	private ReportTable table;
	/**
	 * The system clipboard is shared with the whole desktop, so the test places its own marker
	 * text before checking that nothing was copied.
	 */
	private Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

	@Before
	public void setUp() {
		TradeContext context = new TradeContext("test");
		// Transaction i is traded i days after the epoch, with count i + 4, option price i + 0.5
		// SECOND and note "n" + i.
		for (int i = 0; i < 3; i++) {
			Transaction transaction = new Transaction();
			transaction.setTradeDate(new Date(i * 86400000L));
			transaction.setCount(i + 4);
			transaction.setOptionPrice(new Price(i + 0.5, PriceUnit.SECOND, context));
			transaction.setNote("n" + i);
			transaction.apply(context);
		}
		window = new ReportWindow(new Report(context));
		table = window.getReportTable();
	}

	@Test
	public void theModeChoosesTheColumns() {
		table.rebuildColumns(2);
		assertEquals(4, table.getColumnCount());
		assertEquals("Count", table.getColumnName(1));
		assertEquals("Note", table.getColumnName(3));

		table.rebuildColumns(0);
		assertEquals(Report.COLUMNS.length, table.getColumnCount());
		assertEquals("Close date", table.getColumnName(2));
	}

	@Test
	public void aContiguousSelectionIsCopiedAndAnotherRefused() throws Exception {
		// Rows 0 and 1 over columns 1 to 3 give count, option price and note. One line per row,
		// cells split by tabs, each line ending in a newline: 4, 0.5 SECOND and n0, then 5, 1.5
		// SECOND and n1.
		table.rebuildColumns(2);
		table.setRowSelectionInterval(0, 1);
		table.setColumnSelectionInterval(1, 3);
		table.copySelection();
		assertEquals("4\t0.5 SECOND\tn0\n5\t1.5 SECOND\tn1\n", clipboard.getData(DataFlavor.stringFlavor));

		clipboard.setContents(new StringSelection("kept"), null);
		table.addRowSelectionInterval(0, 0);
		table.setRowSelectionInterval(0, 0);
		// Rows 0 and 2 leave a gap, so the selection is not one block.
		table.addRowSelectionInterval(2, 2);
		// The closer has to run before copySelection, which opens a modal message that would
		// otherwise block the test.
		ModalCloser closer = new ModalCloser();
		table.copySelection();
		closer.stop();
		// Exactly one message is shown, and the clipboard still holds "kept", so the refused copy
		// wrote nothing.
		assertEquals(1, closer.closed);
		assertEquals("kept", clipboard.getData(DataFlavor.stringFlavor));

		// An empty selection is refused the same way, with one message.
		table.clearSelection();
		closer = new ModalCloser();
		table.copySelection();
		closer.stop();
		assertEquals(1, closer.closed);
		assertEquals("kept", clipboard.getData(DataFlavor.stringFlavor));
	}

	@Test
	public void aClickInTheReportClearsTheFixedColumnsSelection() {
		window.getTable().setRowSelectionInterval(0, 0);
		// A release event is passed straight to the listener method, so no real click is needed.
		table.mouseReleased(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
		assertTrue(window.getTable().getSelectionModel().isSelectionEmpty());
	}
}
