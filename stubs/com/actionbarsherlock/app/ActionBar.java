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

	public void setNavigationMode(int mode) {
		bar.setNavigationMode(mode);
	}

	public Tab newTab() {
		return new Tab(bar.newTab());
	}

	public void addTab(Tab tab) {
		bar.addTab(tab.tab);
	}

	public void setSelectedNavigationItem(int index) {
		bar.setSelectedNavigationItem(index);
	}

	public int getSelectedNavigationIndex() {
		return bar.getSelectedNavigationIndex();
	}

	public void setTitle(int titleRes) {
		bar.setTitle(titleRes);
	}

	public void setTitle(CharSequence title) {
		bar.setTitle(title);
	}

	public void setDisplayHomeAsUpEnabled(boolean enabled) {
		bar.setDisplayHomeAsUpEnabled(enabled);
	}

	public void setDisplayShowHomeEnabled(boolean enabled) {
		bar.setDisplayShowHomeEnabled(enabled);
	}

	public void setDisplayShowTitleEnabled(boolean enabled) {
		bar.setDisplayShowTitleEnabled(enabled);
	}

	/** A context themed for views in the bar. */
	public Context getThemedContext() {
		return bar.getThemedContext();
	}

	public void setDisplayOptions(int options, int mask) {
		bar.setDisplayOptions(options, mask);
	}

	public void setCustomView(View view, LayoutParams params) {
		bar.setCustomView(view, params);
	}

	public static class LayoutParams extends android.app.ActionBar.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	public class Tab {
		final android.app.ActionBar.Tab tab;

		Tab(android.app.ActionBar.Tab tab) {
			this.tab = tab;
		}

		public void setText(CharSequence text) {
			tab.setText(text);
		}

		public void setTag(Object tag) {
			tab.setTag(tag);
		}

		/** The listener gets a transaction of the support fragment manager, committed after it. */
		public void setTabListener(final TabListener listener) {
			tab.setTabListener(new android.app.ActionBar.TabListener() {
				private void call(int which) {
					// Outside a FragmentActivity the listener gets a null transaction. Otherwise
					// this stub commits whatever the listener leaves in the transaction, even when
					// it is empty, where ActionBarSherlock commits only a non-empty one.
					FragmentTransaction ft = activity instanceof FragmentActivity
							? ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction() : null;
					if (which == 0) {
						listener.onTabSelected(Tab.this, ft);
					} else if (which == 1) {
						listener.onTabUnselected(Tab.this, ft);
					} else {
						listener.onTabReselected(Tab.this, ft);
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

	public interface TabListener {
		void onTabSelected(Tab tab, FragmentTransaction ft);

		void onTabUnselected(Tab tab, FragmentTransaction ft);

		void onTabReselected(Tab tab, FragmentTransaction ft);
	}
}
