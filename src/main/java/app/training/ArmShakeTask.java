package app.training;

final class ArmShakeTask implements Runnable {
	final ServiceCommandReceiver owner;
	
	ArmShakeTask(ServiceCommandReceiver receiver){
		owner = receiver;
	}
	
	/**
	 * Sets shakeCommand to 39 and changes nothing else.
	 */
	public final void run() {
		owner.service.shakeCommand = 39;
	}
}
