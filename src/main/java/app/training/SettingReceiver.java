/*
 * Receives broadcasts for the settings screen and acts only on cmd 84, the value
 * ItemAdapter.onClick sends. Its int data picks an action: open another screen, open a fixed web
 * address, open the skin screen, choose a background, or forward the value as a simple command.
 */
package app.training;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

final class SettingReceiver extends BroadcastReceiver {

	final settingActivity activity;

	SettingReceiver(settingActivity m) {
		activity = m;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing cmd reads as -1 and, like every other value but 84, is ignored.
		int cmd = intent.getIntExtra("cmd", -1);
		Uri uri;
		Intent myIntent;
		Intent skin;
		switch (cmd) {
		case 84:
			int data = intent.getIntExtra("data", -1);
			switch (data) {
			case 72:
				settingActivity.openJiFen(activity);
				break;
			case 73:
				try {
					settingActivity.openZhanJi(activity);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case 75:
				uri = Uri
						.parse("https://me.alipay.com/demo");
				// ACTION_VIEW hands the address to whatever app handles it; if none does,
				// startActivity throws ActivityNotFoundException.
				myIntent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(myIntent);
				break;
			case 74:
				uri = Uri
						.parse("http://blog.example/?tag=apk");
				myIntent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(myIntent);
				break;
			case 76:
				uri = Uri
						.parse("http://www.appchina.com/app/com.iflytek.tts/");
				myIntent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(myIntent);
				break;
			case 87:
				skin = new Intent(activity.getBaseContext(), skinActivity.class);
				// Starting from the Application context, which is not an Activity, requires
				// FLAG_ACTIVITY_NEW_TASK.
				skin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				skin.putExtras(bundle);
				activity.getApplication().startActivity(skin);
				break;
			case 77:
				settingActivity.chooseBackground(activity);
				break;
			default:
				// Any other data, including -1 when the extra is missing, is forwarded unchanged
				// as a simple command.
				activity.store.sendSimpleCommand(data);
			}
			break;
		}
	}
}
