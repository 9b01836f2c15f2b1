package com.selrador.PLSHOROT.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for PLSHOROT_DynamicGridView over its own copy of the items, so reordering here leaves
 * the caller's list alone. Each item keeps the id it was given at construction wherever it moves.
 */
public abstract class PLSHOROT_BaseDynamicGridAdapter extends BaseAdapter implements PLSHOROT_DynamicGridAdapterInterface {

	private final Context context;
	private final int columnCount;
	private final List<Object> items = new ArrayList<Object>();
	private final List<Long> ids = new ArrayList<Long>();

	protected PLSHOROT_BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		this.context = context;
		this.columnCount = columnCount;
		for (int i = 0; i < items.size(); i++) {
			this.items.add(items.get(i));
			ids.add((long) i);
		}
	}

	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ids.get(position);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean canReorder(int position) {
		return position >= 0 && position < items.size();
	}

	/**
	 * Takes the item out at originalPosition and inserts it at newPosition, shifting the items in
	 * between by one.
	 */
	@Override
	public void reorderItems(int originalPosition, int newPosition) {
		items.add(newPosition, items.remove(originalPosition));
		ids.add(newPosition, ids.remove(originalPosition));
		notifyDataSetChanged();
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}
}
