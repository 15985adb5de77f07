/*
 * Keeps one AppHelper for the whole app and builds it in initSkin, which the activities and the
 * service call when they find the field still null. initSkin uses the skin package named in the
 * "xun" preferences only when its signature matches this app's; otherwise it falls back to the
 * app's own context.
 */
package app.training;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import app.data.AppHelper;

public class App extends Application{
	
	/**
	 * Stays null until initSkin runs, because onCreate does not build it.
	 */
	AppHelper skinHelper;
	
	public final void initSkin(){
		Context appContext = this.getApplicationContext();
		Context skinContext = null;
		try {
			SharedPreferences preferences = getSharedPreferences("xun", Context.MODE_PRIVATE);
			String packageName = preferences.getString("skin", "");
			if (getPackageManager().checkSignatures(getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH) {
				// CONTEXT_INCLUDE_CODE lets the skin's classes be loaded through this context's
				// class loader.
				skinContext = createPackageContext(packageName, CONTEXT_IGNORE_SECURITY | CONTEXT_INCLUDE_CODE);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			skinContext = null;
		}
		if(skinContext == null){
			skinContext = appContext;
		}
		skinHelper = new AppHelper(appContext, skinContext);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
	}
}
