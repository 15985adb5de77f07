/*
 * On a click on an ideal row, reads the row's ItemViewHolder tag and sends command 2 with the item
 * id that getView stored there.
 */
package app.training;

import android.view.View;
import android.view.View.OnClickListener;

final class ItemPlayClickListener implements OnClickListener {

	final ItemAdapter owner;

	ItemPlayClickListener(ItemAdapter i) {
		owner = i;
	}

	@Override
	public void onClick(View v) {
		ItemViewHolder holder = (ItemViewHolder) v.getTag();
		owner.helper.sendCommandWithInt(2, holder.itemId);
	}

}
