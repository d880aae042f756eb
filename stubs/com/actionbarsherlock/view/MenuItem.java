// Stand-in for ActionBarSherlock's MenuItem: a view over the platform menu item.
package com.actionbarsherlock.view;

import android.view.View;

public class MenuItem {
	private final android.view.MenuItem item;

	public MenuItem(android.view.MenuItem item) {
		this.item = item;
	}

	public int getItemId() {
		return item.getItemId();
	}

	public View getActionView() {
		return item.getActionView();
	}
}
