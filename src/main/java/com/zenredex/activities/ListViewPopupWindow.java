/*
 * Builds a focusable popup whose content view is the ListView from the poplistview layout, and
 * shows it as a dropdown below the anchor at the given offsets as soon as it is constructed. The
 * adapter and click listener are then passed straight to that list, so they can be set after the
 * popup is already visible.
 */
package com.zenredex.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralderio.lolgifs.R;

/**
 * A list shown in a popup below an anchor view. It shows itself when built.
 */
public class ListViewPopupWindow extends PopupWindow {

	private ListView listView;

	public ListViewPopupWindow(Context context, View anchor, int width, int height, int xoff, int yoff) {
		// The last argument makes the popup focusable, so it takes key and touch input while open.
		super(View.inflate(context, R.layout.poplistview, null), width, height, true);
		// The cast holds only while the root of that layout is a ListView.
		listView = (ListView) getContentView();
		// A background lets a touch outside the popup close it.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		showAsDropDown(anchor, xoff, yoff);
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
