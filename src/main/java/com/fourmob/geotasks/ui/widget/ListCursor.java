/*
 * Presents a list as a read-only cursor with the columns _ID and data, reading the element at the
 * cursor's position. Every getter except getLong for column 0 ignores the column and casts the
 * element itself, so callers must ask for the element's own type or get a ClassCastException.
 */
package com.fourmob.geotasks.ui.widget;

import android.database.AbstractCursor;
import android.provider.BaseColumns;

import java.util.List;

public class ListCursor <E> extends AbstractCursor {

	private static final String[] COLUMN_NAMES = new String[] { BaseColumns._ID, "data" };

	private final List<E> items;

	public ListCursor(List<E> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	public E getCurrentItem() {
		return items.get(getPosition());
	}

	@Override
	public String getString(int column) {
		return (String) items.get(getPosition());
	}

	@Override
	public short getShort(int column) {
		return (Short) items.get(getPosition());
	}

	@Override
	public int getInt(int column) {
		return (Integer) items.get(getPosition());
	}

	@Override
	public long getLong(int column) {
		if (column == 0) {
			// _ID
			return items.get(getPosition()).hashCode();
		} else {
			return (Long) items.get(getPosition());
		}
	}

	@Override
	public float getFloat(int column) {
		return (Float) items.get(getPosition());
	}

	@Override
	public double getDouble(int column) {
		return (Double) items.get(getPosition());
	}

	@Override
	public boolean isNull(int column) {
		return items.get(getPosition()) == null;
	}
}
