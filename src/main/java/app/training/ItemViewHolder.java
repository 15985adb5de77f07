/*
 * Caches one row's child views and bound values; getView fills only the fields its row type uses,
 * and the click listeners read them back from the row's tag.
 */
package app.training;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {

	TextView titleView;
	TextView textView;
	TextView loopView;
	TextView contentView;
	ImageView imageView;
	/**
	 * Typed as View but holds the RelativeLayout of skin rows, whose background shows the skin
	 * icon.
	 */
	View layout;
	int itemId;
	String skinName;
	boolean selected;

	ItemViewHolder(ItemAdapter i) {
		owner = i;
	}

	final ItemAdapter owner;

}
