/*
 * On a click on a skin row, sends command 86 with the holder's skin name, which is null for
 * placeholder rows.
 */
package app.training;

import android.view.View;
import android.view.View.OnClickListener;

final class SkinClickListener implements OnClickListener {

	final ItemAdapter owner;
	
	SkinClickListener(ItemAdapter i) {
		owner = i;
	}
	
	@Override
	public void onClick(View v) {
		ItemViewHolder holder = (ItemViewHolder) v.getTag();
		owner.helper.sendCommandWithString(86, holder.skinName);
	}
	
}
