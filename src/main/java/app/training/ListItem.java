/*
 * Plain data for one adapter row. getType picks the layout in ItemAdapter, title, text, loop and
 * content fill its text views, id becomes the row's itemId or button tag, enabled sets a coach
 * row's selection, and icon and skinName serve skin rows.
 */
package app.training;

import android.graphics.drawable.Drawable;

public final class ListItem {

	private String title;
	private String loop;
	private String text;
	private String content;
	/**
	 * Package-visible; read through getType by ItemAdapter.getItemViewType, so it must stay within
	 * 0..14.
	 */
	int type;
	private int id;
	private boolean enabled;
	private Drawable icon;
	private String skinName;

	public final void setTitle(String t) {
		title = t;
	}

	/**
	 * A null title on a skin item makes ItemAdapter show placeholder content.
	 */
	public final String getTitle() {
		return title;
	}

	private int imageResId;

	public final void setIcon(Drawable d) {
		icon = d;
	}

	public final Drawable getIcon() {
		return icon;
	}

	public final int getImageResId() {
		return imageResId;
	}

	public final void setText(String s) {
		text = s;
	}

	public final void setContent(String c) {
		content = c;
	}

	public final String getText() {
		return text;
	}

	public void setSkinName(String s) {
		skinName = s;
	}

	public String getSkinName() {
		return skinName;
	}

	public final String getContent() {
		return content;
	}

	public final void setLoop(String t) {
		loop = t;
	}

	public final String getLoop() {
		return loop;
	}

	public final void setId(int i) {
		id = i;
	}

	public final int getId() {
		return id;
	}

	public final void setType(int t) {
		type = t;
	}

	public final int getType() {
		return type;
	}

	public final void setEnabled(boolean e) {
		enabled = e;
	}

	public final boolean isEnabled() {
		return enabled;
	}

}
