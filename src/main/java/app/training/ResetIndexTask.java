package app.training;

final class ResetIndexTask implements Runnable {
	final ServiceCommandReceiver owner;
	
	ResetIndexTask(ServiceCommandReceiver receiver){
		owner = receiver;
	}
	
	/**
	 * Sets levelD to 39 and changes nothing else.
	 */
	public final void run() {
		owner.service.levelD = 39;
	}
}
