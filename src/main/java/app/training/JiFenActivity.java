/*
 * Shows the stored count for the current round and places an ad view in a separate, unfocusable
 * window centred on the screen. The ad window is added in onCreate, hidden in onPause, shown again
 * in onResume and removed in onDestroy. The listener is attached before loadAd sends the first
 * request.
 */
package app.training;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.google.ads.AdView;

import app.data.AppHelper;

public class JiFenActivity extends Activity{
	
	AppHelper helper;
	
	WindowManager windowManager;
	
	TextView contentView;
	TextView msgView;
	TextView infoView;
	
	AdView adView;
	
	public final void loadAd(){
		com.google.ads.d request = new com.google.ads.d();
		adView.a(request);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jf);
		
		contentView = (TextView) findViewById(R.id.contentView);
		msgView = (TextView) findViewById(R.id.msgView);
		infoView = (TextView) findViewById(R.id.infoView);
		
		App app = (App) getApplicationContext();
		helper = app.skinHelper;
		if(helper == null){
			app.initSkin();
			helper = app.skinHelper;
		}
		
		// The "round" entry names the key whose integer is shown, so the two lookups are chained.
		// With nothing stored, the key "r" is read, and if that is also missing, 0 is shown.
		String round = helper.getString("round", "r");
		contentView.setText(String.valueOf(helper.getInt(round, 0)));
		
		String token = "YOUR_AD_PUBLISHER_ID";
		adView = new AdView(this, com.google.ads.g.b, token);
		windowManager = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = LayoutParams.TYPE_PRIORITY_PHONE;
		// FLAG_NOT_FOCUSABLE keeps key input going to the activity instead of the ad window.
		params.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		params.format = PixelFormat.RGBA_8888;
		
		// The view was created just above and has no parent yet, so this path reaches addView.
		if (adView != null && adView.getParent() != null){
			windowManager.updateViewLayout(adView, params);
		} else {
			windowManager.addView(adView, params);
		}
		
		adView.a(new JiFenListener(this));
		loadAd();
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null){
			adView.b();
			adView.a();
			// The window manager holds the view outside the activity's layout, so it must be
			// removed here or it would outlive the activity.
			windowManager.removeView(adView);
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		adView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		adView.setVisibility(View.VISIBLE);
	}
}
