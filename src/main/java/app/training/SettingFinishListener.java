/*
 * Closes the settings activity when its view is clicked.
 */
package app.training;

import android.view.View;
import android.view.View.OnClickListener;

final class SettingFinishListener implements OnClickListener {

	final settingActivity activity;

	SettingFinishListener(settingActivity m) {
		activity = m;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
