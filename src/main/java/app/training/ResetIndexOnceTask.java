package app.training;

final class ResetIndexOnceTask implements Runnable {
	final ServiceCommandReceiver owner;
	
	ResetIndexOnceTask(ServiceCommandReceiver receiver){
		owner = receiver;
	}
	
	public final void run() {
		// Sets levelD to 39 and changes nothing else.
		owner.service.levelD = 39;
	}
}
