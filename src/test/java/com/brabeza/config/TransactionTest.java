/*
 * Checks that Transaction.apply validates date order before adding a transaction to its
 * TradeContext. It returns an empty error list on success and one message for each refused
 * ordering.
 */
package com.brabeza.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

import com.brabeza.Price;
import com.brabeza.PriceUnit;
import com.brabeza.TradeContext;

public class TransactionTest {
	/**
	 * JUnit makes a fresh instance for each test, so every test starts with an empty context.
	 */
	private final TradeContext context = new TradeContext("book");

	@Test
	public void applyRecordsValidTransaction() {
		Transaction transaction = new Transaction();
		// Start equal to end is accepted, and trade at 2000 precedes close at 3000.
		transaction.setStartDate(new Date(1000));
		transaction.setEndDate(new Date(1000));
		transaction.setTradeDate(new Date(2000));
		transaction.setCloseDate(new Date(3000));
		transaction.setPrice(new Price(10, PriceUnit.FIRST, context));

		assertTrue(transaction.apply(context).isEmpty());
		assertEquals(1, context.transactions().size());
		assertSame(transaction, context.transactions().get(0));
	}

	@Test
	public void applyRefusesDatesOutOfOrder() {
		Transaction ends = new Transaction();
		ends.setStartDate(new Date(2000));
		ends.setEndDate(new Date(1000));
		// An end date before the start date yields exactly one non-empty message.
		ArrayList<String> errors = ends.apply(context);
		assertEquals(1, errors.size());
		assertFalse(errors.get(0).isEmpty());

		Transaction closes = new Transaction();
		closes.setTradeDate(new Date(2000));
		closes.setCloseDate(new Date(1000));
		errors = closes.apply(context);
		assertEquals(1, errors.size());
		assertFalse(errors.get(0).isEmpty());

		// Neither refused transaction was added.
		assertTrue(context.transactions().isEmpty());
	}
}
