/*
 * Shows the page from the "url" extra in a WebView with JavaScript enabled. openZhanJi opens it
 * this way when no skin package is active. The page is laid out in overview mode, without zoom
 * controls.
 */
package app.training;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ZhanJiActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cj);
		
		WebView webView = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDisplayZoomControls(false);
		//设置默认文字编码  
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		
		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with a bundle containing "url".
		webView.loadUrl(getIntent().getExtras().getString("url"));
	}
}
