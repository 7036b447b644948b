/*
 * Receives the SideBar section under the finger, once per change.
 */
package com.dalbetia.trainticket.Widget;

/**
 * Told by SideBar which section ("热门" or a letter A-Z) the finger is on.
 */
public interface SectionChangeListener {

	void onSectionSelected(String section);
}
