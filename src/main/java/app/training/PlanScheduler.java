/*
 * Turns a stored training plan into an ordered list of steps. findNearestPlan picks the plan whose
 * daily time is closest to now. computeSteps passes each event group of that plan to expandEvents,
 * which appends step objects to a shared array and returns the time they need. computeSteps then
 * writes the steps, the summed time and one step per distinct eventId back into the plan.
 */
package app.training;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.data.AppHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlanScheduler {

	/**
	 * Appends the steps for one event group to stepsExpand and returns their needed time. The
	 * groupType of the group's first event decides how the group is expanded; an unknown type adds
	 * nothing and returns 0.
	 */
	private static int expandEvents(AppHelper appHelper, JSONArray evtsExpand, JSONArray stepsExpand) {
		JSONArray subStep = new JSONArray();
		int needTime = 0;
		JSONObject evt = AppHelper.getObject(evtsExpand, 0);

		switch (AppHelper.optInt(evt, "groupType")) {
		// In a repeat group the whole group is emitted repeat times in order. Each copy has count
		// levelMax (or countStart if larger) plus countStep, a fixed 60000 ms delay, and loop
		// labels "0/repeat", "1/repeat" and so on.
		case 2:
			int stepsCount = AppHelper.optInt(evt, "repeat");
			String loopSuffix = "/" + stepsCount;

			for (int i = 0; i < stepsCount; i++) {
				for (int j = 0; j < evtsExpand.length(); j++) {
					try {
						// a copy a step, so that each keeps its own loop
						evt = new JSONObject(AppHelper.getObject(evtsExpand, j).toString());

						int evtCount = appHelper.getIntOrResource(evt, "countStart", 0);
						int evtCountMax = appHelper.getIntOrResource(evt, "levelMax", 0);
						if (evtCountMax < evtCount)
							evtCountMax = evtCount;
						int evtCountStep = appHelper.getIntOrResource(evt, "countStep", 0);
						if (evtCountStep == -1)
							evtCountStep = 0;

						evt.put("count", evtCountStep + evtCountMax);
						evt.put("delay", 60000);
						evt.put("loop", i + loopSuffix);

						stepsExpand.put(evt);

						needTime += evt.getInt("countTime") * evt.getInt("countStart");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			break;

		// In a staged group each event gets its own list of steps sized by its stage, and the
		// lists are merged below.
		case 0:
			JSONObject event = null;
			for (int j = 0; j < evtsExpand.length(); j++) {
				try {
					event = evtsExpand.getJSONObject(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				int eventId = AppHelper.optInt(event, "eventId");
				// An eventId, max count or countTime of -1 drops the event, while a stage or
				// countStep of -1 falls back to 0.
				if (eventId == -1)
					continue;
				int evtCount = appHelper.getIntOrResource(event, "countStart", eventId);
				int evtCountMax = appHelper.getIntOrResource(event, "levelMax", eventId);
				if (evtCountMax < evtCount)
					evtCountMax = evtCount;
				if (evtCountMax == -1)
					continue;

				int stage = appHelper.getIntOrResource(event, "stage", eventId);
				if (stage == -1)
					stage = 0;

				int evtCountStep = appHelper.getIntOrResource(event, "countStep", eventId);
				if (evtCountStep == -1)
					evtCountStep = 0;

				int countTime = appHelper.getIntOrResource(event, "countTime", eventId);
				if (countTime == -1)
					continue;

				// step back a stage after a failure, otherwise advance
				int failSteps = appHelper.getIndexedInt("fail", 0, eventId);
				if (failSteps > 0) {
					stage = stage - 1;
					if (stage < 0)
						stage = 0;
				} else
					stage = stage + 1;
				appHelper.putIndexedInt("fail", 0, eventId);

				int needCountMax = 0;
				int stageSetting = 1;
				int delayTime;

				// Maxima below 15 always stay at stage 0, and maxima below 35 skip stage 1
				// straight to stage 3; the result is saved as stageT.
				if (evtCountMax < 15) {
					stage = 0;
				} else if (evtCountMax < 35) {
					if (stage == 1)
						stage = 3;
				}
				appHelper.putIndexedInt("stageT", stage, eventId);
				// Stage 0 gives 1 step of max plus countStep with a 150 s rest. Stage 1 gives 5
				// steps totalling 3x max at 120 s, and stage 2 the same at 60 s. Stages 3 and 4
				// give 3 steps totalling 1.5x max at 35 s, and stage 5 or above gives 1 step of
				// max at 150 s.
				if (stage <= 0) {
					needCountMax = evtCountMax;
					stageSetting = 1;

					delayTime = 150;
					needCountMax += evtCountStep;
				} else if (stage < 2) {
					needCountMax = evtCountMax * 3;
					stageSetting = 5;

					delayTime = 120;
				} else if (stage < 3) {
					needCountMax = evtCountMax * 3;
					stageSetting = 5;

					delayTime = 60;
				} else if (stage < 5) {
					needCountMax = (int) (evtCountMax * 1.5);
					stageSetting = 3;

					delayTime = 35;
				} else {
					needCountMax = evtCountMax;
					stageSetting = 1;

					delayTime = 150;
				}
				delayTime = delayTime * 1000;

				// Example: levelMax 40 at stage 1 gives a total of 120 over 5 steps, so min is 24
				// and deltaDivisor is 10.
				int stepCountMin = needCountMax / stageSetting;
				int deltaDivisor = stageSetting * 2;

				JSONArray evtList = new JSONArray();

				int leftCount = needCountMax;
				String loopStr = "/" + String.valueOf(stageSetting);

				// split the total count into pairs of steps above and below the average
				JSONObject step = null;
				JSONObject nextStep = null;
				int lastPair = stageSetting - 2;
				// Continuing the example, n runs 3 then 1. leftCount 96 gives delta 9, so
				// positions 2 and 3 get 33 and 15; then leftCount 72 gives delta 7, so positions 0
				// and 1 get 31 and 17. With 3 steps only n=1 runs, and with 1 step the loop does
				// not run at all.
				for (int n = lastPair; n > 0; n -= 2) {
					leftCount -= stepCountMin;
					int avgDelta = leftCount / deltaDivisor;

					try {
						step = new JSONObject(event.toString());
						nextStep = new JSONObject(event.toString());

						step.put("count", stepCountMin + avgDelta);
						nextStep.put("count", stepCountMin - avgDelta);

						step.put("delay", delayTime);
						nextStep.put("delay", delayTime);

						String str = String.valueOf(n);
						step.put("loop", str + loopStr);
						nextStep.put("loop", String.valueOf(n + 1) + loopStr);

						// The deltas cancel, so each pair is charged as two average steps plus two
						// rests.
						needTime += (stepCountMin * countTime + delayTime) * 2;

						evtList.put(n - 1, step);
						evtList.put(n, nextStep);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				try {
					step = new JSONObject(event.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					step = null;
				}
				// The final step takes the remainder so the counts sum to the total: 120 - 4*24 =
				// 24 at position 4, labelled "5/5".
				int lastCount = needCountMax - (stageSetting - 1) * stepCountMin;
				try {
					step.put("count", lastCount);
					step.put("delay", delayTime);

					String str = String.valueOf(stageSetting);
					step.put("loop", str + loopStr);

					needTime = delayTime + lastCount * countTime + needTime;

					evtList.put(stageSetting - 1, step);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				subStep.put(evtList);
			}

			// Steps resting over 30 seconds are interleaved round robin: the first step of every
			// event, then the second, up to six positions, skipping events with fewer steps.
			for (int c = 0; c < 6; c++) {
				for (int b = 0; b < subStep.length(); b++) {
					try {
						JSONArray step = subStep.getJSONArray(b);
						if (c < step.length()) {
							JSONObject stepClone = step.getJSONObject(c);
							if (stepClone.getInt("delay") <= 30000)
								continue;
							stepsExpand.put(stepClone);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Events whose first step rests 30 seconds or less are appended afterwards as whole
			// blocks.
			for (int c = 0; c < subStep.length(); c++) {
				try {
					JSONArray step = subStep.getJSONArray(c);
					if (step.getJSONObject(0).getInt("delay") <= 30000) {
						for (int b = 0; b < step.length(); b++) {
							stepsExpand.put(step.getJSONObject(b));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;

		// In a single group only the first event is expanded, into one step labelled "1/1" with
		// count max plus countStep and no delay set here.
		case 1:
			try {
				int eventId = AppHelper.optInt(evt, "eventId");
				if (eventId == -1)
					break;
				int evtCount = appHelper.getIntOrResource(evt, "countStart", eventId);
				int evtCountMax = appHelper.getIntOrResource(evt, "levelMax", eventId);
				if (evtCountMax < evtCount)
					evtCountMax = evtCount;
				int evtCountStep = appHelper.getIntOrResource(evt, "countStep", eventId);
				if (evtCountStep == -1)
					evtCountStep = 0;

				evt.put("count", evtCountStep + evtCountMax);
				evt.put("loop", "1/1");

				stepsExpand.put(evt);

				needTime = evt.getInt("countTime") * evt.getInt("countStart");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

		return needTime;
	}

	/**
	 * Returns the plan whose "time" (hours and minutes), placed on today's date, is nearest to
	 * now, before or after. Ties keep the earlier plan, unparsable times are skipped, and null is
	 * returned when no plan qualifies.
	 */
	public static JSONObject findNearestPlan(AppHelper appHelper) {
		JSONArray plans = appHelper.getJsonArray("plans");
		if (plans == null || plans.length() <= 0)
			return null;

		int minNearestIndex = -1;
		long minNearest = -1;
		JSONObject minPlan = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		long now = System.currentTimeMillis();

		String prefix = sdf.format(now);
		for (int i = 0; i < plans.length(); i++) {
			try {
				JSONObject plan = plans.getJSONObject(i);
				String time = plan.getString("time");

				Date date = null;
				try {
					date = sdf2.parse(prefix + time);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (date == null)
					continue;
				long d = Math.abs(date.getTime() - now);
				if (d < minNearest || minNearest == -1) {
					minNearest = d;
					minNearestIndex = i;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (minNearestIndex != -1)
			try {
				minPlan = plans.getJSONObject(minNearestIndex);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		return minPlan;
	}

	/**
	 * Expands planObj in place. "events" is an array of groups, each passed to expandEvents in
	 * order; a JSON error stops the work, leaving the later fields unwritten.
	 */
	public static void computeSteps(AppHelper appHelper, JSONObject planObj) {
		if (planObj == null)
			return;

		JSONArray stepsExpand = new JSONArray();
		try {
			JSONArray evtsExpand = planObj.getJSONArray("events");
			int needTime = 0;
			for (int i = 0; i < evtsExpand.length(); i++)
				needTime += expandEvents(appHelper, evtsExpand.getJSONArray(i), stepsExpand);
			planObj.put("steps", stepsExpand);
			planObj.put("needTime", needTime);

			// events2 keeps the first step of each distinct eventId, in step order.
			JSONArray evts = new JSONArray();
			for (int i = 0; i < stepsExpand.length(); i++) {
				JSONObject step = AppHelper.getObject(stepsExpand, i);
				int eventId = AppHelper.optInt(step, "eventId");
				boolean hasEvent = false;
				for (int k = 0; k < evts.length(); k++) {
					int id = appHelper.getIntAt(evts, "eventId", k);
					if (eventId == id) {
						hasEvent = true;
						break;
					}
				}
				if (!hasEvent)
					evts.put(step);
			}
			planObj.put("events2", evts);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
