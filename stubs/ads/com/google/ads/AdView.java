/*
 * Stand-in for the ad SDK's banner view, which can't be had here: a plain placeholder showing the
 * word "Ad". It loads nothing and never calls its listener by itself.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private c_2 listener;
	private d request;

	public AdView(Activity activity, g size, String publisherId) {
		super(activity);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(255, 214, 102));
		setMinimumWidth(size.width);
		setMinimumHeight(size.height);
	}

	/** Takes the ad request. */
	public void a(d request) {
		this.request = request;
	}

	/** Keeps the listener. */
	public void a(c_2 listener) {
		this.listener = listener;
	}

	/** Teardown: drops the listener. */
	public void a() {
		listener = null;
	}

	/** Teardown: drops the pending request. */
	public void b() {
		request = null;
	}
}
