package app.training;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import app.data.AppHelper;

public class App extends Application{
	
	AppHelper skinHelper;
	
	public final void initSkin(){
		Context mContext = this.getApplicationContext();
		Context theme = null;
		try {
			SharedPreferences preferences = getSharedPreferences("xun", Context.MODE_PRIVATE);
			String packageName = preferences.getString("skin", "");
			if (getPackageManager().checkSignatures(getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH) {
				theme = createPackageContext(packageName, CONTEXT_IGNORE_SECURITY | CONTEXT_INCLUDE_CODE);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			theme = null;
		}
		if(theme == null){
			theme = mContext;
		}
		skinHelper = new AppHelper(mContext, theme);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
	}
}
