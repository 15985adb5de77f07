/*
 * Binds a list of ListItem rows to views for a list or grid, choosing a layout by each item's type
 * number. getView inflates a layout through AppHelper the first time a view of that type is
 * needed, wires click listeners, and caches the found child views in an ItemViewHolder kept as the
 * view's tag. It then fills those views from the item; recycled views skip straight to filling.
 * The created listeners read the holder back from the tag to get the row's id, skin name or
 * selection, and the adapter itself handles menu and button clicks by sending command 84 with an
 * id.
 */
package app.training;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.AppHelper;

import java.util.List;

public final class ItemAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * Kept as the reference the constructor received, not copied; every element is cast to
	 * ListItem on access, so any other element type throws ClassCastException.
	 */
	private List items = null;
	/**
	 * Applied only when a type 5 row is inflated, so it must be set before the first getView; rows
	 * already inflated keep the earlier value, and the default is 0.
	 */
	private int minHeight;
	/**
	 * Package-visible so the row listeners can send commands through owner.helper.
	 */
	AppHelper helper;

	public ItemAdapter(AppHelper h, List it) {
		items = it;
		helper = h;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever rows are inserted or removed before
		// it.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The type must lie in 0..14 to stay below getViewTypeCount, as Android's adapter contract
		// requires.
		return ((ListItem) items.get(position)).getType();
	}

	@Override
	public int getViewTypeCount() {
		// Covers types 0..14; the largest type handled here is 13, so a new type above 14 needs
		// this raised.
		return 15;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// The type picks both the layout to inflate and the fields to bind. Because each type is a
		// separate view type, a recycled convertView always comes from the same type and its
		// holder has the fields needed below.
		int type = getItemViewType(position);

		// New view: inflate by layout name and look children up by tag strings, since layouts come
		// through the helper rather than from this package's resources.
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			switch (type) {
			case 9:
				convertView = helper.inflateLayout("li_ideal");
				// Click and long-click listeners read the ItemViewHolder from the row's tag, which
				// is set further down in this same call, before any click can arrive.
				convertView.setOnClickListener(new ItemPlayClickListener(this));
				convertView
						.setOnLongClickListener(new IdealLongClickListener(this));
				holder.titleView = (TextView) convertView
						.findViewWithTag("li_title");
				holder.contentView = (TextView) convertView
						.findViewWithTag("li_content");
				break;
			case 12:
				convertView = helper.inflateLayout("li_step");
				convertView.setOnClickListener(new StepClickListener(this));
				holder.titleView = (TextView) convertView
						.findViewWithTag("li_title");
				holder.loopView = (TextView) convertView
						.findViewWithTag("li_loop");
				holder.textView = (TextView) convertView
						.findViewWithTag("li_text");
				break;
			case 1:
				convertView = helper.inflateLayout("li_plan");
				convertView.setOnClickListener(new PlanClickListener(this));
				holder.titleView = (TextView) convertView
						.findViewWithTag("li_title");
				holder.textView = (TextView) convertView
						.findViewWithTag("li_text");
				holder.loopView = (TextView) convertView
						.findViewWithTag("li_loop");
				break;
			case 11:
				convertView = helper.inflateLayout("li_menu");
				convertView.setOnClickListener(this);
				holder.titleView = (TextView) convertView
						.findViewWithTag("li_title");
				holder.textView = (TextView) convertView
						.findViewWithTag("li_text");
				holder.loopView = (TextView) convertView
						.findViewWithTag("li_loop");
				break;
			case 7:
				convertView = helper.inflateLayout("li_button");
				holder.textView = (TextView) convertView
						.findViewWithTag("button");
				break;
			case 8:
				convertView = helper.inflateLayout("li_menu_main");
				// the menu buttons are tagged with the integers 0..9
				final int count = 10;
				// Tags are autoboxed Integers and findViewWithTag compares with equals, so buttons
				// tagged 0..9 match; a layout lacking some of them is skipped. Each button's
				// Integer tag is what onClick sends.
				for (int k = 0; k < count; k++) {
					View v = convertView.findViewWithTag(k);
					if (v != null) {
						v.setOnClickListener(this);
					}
				}
				convertView.setTag(holder);
				holder = (ItemViewHolder) convertView.getTag();
				break;
			case 2:
				convertView = helper.inflateLayout("li_from");
				holder.titleView = (TextView) convertView
						.findViewWithTag("li_title");
				holder.textView = (TextView) convertView
						.findViewWithTag("li_text");
				holder.imageView = (ImageView) convertView
						.findViewWithTag("li_image");
				break;
			case 3:
				convertView = helper.inflateLayout("li_to");
				holder.titleView = (TextView) convertView
						.findViewWithTag("li_title");
				holder.textView = (TextView) convertView
						.findViewWithTag("li_text");
				holder.imageView = (ImageView) convertView
						.findViewWithTag("li_image");
				break;
			case 4:
				convertView = helper.inflateLayout("li_head");
				holder.titleView = (TextView) convertView
						.findViewWithTag("li_title");
				holder.textView = (TextView) convertView
						.findViewWithTag("li_text");
				holder.imageView = (ImageView) convertView
						.findViewWithTag("li_image");
				break;
			case 13:
				convertView = helper.inflateLayout("li_skin");
				holder.titleView = (TextView) convertView
						.findViewWithTag("li_title");
				// Skin rows send their skin name on click; the long-click listener only consumes
				// the press.
				convertView.setOnClickListener(new SkinClickListener(this));
				convertView
						.setOnLongClickListener(new SkinLongClickListener(this));
				holder.layout = (RelativeLayout) convertView
						.findViewWithTag("li_image");
				break;
			case 5:
				convertView = helper.inflateLayout("li_plan_full");
				holder.titleView = (TextView) convertView
						.findViewWithTag("li_title");
				holder.textView = (TextView) convertView
						.findViewWithTag("li_text");
				holder.imageView = (ImageView) convertView
						.findViewWithTag("li_image");
				holder.loopView = (TextView) convertView
						.findViewWithTag("li_loop");
				holder.contentView = (TextView) convertView
						.findViewWithTag("li_content");
				// Rows of this type take the minimum height set through setMinHeight, read at this
				// moment only.
				convertView.setMinimumHeight(minHeight);
				break;
			case 6:
				convertView = helper.inflateLayout("li_event");
				holder.titleView = (TextView) convertView
						.findViewWithTag("li_title");
				holder.textView = (TextView) convertView
						.findViewWithTag("li_text");
				holder.contentView = (TextView) convertView
						.findViewWithTag("li_content");
				break;
			case 10:
				convertView = helper.inflateLayout("li_coach");
				// A click toggles selection on the holder and the alpha; a long press opens the
				// coach edit screen.
				convertView.setOnClickListener(new CoachToggleListener(this));
				convertView.setOnLongClickListener(new CoachEditLongClickListener(this));
				holder.titleView = (TextView) convertView.findViewWithTag("li_title");
				holder.textView = (TextView) convertView.findViewWithTag("li_text");
				holder.contentView = (TextView) convertView.findViewWithTag("li_content");
				break;
			default:
				// unknown item type: nothing to inflate
				return convertView;
			}
			// The tag ties the view to its holder, both for recycling and for the listeners wired
			// above.
			convertView.setTag(holder);
		} else
			holder = (ItemViewHolder) convertView.getTag();

		// Each case touches only the holder fields its type filled at inflation; the other fields
		// stay null, so reading them would throw NullPointerException.
		switch (type) {
		case 4:
			holder.titleView.setText(((ListItem) items.get(position)).getTitle());
			holder.textView.setText(((ListItem) items.get(position)).getText());
			holder.imageView.setImageResource(((ListItem) items.get(position)).getImageResId());
			break;
		case 2:
			holder.titleView.setText(((ListItem) items.get(position)).getTitle());
			holder.textView.setText(((ListItem) items.get(position)).getText());
			holder.imageView.setBackground(((ListItem) items.get(position)).getIcon());
			break;
		case 3:
			holder.titleView.setText(((ListItem) items.get(position)).getTitle());
			holder.textView.setText(((ListItem) items.get(position)).getText());
			holder.imageView.setImageResource(((ListItem) items.get(position)).getImageResId());
			break;
		case 8:
			// The main menu has no per-item data; its buttons keep their fixed tags 0..9.
			break;
		case 7:
			holder.textView.setText(((ListItem) items.get(position)).getText());
			// The button sends the item's id, kept as its tag.
			holder.textView.setTag(((ListItem) items.get(position)).getId());
			// Re-registered on every bind, which also covers recycled button rows.
			holder.textView.setOnClickListener(this);
			break;
		case 1:
			holder.titleView.setText(((ListItem) items.get(position)).getTitle());
			holder.textView.setText(((ListItem) items.get(position)).getText());
			holder.loopView.setText(((ListItem) items.get(position)).getLoop());
			// Stored for PlanClickListener, which reads it from the row's tag on click.
			holder.itemId = ((ListItem) items.get(position)).getId();
			break;
		case 5:
			holder.titleView.setText(((ListItem) items.get(position)).getTitle());
			holder.textView.setText(((ListItem) items.get(position)).getText());
			holder.loopView.setText(((ListItem) items.get(position)).getLoop());
			holder.imageView.setImageResource(((ListItem) items.get(position)).getImageResId());
			holder.contentView.setText(((ListItem) items.get(position)).getContent());
			break;
		case 13:
			// A skin item with a null title gets placeholder content instead.
			if (((ListItem) items.get(position)).getTitle() != null) {
				holder.titleView.setText(((ListItem) items.get(position)).getTitle());
				holder.layout.setBackground(((ListItem) items.get(position)).getIcon());
				holder.skinName = ((ListItem) items.get(position)).getSkinName();
			} else {
				// Resets title, background (launcher icon) and skinName so a recycled row shows
				// nothing from its previous item; a click then sends a null skin name.
				holder.titleView.setText(null);
				holder.layout.setBackground(helper.appContext.getResources().getDrawable(R.drawable.ic_launcher));
				holder.skinName = null;
			}
			break;
		case 6:
			holder.titleView.setText(((ListItem) items.get(position)).getTitle());
			holder.textView.setText(((ListItem) items.get(position)).getText());
			holder.contentView.setText(((ListItem) items.get(position)).getContent());
			break;
		case 11:
			holder.titleView.setText(((ListItem) items.get(position)).getTitle());
			holder.textView.setText(((ListItem) items.get(position)).getText());
			holder.textView.setTag(((ListItem) items.get(position)).getId());
			holder.loopView.setText(((ListItem) items.get(position)).getLoop());
			// Menu rows are clicked through this adapter, and onClick reads this itemId because
			// the row's tag is the holder, not an Integer.
			holder.itemId = ((ListItem) items.get(position)).getId();
			break;
		case 9:
			holder.titleView.setText(((ListItem) items.get(position)).getTitle());
			holder.contentView.setText(((ListItem) items.get(position)).getContent());
			// Read by ItemPlayClickListener when the ideal row is clicked.
			holder.itemId = ((ListItem) items.get(position)).getId();
			break;
		case 10:
			holder.titleView.setText(((ListItem) items.get(position)).getTitle());
			holder.textView.setText(((ListItem) items.get(position)).getText());
			holder.contentView.setText(((ListItem) items.get(position)).getContent());
			// Selection starts from the item's enabled flag: fully opaque when selected, half
			// opaque otherwise.
			holder.selected = ((ListItem) items.get(position)).isEnabled();
			convertView.setAlpha(holder.selected ? 1.0f : 0.5f);
			break;
		case 12:
			holder.titleView.setText(((ListItem) items.get(position)).getTitle());
			holder.loopView.setText(((ListItem) items.get(position)).getLoop());
			holder.textView.setText(((ListItem) items.get(position)).getText());
			// Read by StepClickListener when the step row is clicked.
			holder.itemId = ((ListItem) items.get(position)).getId();
			break;
		}
		return convertView;
	}

	/**
	 * Registered on menu rows, whose tag is the ItemViewHolder set in getView, and on the main menu
	 * and button-row buttons, whose tag is the id to send.
	 */
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// An Integer tag is sent as is, for example main menu button 3 sends 84 with 3. Any other
		// tag is cast to ItemViewHolder, so a menu row whose item id is 42 sends 42. A view wired
		// here with another tag type throws ClassCastException.
		helper.sendCommandWithInt(84, tag instanceof Integer ? (Integer) tag : ((ItemViewHolder) tag).itemId);
	}

}
