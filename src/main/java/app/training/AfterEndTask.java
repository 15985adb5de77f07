package app.training;

final class AfterEndTask implements Runnable {
	final CountdownEndTask parentTask;
	
	AfterEndTask(CountdownEndTask task){
		parentTask = task;
	}
	
	/**
	 * Resumes the run like StartSoundTask but leaves stepCount and prompting unchanged. It sends
	 * startCommand before stateCommand.
	 */
	public final void run() {
		parentTask.owner.service.motionDetected = false;
		parentTask.owner.service.paused = false;
		parentTask.owner.service.running = true;
		parentTask.owner.service.shakeCommand = -1;
		parentTask.owner.service.exceeded = false;
		parentTask.owner.service.lastTime = System.currentTimeMillis();
		parentTask.owner.service.helper.sendSimpleCommand(62);
		parentTask.owner.service.helper.sendSimpleCommand(parentTask.owner.service.startCommand);
		parentTask.owner.service.helper.sendCommandWithInt(17, parentTask.owner.service.stateCommand);
	}
}
