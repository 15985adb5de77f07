/*
 * A started-only service that holds training state for the tasks, receivers and listeners it
 * creates. Each start takes the shared AppHelper, registers ServiceCommandReceiver for screen-on
 * and the "jw.xun" action, sends command 2, and runs ServiceInitTask 100 ms later. onDestroy
 * undoes the registrations, stops the shake detector and ends the process.
 */
package app.training;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.AppHelper;
import app.data.ShakeDetector;
import app.data.SpeechManager;

public class MainService extends Service {

	AppHelper helper;
	SpeechManager speech;
	
	ServiceCommandReceiver screenReceiver;
	
	Handler handler;
    Runnable startTask;
    Runnable scheduledTask;
    
    int stepCount;
    String lastNumber;
    TelephonyManager telephonyManager;
    
    JSONObject configJson, stateJson;
    JSONArray itemArray, eventArray;
    
    boolean isReady, running, paused;
    int doneCount = 0;
    int targetCount = 0;
    int startCommand, stateCommand, displayState, shakeCommand;
    String lastState;
    int pendingIndex = -1;
    
    ShakeDetector shakeDetector = null;
    
    PhoneCallListener phoneListener = new PhoneCallListener(this);
    
	int delayMs;
    int countMinutes;
    int countType;
    int restCount;
    int countDiff;
    int restInterval;
    int itemIndex, eventId, planIndex, shakeSpeed;
    boolean stopped, suspended,motionDetected,prompting,exceeded;
    
    
	long lastTime;
	int indexT, indexU, indexV;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind, so the service runs only through startService.
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		// LISTEN_NONE detaches the phone listener from the telephony manager.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		shakeDetector.stop();
		super.onDestroy();
		// Ends the whole process after cleanup, so the app's activities in it end as well.
		System.exit(0);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		App app = (App) getApplicationContext();
		helper = app.skinHelper;
		if(helper == null){
			app.initSkin();
			helper = app.skinHelper;
		}
		
		handler = new Handler(Looper.getMainLooper());
		
		// a second start replaces the receiver of the first
		if (screenReceiver != null)
			unregisterReceiver(screenReceiver);
		screenReceiver = new ServiceCommandReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction("jw.xun");
        this.registerReceiver(screenReceiver, filter);
        
        helper.sendSimpleCommand(2);
        
        // onStartCommand runs on the main thread, so this handler posts to the main looper. The
        // 100 ms delay lets command 2 go out first.
        new Handler().postDelayed(new ServiceInitTask(this), 100);
		return super.onStartCommand(intent, flags, startId);
	}
}
