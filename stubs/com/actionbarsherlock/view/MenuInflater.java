// Stand-in for ActionBarSherlock's MenuInflater: hands on to the platform inflater.
package com.actionbarsherlock.view;

public class MenuInflater {
	private final android.view.MenuInflater inflater;

	public MenuInflater(android.view.MenuInflater inflater) {
		this.inflater = inflater;
	}

	/** Inflates the menu resource into the menu. */
	public void inflate(int menuRes, Menu menu) {
		inflater.inflate(menuRes, menu.menu);
	}
}
