package app.training;

import app.data.AppHelper;

/**
 * Fires once a second, and it keeps reposting startTask even after restCount goes negative.
 */
final class CountdownTick implements Runnable {
	final ReadStartTask parentTask;
	boolean firstTick;
	
	CountdownTick(ReadStartTask task){
		parentTask = task;
		firstTick = true;
	}
	
	public final void run() {
		parentTask.owner.service.restCount--;
		// Below zero it sends command 4, or command 57 when suspended is set.
		if(parentTask.owner.service.restCount < 0){
			if(!parentTask.owner.service.suspended){
				parentTask.owner.service.helper.sendSimpleCommand(4);
			}
			else{
				parentTask.owner.service.helper.sendSimpleCommand(57);
			}
		}
		else{
			parentTask.owner.service.helper.sendCommandWithString(55, String.valueOf(parentTask.owner.service.restCount));
			
			// countUnit replaces the needTimeUnit label only on the first tick.
			if (firstTick) {
				parentTask.owner.service.helper.sendCommandWithString(53, AppHelper.optString(parentTask.owner.service.configJson, "countUnit"));
				firstTick = false;
			}
			
		}

		parentTask.owner.service.handler.postDelayed(parentTask.owner.service.startTask, 1000);
	}
}
