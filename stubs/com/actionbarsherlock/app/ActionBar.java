// Stand-in for ActionBarSherlock's ActionBar: on API 11 and later it wraps the platform action bar.
package com.actionbarsherlock.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

public class ActionBar {
	private final Activity activity;
	private final android.app.ActionBar bar;

	ActionBar(Activity activity) {
		this.activity = activity;
		this.bar = activity.getActionBar();
	}

	/** Navigation mode. */
	public void i(int mode) {
		bar.setNavigationMode(mode);
	}

	/** A new tab. */
	public c h() {
		return new c(bar.newTab());
	}

	/** Adds a tab. */
	public void a(c tab) {
		bar.addTab(tab.tab);
	}

	/** Selects the tab at this index. */
	public void d(int index) {
		bar.setSelectedNavigationItem(index);
	}

	/** The selected tab's index. */
	public int a() {
		return bar.getSelectedNavigationIndex();
	}

	public void e(int titleRes) {
		bar.setTitle(titleRes);
	}

	public void a(CharSequence title) {
		bar.setTitle(title);
	}

	/** Home as up. */
	public void b(boolean enabled) {
		bar.setDisplayHomeAsUpEnabled(enabled);
	}

	/** Shows home. */
	public void c(boolean enabled) {
		bar.setDisplayShowHomeEnabled(enabled);
	}

	/** Shows the title. */
	public void d(boolean enabled) {
		bar.setDisplayShowTitleEnabled(enabled);
	}

	/** A context themed for views in the bar. */
	public Context p() {
		return bar.getThemedContext();
	}

	/** Sets the display options under the mask. */
	public void a(int options, int mask) {
		bar.setDisplayOptions(options, mask);
	}

	/** Custom view. */
	public void a(View view, LayoutParams params) {
		bar.setCustomView(view, params);
	}

	public static class LayoutParams extends android.app.ActionBar.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	/** A tab. */
	public class c {
		final android.app.ActionBar.Tab tab;

		c(android.app.ActionBar.Tab tab) {
			this.tab = tab;
		}

		/** Text. */
		public void a(CharSequence text) {
			tab.setText(text);
		}

		/** Tag. */
		public void a(Object tag) {
			tab.setTag(tag);
		}

		/** The listener gets a transaction of the support fragment manager, committed after it. */
		public void a(final d listener) {
			tab.setTabListener(new android.app.ActionBar.TabListener() {
				private void call(int which) {
					FragmentTransaction ft = activity instanceof FragmentActivity
							? ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction() : null;
					if (which == 0) {
						listener.a(c.this, ft);
					} else if (which == 1) {
						listener.b(c.this, ft);
					} else {
						listener.c(c.this, ft);
					}
					if (ft != null) {
						ft.commit();
					}
				}

				@Override
				public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
					call(0);
				}

				@Override
				public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
					call(1);
				}

				@Override
				public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
					call(2);
				}
			});
		}
	}

	/** Tab listener: selected, unselected, reselected. */
	public interface d {
		void a(c tab, FragmentTransaction ft);

		void b(c tab, FragmentTransaction ft);

		void c(c tab, FragmentTransaction ft);
	}
}
