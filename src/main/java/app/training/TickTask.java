/*
 * Counts down rest ticks on the service handler. Each run lowers restCount and either shows the
 * remaining count with the target and posts startTask again after restInterval, or, at zero or
 * below, ends the rest and starts the next set.
 */
package app.training;

import android.os.Handler;

import app.data.AppHelper;

final class TickTask implements Runnable {
	final ServiceCommandReceiver owner;
	
	TickTask(ServiceCommandReceiver receiver){
		owner = receiver;
	}
	
	public final void run() {
		owner.service.restCount--;
		if(owner.service.restCount <= 0){
			if(owner.service.indexU == 0){
				owner.service.speech.playSound("ks.wav");
			}
			// Pending startTask callbacks are removed so no further tick fires once the rest has
			// ended.
			owner.service.handler.removeCallbacks(owner.service.startTask);
			owner.service.helper.sendCommandWithString(52, String.valueOf(owner.service.targetCount));
			owner.service.helper.sendSimpleCommand(5);
			// countMinutes is targetCount times delayMs, in whole minutes and at least 1. With 3 and 30000,
			// 90000 / 60000 gives 1.
			owner.service.countMinutes = owner.service.targetCount * owner.service.delayMs / 60000;
			if(owner.service.countMinutes <= 0){
				owner.service.countMinutes = 1;
			}
			owner.service.helper.sendCommandWithString(56, AppHelper.optFormatString(owner.service.stateJson, "goTxtTip",owner.service.targetCount, owner.service.countMinutes));
			// StartSoundTask runs a second later on a new Handler bound to the current thread's
			// looper.
			new Handler().postDelayed(new StartSoundTask(this), 1000);
		}else{
			owner.service.helper.sendCommandWithString(55, String.valueOf(owner.service.restCount) + "”-" + String.valueOf(owner.service.targetCount));

			// Otherwise the next tick is posted after restInterval milliseconds.
			owner.service.handler.postDelayed(owner.service.startTask, owner.service.restInterval);
		}
	}
}
