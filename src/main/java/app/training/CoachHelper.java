/*
 * Static lookups of coach data held in AppHelper settings: names come from a string array, counts
 * and id lists come from indexed settings, and a default id list is used when none is stored.
 */
package app.training;

import app.data.AppHelper;

public final class CoachHelper {
	static final String getCoachName(AppHelper settings, int id) {
		// Ids 0..9 index the coach array and higher ids give an empty name; a negative id would
		// throw.
		return id < 10 ? settings.getStringArray(R.array.coach)[id] : "";
	}

	static final int getCoachCount(AppHelper settings, int id) {
		return settings.getIndexedInt("coachCount", 1, id);
	}

	public static final int[] getCoachIds(AppHelper settings, int idealId) {
		int[] coachIds = settings.getIndexedInt("coachIds", idealId);
		// With no stored list, ideal 0 gets the single coach id 0, because a new int array is
		// zero-filled, and every other ideal gets an empty list.
		if (coachIds == null)
			switch (idealId) {
			case 0:
				coachIds = new int[1];
				break;
			default:
				coachIds = new int[0];
			}
		return coachIds;
	}
}
