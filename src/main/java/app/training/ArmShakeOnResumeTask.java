package app.training;

final class ArmShakeOnResumeTask implements Runnable {
	final ServiceCommandReceiver owner;
	
	ArmShakeOnResumeTask(ServiceCommandReceiver receiver){
		owner = receiver;
	}
	
	public final void run() {
		// Sets shakeCommand to 39 and changes nothing else.
		owner.service.shakeCommand = 39;
	}
}
