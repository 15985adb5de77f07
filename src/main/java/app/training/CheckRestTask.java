package app.training;

final class CheckRestTask implements Runnable {
	final ServiceCommandReceiver owner;
	
	CheckRestTask(ServiceCommandReceiver receiver){
		owner = receiver;
	}
	
	public final void run() {
		// Command 83 goes out only when motionDetected and paused are clear and countDiff is negative.
		if((owner.service.motionDetected || owner.service.paused) || owner.service.countDiff >= 0){
			owner.service.helper.sendSimpleCommand(8);
		}else{
			owner.service.helper.sendSimpleCommand(83);
		}
	}
}
