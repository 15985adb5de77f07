/*
 * Closes the skin activity when its view is clicked.
 */
package app.training;

import android.view.View;
import android.view.View.OnClickListener;

final class SkinFinishListener implements OnClickListener {

	final skinActivity activity;

	SkinFinishListener(skinActivity m) {
		activity = m;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
