package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

// The filter toolbar's context menu: one item that resets every filter box.
public class PopupMenu extends JPopupMenu {
	public PopupMenu(final FilterToolBar toolBar) {
		JMenuItem resetItem = new JMenuItem("Reset filters");
		resetItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				toolBar.reset();
			}
		});
		add(resetItem);

		toolBar.setComponentPopupMenu(this);
	}
}
