/*
 * Saves a list's scroll point as the first visible adapter position plus the pixel top of its
 * first child view, and later scrolls the same ListView back to it. Call save before the list is
 * rebuilt or left, and restore once its adapter is set again. Both methods share the position and
 * offset fields, which start at row 0 with offset 0, so restore before any save goes to the top.
 */
package com.zenredex.common;

import android.view.View;
import android.widget.ListView;

/**
 * Remembers which row of a list is at the top (and its pixel offset) and scrolls back to it.
 */
public class ListViewPosition {

	private ListView listView;

	private String key;

	private boolean adjustOffset = true;

	private int position = 0;

	private int offset = 0;

	public ListViewPosition(ListView listView) {
		this(listView, "list");
	}

	/** The key names the list in the log. */
	public ListViewPosition(ListView listView, String key) {
		this.listView = listView;
		this.key = key;
	}

	/** With false, restore puts the saved row flush with the top instead of at its old offset. */
	public void setAdjustOffset(boolean adjustOffset) {
		this.adjustOffset = adjustOffset;
	}

	public void save() {
		position = listView.getFirstVisiblePosition();
		View first = listView.getChildAt(0);
		// A null first child (an empty list, or one not yet laid out) saves offset 0. The top is
		// usually zero or negative: a row scrolled 30 px above the list's top saves -30.
		offset = (first == null) ? 0 : first.getTop();
	}

	public void restore() {
		Log.v("LOLPics", "Restoring " + key + " at row " + position);
		listView.setSelectionFromTop(position, adjustOffset ? offset : 0);
	}

	public void smoothScrollToIfPossible(int position) {
		// Positions outside 0..count-1 are ignored rather than passed on; on an empty list every
		// position is ignored.
		if (position >= 0 && position < listView.getCount()) {
			listView.smoothScrollToPosition(position);
		}
	}
}
