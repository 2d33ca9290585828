/*
 * Stand-in for the ad service, which is not part of this project: it shows a plain top and bottom
 * banner with the word "Ad" and keeps the location it was given. No ads are fetched.
 */
package com.go.adservice;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdService {

	Activity activity;
	View top, bottom;
	public String geos;

	public void addView(Activity activity, RelativeLayout layout, boolean showTop, boolean showBottom, boolean flag3, int cid, int pid, boolean flag4, String geos)
	{
		this.activity = activity;
		this.geos = geos;
		if (showTop)
			top = banner(layout, RelativeLayout.ALIGN_PARENT_TOP);
		if (showBottom)
			bottom = banner(layout, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	private View banner(RelativeLayout layout, int rule)
	{
		TextView view = new TextView(activity);
		view.setText("Ad");
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.LTGRAY);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 50);
		params.addRule(rule);
		layout.addView(view, params);
		return view;
	}

	public void isTopAdVisible(boolean visible) { show(top, visible); }

	public void isBottomAdVisible(boolean visible) { show(bottom, visible); }

	// Callers may be on any thread, and call before addView.
	private void show(final View view, final boolean visible)
	{
		if (view != null)
			activity.runOnUiThread(new Runnable() {
				public void run() {
					view.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			});
	}
}
