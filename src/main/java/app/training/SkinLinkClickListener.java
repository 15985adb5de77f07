/*
 * Opens a fixed web address with ACTION_VIEW when clicked; if no app handles the intent,
 * startActivity throws ActivityNotFoundException.
 */
package app.training;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

final class SkinLinkClickListener implements OnClickListener {

	final skinActivity activity;

	SkinLinkClickListener(skinActivity m) {
		activity = m;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri
				.parse("http://blog.example/?tag=skinapk");
		Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(myIntent);
	}

}
