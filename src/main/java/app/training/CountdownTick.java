package app.training;

/**
 * Fires once a second, and it keeps reposting startTask even after countM goes negative.
 */
final class CountdownTick implements Runnable {
	final ReadStartTask parentTask;
	boolean firstTick;
	
	CountdownTick(ReadStartTask task){
		parentTask = task;
		firstTick = true;
	}
	
	public final void run() {
		parentTask.owner.service.countM--;
		// Below zero it sends command 4, or command 57 when flagW is set.
		if(parentTask.owner.service.countM < 0){
			if(!parentTask.owner.service.flagW){
				parentTask.owner.service.helper.sendSimpleCommand(4);
			}
			else{
				parentTask.owner.service.helper.sendSimpleCommand(57);
			}
		}
		else{
			parentTask.owner.service.helper.sendCommandWithString(55, String.valueOf(parentTask.owner.service.countM));
			
			// countUnit replaces the needTimeUnit label only on the first tick.
			if (firstTick) {
				parentTask.owner.service.helper.sendCommandWithString(53, parentTask.owner.service.helper.optString(parentTask.owner.service.configJson, "countUnit"));
				firstTick = false;
			}
			
		}

		parentTask.owner.service.handler.postDelayed(parentTask.owner.service.startTask, 1000);
	}
}
