/*
 * Imports plans when planActivity was opened with ACTION_VIEW. It parses a JSON array from the
 * intent's data path, merges each entry into the stored "plans" array by msgId, then saves and
 * reloads the list.
 */
package app.training;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.AppHelper;

final class PlanImportTask implements Runnable {
	final planActivity activity;
	
	PlanImportTask(planActivity act){
		activity = act;
	}

	public void run() {
		Intent intent = activity.getIntent();
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			String curPath=intent.getData().getPath();
			JSONArray inputArray = AppHelper.parseJsonArray(curPath);
			// A null parse result skips the whole import and leaves the stored plans as they were.
			if(null != inputArray){
				boolean replaced;
				JSONArray curArray = activity.store.getJsonArray("plans");
				JSONObject curPlan;
				int msgId;
				
				for (int i = 0; i < inputArray.length(); i++) {
					curPlan = AppHelper.getObject(inputArray, i);
					msgId = AppHelper.optInt(curPlan, "msgId");
					replaced = false;
					
					// a plan with the same msgId replaces the stored one, otherwise it is appended
					for (int j = 0; j < curArray.length(); j++) {
						if(msgId == activity.store.getIntAt(curArray, "msgId", j)){
							try {
								// The matching stored entry is overwritten in place, and the loop
								// then stops, so only the first stored plan with that msgId is
								// replaced.
								curArray.put(j, curPlan);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							replaced = true;
							break;
						}
					}
					
					if(!replaced){
						curArray.put(curPlan);
					}
				}
				
				// Saved once, after every entry is merged.
				activity.store.putString("plans",	curArray.toString());
				activity.loadPlans();
			}
		}
	}

}
