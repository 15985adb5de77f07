/*
 * Ends a level by checking the service state: when motionDetected or paused is set with prompting,
 * or countDiff is negative, it sends 45; otherwise it speaks the level-end tip and sends 8.
 */
package app.training;

final class CheckLevelEndAltTask implements Runnable {
	final ServiceCommandReceiver owner;
	
	CheckLevelEndAltTask(ServiceCommandReceiver receiver){
		owner = receiver;
	}
	
	public final void run() {
		if ((owner.service.motionDetected || owner.service.paused) && owner.service.prompting || (owner.service.countDiff < 0)) {
			owner.service.helper.sendSimpleCommand(45);
		}
		else{
			owner.service.speech.speakText("wc.mp3", owner.service.helper.getStringById(R.string.snd_level_end));
			owner.service.helper.sendSimpleCommand(8);
		} 
	}
}
