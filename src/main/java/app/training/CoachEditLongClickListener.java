/*
 * Opens the coach edit screen on a long press of a coach row. The launch uses the view's context
 * with FLAG_ACTIVITY_NEW_TASK and an empty extras bundle.
 */
package app.training;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnLongClickListener;

final class CoachEditLongClickListener implements OnLongClickListener {

	final ItemAdapter owner;

	CoachEditLongClickListener(ItemAdapter i) {
		owner = i;
	}

	@Override
	public boolean onLongClick(View v) {
		Intent edit = new Intent(v.getContext(), coachEditActivity.class);
		edit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		edit.putExtras(bundle);
		v.getContext().startActivity(edit);
		// Returning true consumes the long press, so the row's click listener (the selection
		// toggle) does not also fire when the finger lifts.
		return true;
	}

}
