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
	SpeechManager dataStore;
	
	ServiceCommandReceiver screenReceiver;
	
	Handler handler;
    Runnable startTask;
    Runnable stopTask;
    
    int stepCount;
    String lastNumber;
    TelephonyManager telephonyManager;
    
    JSONObject configJson, stateJson;
    JSONArray itemArray, eventArray;
    
    boolean isReady, running, paused;
    int counterE = 0;
    int counterF = 0;
    int levelA, levelB, levelC, levelD;
    String lastState;
    int stateG = -1;
    
    ShakeDetector txiongdi = null;
    
    PhoneCallListener phoneListener = new PhoneCallListener(this);
    
	int countH;
    int countJ;
    int countK;
    int countM;
    int countN;
    int countO;
    boolean flagL, flagW,flagX,flagY,flagZ;
    
    
	long lastTime;
	int indexT, indexU, indexV;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		txiongdi.stop();
		super.onDestroy();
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
		
		screenReceiver = new ServiceCommandReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction("jw.xun");
        this.registerReceiver(screenReceiver, filter);
        
        helper.sendSimpleCommand(2);
        
        new Handler().postDelayed(new ServiceInitTask(this), 100);
		return super.onStartCommand(intent, flags, startId);
	}
}
