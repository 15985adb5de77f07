package app.training;

final class CheckLevelEndTask implements Runnable {
	final ServiceCommandReceiver owner;
	
	CheckLevelEndTask(ServiceCommandReceiver receiver){
		owner = receiver;
	}
	
	public final void run() {
		// Because && binds tighter than ||, this reads as ((flagX or paused) and flagY) or countN
		// below zero.
		if ((owner.service.flagX || owner.service.paused) && owner.service.flagY || (owner.service.countN < 0)) {
			owner.service.helper.sendSimpleCommand(40);
		}
		else{
			owner.service.dataStore.speakText("wc.mp3", owner.service.helper.getStringById(R.string.snd_level_end));
			owner.service.helper.sendSimpleCommand(8);
		} 
	}
}
