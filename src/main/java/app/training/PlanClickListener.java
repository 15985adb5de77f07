/*
 * On a click on a plan row, reads the row's ItemViewHolder tag and sends command 2 with the item
 * id bound there.
 */
package app.training;

import android.view.View;
import android.view.View.OnClickListener;

final class PlanClickListener implements OnClickListener {

	final ItemAdapter owner;

	PlanClickListener(ItemAdapter i) {
		owner = i;
	}

	@Override
	public void onClick(View v) {
		ItemViewHolder holder = (ItemViewHolder) v.getTag();
		owner.helper.sendCommandWithInt(2, holder.itemId);
	}

}
