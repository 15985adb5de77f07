/*
 * Handles broadcasts for planActivity. For cmd 84 it reads the integer extra "data", and for 74,
 * 75 or 76 it opens a matching fixed web address with ACTION_VIEW.
 */
package app.training;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class PlanCommandReceiver extends BroadcastReceiver {
	final planActivity activity;
	
	PlanCommandReceiver(planActivity act){
		activity = act;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A missing cmd reads as -1 and, like any value other than 84, is ignored.
		switch(intent.getIntExtra("cmd", -1)){
		case 84:
			// Any other value, or a missing extra read as -1, opens nothing.
			switch(intent.getIntExtra("data", -1)){
			case 74:
				Uri uri = Uri.parse("http://blog.example/?tag=apk");  
		        Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		        activity.startActivity(it); 
				break;
			case 75:
				 uri = Uri.parse("https://donate.example/app");  
			     it = new Intent(Intent.ACTION_VIEW, uri);  
			     activity.startActivity(it); 
				break;
			case 76:
				uri = Uri.parse("http://files.example/app-android/xunfeiTTS.apk");  
			    it = new Intent(Intent.ACTION_VIEW, uri);  
			    activity.startActivity(it); 
				break;
			}
			break;
		}
	}
}
