package app.training;

final class CheckGameOverTask implements Runnable {
	final ServiceCommandReceiver owner;
	
	CheckGameOverTask(ServiceCommandReceiver receiver){
		owner = receiver;
	}
	
	public final void run() {
		// Command 42 goes out when motionDetected and prompting are both set or countDiff is negative. Otherwise
		// the end tip is spoken and 8 sent.
		if ((owner.service.motionDetected && owner.service.prompting) || (owner.service.countDiff < 0)) {
			owner.service.helper.sendSimpleCommand(42);
		} else {
			owner.service.speech.speakText("wc.mp3", owner.service.helper.getStringById(R.string.snd_static_end));
			owner.service.helper.sendSimpleCommand(8);
		}
	}
}
