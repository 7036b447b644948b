/*
 * ArrayAdapter that passes row building to an ItemViewCallback. A row that is not recycled is
 * inflated from layoutId and given once to setupView, and then each row, new or recycled, goes to
 * bindView with its position and this adapter. The same list is given to the superclass, so count
 * and getItem read it, and edits to it show after notifyDataSetChanged.
 */
package com.dalbetia.trainticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalbetia.trainticket.entity.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GenericListAdapter<T> extends ArrayAdapter<T> {

	Context context;
	ViewHolder holder = null;

	private List<T> items = new ArrayList<T>();
	private int layoutId;

	ItemViewCallback callback;
	private LayoutInflater inflater;

	public GenericListAdapter(Context context, List<T> items, int viewId,
			ItemViewCallback callback) {
		super(context, viewId, items);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.callback = callback;
		layoutId = viewId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		if (itemView == null) {
			itemView = inflater.inflate(layoutId, null);
			// setupView runs only for a newly inflated view, so one-time work belongs there.
			// bindView must then set every value that depends on the item, because a recycled view
			// keeps the content of its earlier position.
			callback.setupView(itemView, position, this);
		}
		callback.bindView(itemView, position, this);
		return itemView;
	}
}
