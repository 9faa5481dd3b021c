/*
 * Holds a display name and the transactions passed to add, in the order added; transactions
 * returns the live list, so callers see later additions.
 */
package com.brabeza;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.config.Transaction;

// a named book of trades: the transactions applied to it
public class TradeContext {
	private String displayName;
	private ArrayList<Transaction> transactions = new ArrayList<Transaction>();

	public TradeContext(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void add(Transaction transaction) {
		transactions.add(transaction);
	}

	public List<Transaction> transactions() {
		return transactions;
	}
}
