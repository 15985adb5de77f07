/*
 * When the settings dialog is cancelled, sends simple command 12 through the activity's store.
 */
package app.training;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class SettingCancelListener implements OnCancelListener {

	final settingActivity activity;

	SettingCancelListener(settingActivity sa) {
		activity = sa;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.store.sendSimpleCommand(12);
	}

}
