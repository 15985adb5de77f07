/*
 * Click listener that closes the coachActivity it was built with by finishing it.
 */
package app.training;

import android.view.View;

final class CloseCoachClick implements View.OnClickListener {
	final coachActivity activity;
	 
	CloseCoachClick(coachActivity act){
		activity = act;
	}

	public final void onClick(View view) {
		activity.finish();
	}

}
