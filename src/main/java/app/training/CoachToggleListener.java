package app.training;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Flips only the row's selected flag and its opacity. The item's enabled value is not changed.
 */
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
			v.setAlpha((float) 1.0);
		} else
			v.setAlpha((float) 0.5);
	}

}
