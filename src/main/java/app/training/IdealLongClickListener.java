/*
 * Consumes long presses on ideal rows by returning true, so no click follows them.
 */
package app.training;

import android.view.View;
import android.view.View.OnLongClickListener;

final class IdealLongClickListener implements OnLongClickListener {

	final ItemAdapter owner;

	IdealLongClickListener(ItemAdapter i) {
		owner = i;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}

}
