/*
 * Shows a default entry plus each installed package whose name starts with a fixed skin prefix in
 * a grid. onCreate inflates the layout from the skin helper's plugin context, posts a SkinLoadTask
 * after 100 ms and a SkinReloadTask after 15 seconds; onDestroy clears the reload handler's
 * pending work.
 */
package app.training;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.data.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class skinActivity extends Activity
{
	GridView skinGrid = null;
	List skinList = null;
	ItemAdapter skinAdapter = null;
	private final int delayMillis = 15000;
	private long lastTime = 0L;
	AppHelper helper;
	Handler reloadHandler;

	/**
	 * Rebuilds skinList from scratch, so repeat calls don't add duplicates; the first item is a
	 * type-13 entry with no title, icon or skin name. skinGrid must already be set by initView.
	 */
	static void loadSkins(skinActivity activity)
	{
		activity.skinList = new ArrayList<>();
		PackageManager packageManager = activity.getPackageManager();
		List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
		ListItem defaultItem = new ListItem();
		defaultItem.setType(13);
		activity.skinList.add(defaultItem);
		// skins are installed as separate packages under this prefix
		for (PackageInfo info : installedPackages)
		{
			if (info.packageName.startsWith("jw.xun.skin."))
			{
				ListItem item = new ListItem();
				item.setType(13);
				item.setTitle(info.applicationInfo.loadLabel(packageManager).toString());
				item.setIcon(info.applicationInfo.loadLogo(packageManager));
				item.setSkinName(info.packageName);
				activity.skinList.add(item);
			}
		}
		activity.skinAdapter = new ItemAdapter(activity.helper, activity.skinList);
		// Each item's minimum height is the display height minus 50 pixels, for example 1230 on a
		// 1280-pixel display.
		activity.skinAdapter.setMinHeight(activity.getWindowManager().getDefaultDisplay().getHeight() - 50);
		activity.skinGrid.setAdapter(activity.skinAdapter);
	}

	public final void initView()
	{
		App appContext = (App) getApplicationContext();
		helper = appContext.skinHelper;
		// skinHelper may still be unset, so initSkin creates it before the layout is inflated with
		// it.
		if (helper == null)
		{
			appContext.initSkin();
			helper = appContext.skinHelper;
		}
		View skinLayout = LayoutInflater.from(helper.pluginContext).inflate(helper.getLayoutId("skin"), null);
		this.setContentView(skinLayout);
		TextView backButton = (TextView) skinLayout.findViewWithTag("toolbarBackView");
		if (backButton != null)
		{
			backButton.setOnClickListener(new SkinFinishListener(this));
		}
		TextView addButton = (TextView) skinLayout.findViewWithTag("toolbarAddView");
		if (addButton != null)
		{
			addButton.setOnClickListener(new SkinLinkClickListener(this));
		}
		skinGrid = (GridView) skinLayout.findViewWithTag("listview");
		(new Handler()).postDelayed(new SkinLoadTask(this), 100L);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
		reloadHandler = new Handler();
		reloadHandler.postDelayed(new SkinReloadTask(this), delayMillis);
	}

	@Override
	protected void onDestroy()
	{
		// A null token removes every pending callback on this handler; the SkinLoadTask was posted
		// on a different Handler and stays queued.
		reloadHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
