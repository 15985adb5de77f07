/*
 * Creates a MessageSyncTask, stores it as the service's scheduled task and posts it 100 ms later,
 * which starts the polling loop.
 */
package app.training;

final class ScheduleTrigger implements Runnable {
	final ServiceInitTask owner;

	ScheduleTrigger(ServiceInitTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.service.scheduledTask = new MessageSyncTask(this);
		owner.service.handler.postDelayed(owner.service.scheduledTask, 100);
	}
}
