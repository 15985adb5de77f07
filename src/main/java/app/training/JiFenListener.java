/*
 * Callback object for JiFenActivity that shows and hides its info and ad views and keeps a counter
 * in helper settings. The counter sits under a key that changes each time c runs.
 */
package app.training;

import android.view.View;

import com.google.ads.c_2;

final class JiFenListener implements c_2 {

	final JiFenActivity activity;

	JiFenListener(JiFenActivity j) {
		activity = j;
	}

	@Override
	public void a() {
		activity.infoView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void b() {
		activity.infoView.setVisibility(View.VISIBLE);
		activity.loadAd();
	}

	@Override
	public void c() {
		String key = activity.helper.getString("round", "r");
		// Caps the value stored under the current key at 5 before reading it back.
		if (activity.helper.getInt(key, 0) > 5)
			activity.helper.putInt(key, 5);
		int inf = activity.helper.getInt(key, 0);
		// New key from 0..99 as text. For example, an old value of 7 is capped to 5, a new key
		// such as "42" is stored under "round", and 6 is written there and shown.
		key = String.valueOf((int) (Math.random() * 100));
		activity.helper.putString("round", key);
		inf += 1;
		activity.helper.putInt(key, inf);
		activity.contentView.setText(String.valueOf(inf));
		activity.loadAd();
	}

	@Override
	public void d() {
		activity.adView.setVisibility(View.INVISIBLE);
	}

}
