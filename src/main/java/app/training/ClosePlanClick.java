/*
 * Click listener that closes the planActivity it was built with by finishing it.
 */
package app.training;

import android.view.View;

final class ClosePlanClick implements View.OnClickListener {
	final planActivity activity;
	 
	ClosePlanClick(planActivity act){
		activity = act;
	}

	public final void onClick(View view) {
		activity.finish();
	}

}
