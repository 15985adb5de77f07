package app.training;

final class CheckLevelEndTask implements Runnable {
	final ServiceCommandReceiver owner;
	
	CheckLevelEndTask(ServiceCommandReceiver receiver){
		owner = receiver;
	}
	
	public final void run() {
		// Because && binds tighter than ||, this reads as ((motionDetected or paused) and prompting) or countDiff
		// below zero.
		if ((owner.service.motionDetected || owner.service.paused) && owner.service.prompting || (owner.service.countDiff < 0)) {
			owner.service.helper.sendSimpleCommand(40);
		}
		else{
			owner.service.speech.speakText("wc.mp3", owner.service.helper.getStringById(R.string.snd_level_end));
			owner.service.helper.sendSimpleCommand(8);
		} 
	}
}
