package app.training;

import android.os.Handler;
import android.util.Log;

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
		owner.service.itemArray = owner.service.helper.optJSONArray(owner.service.configJson, "steps");
		owner.service.eventArray = owner.service.helper.optJSONArray(owner.service.configJson, "events2");
		// Integer division turns milliseconds into whole minutes, so 150000 gives 2.
		int m1 = owner.service.helper.optInt(owner.service.configJson, "needTime") / 60000;
		owner.service.restCount = owner.service.helper.optIntOrDefault(owner.service.configJson, "countDown");
		
		owner.service.helper.sendCommandWithString(52, String.valueOf(m1));
		owner.service.helper.sendCommandWithString(53, owner.service.helper.optString(owner.service.configJson, "needTimeUnit"));
		owner.service.helper.sendCommandWithString(56, owner.service.helper.optString(owner.service.configJson, "countTxtTip"));
		
		if(!owner.service.suspended){
			owner.service.speech.speakQueued(owner.service.helper.optFormatString(owner.service.configJson, "countSndTip", m1));	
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
