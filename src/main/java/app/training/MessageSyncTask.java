/*
 * Polls for new messages. Each fetched message is appended to the cached "msgs" array, the cache
 * is saved, and the message is stored under "msg" at its new index, which is then sent to the
 * screen as a command. The service's scheduled task is then posted again.
 */
package app.training;

import app.data.AppHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MessageSyncTask implements Runnable {
	final ScheduleTrigger trigger;

	MessageSyncTask(ScheduleTrigger trigger) {
		this.trigger = trigger;
	}

	@Override
	public final void run() {
		AppHelper helper = trigger.owner.service.helper;
		JSONArray fetchedMessages = AppHelper.fetchJsonArray("msgs");

		if (fetchedMessages != null && fetchedMessages.length() > 0) {
			JSONArray cacheMessages = trigger.owner.service.helper.getJsonArray("msgs");
			for (int i = 0; i < fetchedMessages.length(); i++) {
				try {
					JSONObject message = fetchedMessages.getJSONObject(i);
					cacheMessages.put(message);
					// The cache is saved after every append, so the index sent next refers to an
					// entry already stored.
					trigger.owner.service.helper.putString("msgs", cacheMessages.toString());

					// the screen reads the message stored under "msg" and its index in the cache
					int index = cacheMessages.length() - 1;
					trigger.owner.service.helper.putIndexedString("msg", message.toString(), index);
					trigger.owner.service.helper.sendCommandWithInt(79, index);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// This runs even when nothing was fetched, so polling repeats every 60 seconds through the
		// task that ScheduleTrigger stored.
		trigger.owner.service.handler.postDelayed(trigger.owner.service.scheduledTask, 60000);
	}
}
