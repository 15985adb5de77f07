/*
 * Sends the steps array as text with command 69, then command 17 with 4; ReadStartTask posts it
 * two seconds later.
 */
package app.training;

final class SendStepsTask implements Runnable {
	final ReadStartTask parentTask;
	
	SendStepsTask(ReadStartTask task){
		parentTask = task;
	}
	
	public final void run() {
		parentTask.owner.service.helper.sendCommandWithString(69, parentTask.owner.service.itemArray.toString());
		parentTask.owner.service.helper.sendCommandWithInt(17, 4);
	}
}
