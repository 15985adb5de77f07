package app.training;

final class AfterEndTask implements Runnable {
	final CountdownEndTask parentTask;
	
	AfterEndTask(CountdownEndTask task){
		parentTask = task;
	}
	
	/**
	 * Resumes the run like StartSoundTask but leaves stepCount and flagY unchanged. It sends
	 * levelA before levelB.
	 */
	public final void run() {
		parentTask.owner.service.flagX = false;
		parentTask.owner.service.paused = false;
		parentTask.owner.service.running = true;
		parentTask.owner.service.levelD = -1;
		parentTask.owner.service.flagZ = false;
		parentTask.owner.service.lastTime = System.currentTimeMillis();
		parentTask.owner.service.helper.sendSimpleCommand(62);
		parentTask.owner.service.helper.sendSimpleCommand(parentTask.owner.service.levelA);
		parentTask.owner.service.helper.sendCommandWithInt(17, parentTask.owner.service.levelB);
	}
}
