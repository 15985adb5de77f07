/*
 * Starts a counted run if the service isn't running. It resets the run state, speaks the start tip
 * built from targetCount and countMinutes, and waits for speech to end. It then stamps lastTime
 * and sends 62, stateCommand under 17, and startCommand.
 */
package app.training;

import app.data.AppHelper;

final class StartSoundTask implements Runnable {
	final TickTask parentTask;
	
	StartSoundTask(TickTask task){
		parentTask = task;
	}

	public final void run() {
		// While running is set the task does nothing, so a repeated post won't reset stepCount.
		if(!parentTask.owner.service.running){
			parentTask.owner.service.motionDetected = false;
			parentTask.owner.service.paused = false;
			parentTask.owner.service.running = true;
			parentTask.owner.service.stepCount = 0;
			parentTask.owner.service.shakeCommand = -1;
			parentTask.owner.service.prompting = true;
			parentTask.owner.service.exceeded = false;
			parentTask.owner.service.speech.speakText("jtks.mp3", AppHelper.optFormatString(parentTask.owner.service.stateJson, "goSndTip",parentTask.owner.service.targetCount, parentTask.owner.service.countMinutes));
			// wait a limited number of seconds for the spoken tip to finish
			int watch = 15;
			if (parentTask.owner.service.speech.isReady()) {
				// Each pass sleeps the calling thread for a second. watch runs from 15 down to -1
				// before the break, so at most 16 seconds pass; with speech not ready there is no
				// wait.
				while (parentTask.owner.service.speech.getTts().tts.isSpeaking()) {
					if(watch < 0)
						break;
					
					watch--;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
				
			// Taken after the wait, so it excludes the time spent speaking.
			parentTask.owner.service.lastTime = System.currentTimeMillis();
			parentTask.owner.service.helper.sendSimpleCommand(62);
			parentTask.owner.service.helper.sendCommandWithInt(17, parentTask.owner.service.stateCommand);
			parentTask.owner.service.helper.sendSimpleCommand(parentTask.owner.service.startCommand);
		}
	}
}
