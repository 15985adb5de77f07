package app.training;

import android.os.Handler;
import android.util.Log;

import app.data.AppHelper;

/**
 * Runs once when reading starts. It loads steps and events from configJson, sends the needed time
 * and tips, then schedules the step list and the first countdown tick.
 */
final class ReadStartTask implements Runnable {
	final ServiceCommandReceiver owner;
	
	ReadStartTask(ServiceCommandReceiver receiver){
		owner = receiver;
	}
	
	public final void run() {
		Log.i("jw9", "start read");
		PlanScheduler.computeSteps(owner.service.helper, owner.service.configJson);
		owner.service.itemArray = AppHelper.optJSONArray(owner.service.configJson, "steps");
		owner.service.eventArray = AppHelper.optJSONArray(owner.service.configJson, "events2");
		// Integer division turns milliseconds into whole minutes, so 150000 gives 2.
		int minutes = AppHelper.optInt(owner.service.configJson, "needTime") / 60000;
		owner.service.restCount = AppHelper.optIntOrDefault(owner.service.configJson, "countDown");
		
		owner.service.helper.sendCommandWithString(52, String.valueOf(minutes));
		owner.service.helper.sendCommandWithString(53, AppHelper.optString(owner.service.configJson, "needTimeUnit"));
		owner.service.helper.sendCommandWithString(56, AppHelper.optString(owner.service.configJson, "countTxtTip"));
		
		if(!owner.service.suspended){
			owner.service.speech.speakQueued(AppHelper.optFormatString(owner.service.configJson, "countSndTip", minutes));	
		}

		// The step list goes out two seconds later on a new Handler, which is tied to the calling
		// thread's looper.
		new Handler().postDelayed(new SendStepsTask(this), 2000);

		// the first wait is at most one minute, or half of the countdown when it is shorter
		int delta = (owner.service.restCount < 60)? (owner.service.restCount / 2) : 60;
		// With restCount 100 the first tick comes after 60 s and restCount drops to 40. With restCount 30
		// it comes after 15 s and leaves 15.
		owner.service.restCount = owner.service.restCount - delta;
		owner.service.startTask = new CountdownTick(this);
		owner.service.handler.postDelayed(owner.service.startTask, 1000 * delta);
	}
}
