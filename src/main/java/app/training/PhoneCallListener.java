/*
 * Forwards phone call state to the service as commands: ringing sends 11, while idle and off-hook
 * both send 12.
 */
package app.training;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

final class PhoneCallListener extends PhoneStateListener {
	final MainService service;
	
	PhoneCallListener(MainService serv){
		service = serv;
	}

	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			Log.i("jw9", "电话待机状态");
			service.helper.sendSimpleCommand(12);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			Log.i("jw9", "电话挂断了");
			service.helper.sendSimpleCommand(12);
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			Log.i("jw9", "来电话了");
			service.helper.sendSimpleCommand(11);
			break;
		}
		// The superclass handler still runs after the command is sent, for every state, including
		// any not matched above.
		super.onCallStateChanged(state, incomingNumber);
	}
}
