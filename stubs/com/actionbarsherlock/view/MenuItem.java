// Stand-in for ActionBarSherlock's MenuItem: a view over the platform menu item.
package com.actionbarsherlock.view;

import android.view.View;

public class MenuItem {
	private final android.view.MenuItem item;

	public MenuItem(android.view.MenuItem item) {
		this.item = item;
	}

	/** The item id. */
	public int e() {
		return item.getItemId();
	}

	/** The action view. */
	public View r() {
		return item.getActionView();
	}
}
