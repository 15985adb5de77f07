/*
 * Consumes long presses on skin rows by returning true, so no click follows them.
 */
package app.training;

import android.view.View;
import android.view.View.OnLongClickListener;

final class SkinLongClickListener implements OnLongClickListener {

	final ItemAdapter owner;
	
	SkinLongClickListener(ItemAdapter i) {
		owner = i;
	}
	
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
	
}
