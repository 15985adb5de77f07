/*
 * On a click on a step row, sends simple command 12 and then command 8 with the step's item id, in
 * that order.
 */
package app.training;

import android.view.View;
import android.view.View.OnClickListener;

final class StepClickListener implements OnClickListener {

	final ItemAdapter owner;

	StepClickListener(ItemAdapter i) {
		owner = i;
	}

	@Override
	public void onClick(View v) {
		ItemViewHolder holder = (ItemViewHolder) v.getTag();
		// The id comes from the holder's itemId, bound by getView for type 12 rows.
		int id = holder.itemId;
		owner.helper.sendSimpleCommand(12);
		owner.helper.sendCommandWithInt(8, id);
	}

}
