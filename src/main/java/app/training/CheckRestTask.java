package app.training;

final class CheckRestTask implements Runnable {
	final ServiceCommandReceiver owner;
	
	CheckRestTask(ServiceCommandReceiver receiver){
		owner = receiver;
	}
	
	public final void run() {
		// Command 83 goes out only when flagX and paused are clear and countN is negative.
		if((owner.service.flagX || owner.service.paused) || owner.service.countN >= 0){
			owner.service.helper.sendSimpleCommand(8);
		}else{
			owner.service.helper.sendSimpleCommand(83);
		}
	}
}
