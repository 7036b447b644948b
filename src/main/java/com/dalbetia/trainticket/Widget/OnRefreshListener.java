/*
 * Callbacks a DragListView fires; onRequestStart runs just before onRefresh.
 */
package com.dalbetia.trainticket.Widget;

/**
 * Listener of a DragListView: onRefresh runs when the list is pulled past its header. The other
 * two are empty unless a screen overrides them.
 */
public interface OnRefreshListener {

	void onRefresh();

	default void onLoadMore() {
	}

	default void onRequestStart() {
	}
}
