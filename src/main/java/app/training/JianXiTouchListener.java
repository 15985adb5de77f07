/*
 * Turns touches on a JianXiActivity view into commands sent through its helper, depending on
 * loopIndex, the menu's visibility and the loaded flags. Only down and up are consumed; other
 * actions return false.
 */
package app.training;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class JianXiTouchListener implements OnTouchListener {

	final JianXiActivity activity;

	JianXiTouchListener(JianXiActivity jianXiActivity) {
		activity = jianXiActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking drops the pointer index bits, so a secondary-pointer event is not read as its
		// base action.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		boolean ret = true;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Command 81 goes out on every press, before any other check.
			activity.helper.sendSimpleCommand(81);
			// On down, loopIndex is sent only when nothing is loaded, the menu is hidden, and the
			// index is 43, 39, 41, 46 or 34. For example, index 39 sends 81 then 39, while index 5
			// sends only 81.
			if (activity.helper.loaded || activity.isLoaded)
				;
			else if (activity.menuLayout.getVisibility() == View.VISIBLE)
				;
			else if (activity.loopIndex == 43
					|| activity.loopIndex == 39
					|| activity.loopIndex == 41 || activity.loopIndex == 46
					|| activity.loopIndex == 34)
				activity.helper.sendSimpleCommand(activity.loopIndex);
			break;
		case MotionEvent.ACTION_UP:
			// On up, a visible menu sends 12; otherwise loopIndex is sent unless it is 39, 41, 46
			// or 34. So 43 goes out on both down and up, 5 only on up, and this branch ignores the
			// loaded flags.
			if (activity.menuLayout.getVisibility() == View.VISIBLE)
				activity.helper.sendSimpleCommand(12);
			else if (activity.loopIndex == 39
					|| activity.loopIndex == 41 || activity.loopIndex == 46
					|| activity.loopIndex == 34)
				;
			else
				activity.helper.sendSimpleCommand(activity.loopIndex);
			break;
		default:
			ret = false;
			break;
		}

		return ret;
	}

}
