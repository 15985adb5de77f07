/*
 * Receives broadcasts for coachActivity, reading the integer extra "cmd", which is -1 when absent,
 * and the string extra "data" from each intent.
 */
package app.training;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CoachCommandReceiver extends BroadcastReceiver {
	final coachActivity activity;
	
	CoachCommandReceiver(coachActivity act){
		activity = act;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final int cmd = intent.getIntExtra("cmd", -1);
		final String data = intent.getStringExtra("data");
	}
}
