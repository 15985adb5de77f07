/*
 * Each run lowers restCount. At zero or below it sends lastState paired with 5000 and posts
 * AfterEndTask a second later to resume the run; otherwise it posts startTask again after
 * restInterval.
 */
package app.training;

import android.os.Handler;

final class CountdownEndTask implements Runnable {
	final ServiceCommandReceiver owner;
	
	CountdownEndTask(ServiceCommandReceiver receiver){
		owner = receiver;
	}
	
	public final void run() {
		owner.service.restCount--;
		if(owner.service.restCount <= 0){
			owner.service.helper.sendDataPair(owner.service.lastState, 5000);
			new Handler().postDelayed(new AfterEndTask(this), 1000);
		}
		else{
			owner.service.handler.postDelayed(owner.service.startTask, owner.service.restInterval);
		}
	}
}
