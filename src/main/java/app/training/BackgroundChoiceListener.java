package app.training;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The background dialog's choices, labelled by set_background_list: the first takes a picture into
 * photoFile (request 1), the other picks an image (request 2).
 */
final class BackgroundChoiceListener implements OnClickListener {

	final settingActivity activity;

	BackgroundChoiceListener(settingActivity sa) {
		activity = sa;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
			activity.startActivityForResult(camera, 1);
		} else {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			activity.startActivityForResult(pick, 2);
		}
	}

}
