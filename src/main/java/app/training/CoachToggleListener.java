/*
 * Flips a coach row's selection on click, holding the state on the row's ItemViewHolder tag, and
 * dims the row to half opacity while it is unselected.
 */
package app.training;

import android.view.View;
import android.view.View.OnClickListener;

final class CoachToggleListener implements OnClickListener {

	final ItemAdapter owner;

	CoachToggleListener(ItemAdapter i) {
		owner = i;
	}

	@Override
	public void onClick(View v) {
		ItemViewHolder holder = (ItemViewHolder) v.getTag();
		holder.selected = !holder.selected;
		if (holder.selected) {
			v.setAlpha(1.0f);
		} else
			v.setAlpha(0.5f);
	}

}
