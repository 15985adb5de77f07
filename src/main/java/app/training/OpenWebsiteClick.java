/*
 * Click listener on planActivity that opens a fixed web address through an ACTION_VIEW intent, in
 * whichever app handles it.
 */
package app.training;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenWebsiteClick implements View.OnClickListener {
	final planActivity activity;
	 
	OpenWebsiteClick(planActivity act){
		activity = act;
	}

	public final void onClick(View view) {
		Uri uri = Uri.parse("http://www.diandian.com/tag/jxmsg");  
        Intent it = new Intent(Intent.ACTION_VIEW, uri);  
        activity.startActivity(it); 
	}

}
