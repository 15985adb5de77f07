/*
 * Runs the training screen. It inflates its layout from the skin context, finds views by tag and
 * loads animations by name through AppHelper. It registers CommandReceiver for the "jw.xun" action
 * and sends numbered commands through helper.sendSimpleCommand at each lifecycle step. Static
 * helpers fill the message grid from stored JSON and open the points, record and settings screens.
 * The background and frame images come from a stored image source, the skin package or a built-in
 * drawable, chosen per orientation. A partial wake lock is held from each resume until destroy.
 */
package app.training;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.AppHelper;

public class JianXiActivity extends Activity{
	
	FrameLayout topLayout;
	/**
	 * Begin UI View
	 */
	View rootView;
	/**
	 * Found by tag in initViews, so they are null until it has run.
	 */
	ImageView bgView, frView, menuZsView;
	RelativeLayout workLayout, msgLayout, menuLayout, animLayout, contentLayout;
	TextSwitcher loopView;
	TextView msgView, unitView, appInfo, contentView, titleView, toolbarView;
	GridView gridView = null;
	/**
	 * loadItems replaces the list and the adapter together, so addMessage appends to and notifies
	 * the same list the grid shows. Both are null before loadItems runs.
	 */
	List msgList = null;
	ItemAdapter msgAdapter = null;
	/**
	 * End UI View
	 */
	
	/**
	 * Begin Global Variables
	 */
	String msgText;
	boolean isLoaded, isStarted, isVisible;
	int loopIndex, loopCount, screenWidth, screenHeight;// screenWidth/Height for bg and frame resize
	/**
	 * bgIndex and frontIndex hold the last index passed to applyBackground and applyFrame;
	 * onConfigurationChanged replays bgIndex.
	 */
	int bgIndex, frontIndex, dimDelay;
	/**
	 * End Global Variables
	 */
	
	/**
	 * Begin Common Components Creator
	 */
	CommandReceiver receiver;
	AppHelper helper;
	/**
	 * Records the time of the last back press that sent command 88; a second press within 2000 ms
	 * sends 0 instead.
	 */
	private long lastBackPressTime = 0;
	/**
	 * End Common Components Creator
	 */
	
	/**
	 * Begin Animation Creator
	 */
	Animation z1Animation, z2Animation, f1Animation, f2Animation, zs1Animation;
	Animation an1Animation, an2Animation, ban1Animation, ban2Animation, starAnimation, breatheAnimation;
	
	/**
	 * The layout showWorkLayout last made visible; it is hidden before the next one is shown.
	 */
	RelativeLayout activeWorkLayout;
	
	/**
	 * A main-looper handler for the delayed message tasks. onCreate creates it before anything can
	 * post to it.
	 */
	Handler uiHandler;
	/**
	 * Holds the single pending message task. Every new message removes it first, so only the
	 * latest timer can fire.
	 */
	Runnable msgHideTask;
	Runnable pendingTask;
	
	/**
	 * The tag lookup returns the same view on every call, so a repeated call hides that view and
	 * then shows it again.
	 */
	public final void showWorkLayout(){
		if(activeWorkLayout != null) activeWorkLayout.setVisibility(View.INVISIBLE);
		activeWorkLayout = (RelativeLayout) rootView.findViewWithTag("workLayout");
		activeWorkLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * End Animation Creator
	 */
	
	/**
	 * Begin Bitmap Resize
	 */
	Bitmap bgBitmapH = null;
	/**
	 * Skin images decoded per orientation (H for "h", S for any other value). Each is decoded on
	 * first use and then reused.
	 */
	Bitmap bgBitmapS = null;
	Bitmap frBitmapH = null;
	Bitmap frBitmapS = null;
	
	/**
	 * Records what the view currently shows. A value of 0 or more is a drawable index. -10 or -11
	 * means a skin image (horizontal or other), -100 or -101 means a stored image, and -1 means
	 * nothing has been set yet.
	 */
	private int bgIndexCache = -1;
	private int frIndexCache = -1;
	
	public final void applyBackground(int index){
		String orientation = helper.getOrientation();
		// Before the first layout pass both sizes are 0, and those zeros are what the decoders
		// receive.
		screenHeight = topLayout.getHeight();
		Log.i("jw9", "H---"+String.valueOf(screenHeight));
		screenWidth = topLayout.getWidth();
		Log.i("jw9", "H---"+String.valueOf(screenWidth));
		// The key is "bg" plus the orientation, for example "bgh". A non-empty value is passed to
		// decodeSampledBitmap as the image source.
		final String spValue = "bg" + orientation;
		final String bgStr = helper.getString(spValue, "");
		bgIndex = index;
		
		if (bgStr.equals("")){
			if (helper.crossPackage){
				if(orientation == "h"){
					Log.i("jw9", "H---"+String.valueOf(bgBitmapH == null));
					if(bgBitmapH == null){
						// If decoding returns null, the field stays null, the view and the cache
						// keep their old values, and the next call tries again.
						bgBitmapH = helper.decodeDrawable("bjh", screenWidth, screenHeight);
					}
					Log.i("jw9", "H---"+String.valueOf(bgBitmapH == null));
					if (bgBitmapH != null){
						Log.i("jw9", String.valueOf(bgBitmapH.hashCode()));
						bgView.setImageBitmap(bgBitmapH);
						bgIndexCache = -10;
					}
				} else {
					Log.i("jw9", "S---"+String.valueOf(bgBitmapS == null));
					if(bgBitmapS == null){
						bgBitmapS = helper.decodeDrawable("bjs", screenWidth, screenHeight);
					}
					Log.i("jw9", "S---"+String.valueOf(bgBitmapS == null));
					if (bgBitmapS != null){
						Log.i("jw9", String.valueOf(bgBitmapS.hashCode()));
						bgView.setImageBitmap(bgBitmapS);
						bgView.refreshDrawableState();
						
						bgIndexCache = -11;
					}
				}
			} else {
				// For example, with the cache at 2, a call with 2 does nothing. A call with 5
				// redraws and stores 5. A call with -1 redraws but keeps the old value, so the
				// cache does not fall back to -1.
				if (index != bgIndexCache){
					int _index = index == -1 ? bgIndexCache : index;
					// The image drawable is cleared so that an earlier bitmap does not cover the
					// background resource.
					bgView.setImageDrawable(null);
					bgView.setBackgroundResource(R.drawable.background0);
					bgIndexCache = _index;
				}
			}
		} else {
			Bitmap bitmap = null;
			if (orientation == "h"){
				bitmap = bgBitmapH;
			} else {
				bitmap = bgBitmapS;
			}
			// Here a bitmap already held for this orientation is used first. A newly decoded one
			// is not stored, so each call without a held bitmap decodes again.
			if (bitmap == null){
				bitmap = AppHelper.decodeSampledBitmap(bgStr, screenWidth, screenHeight);
			}
			bgView.setImageBitmap(bitmap);
			if (orientation == "h"){
				bgIndexCache = -100;
			} else {
				bgIndexCache = -101;
			}
		}
	}
	
	public final void showMessage(String msg){
		// Cancels any pending task so a hide or delayed show cannot change this message later. The
		// message stays until something else hides it.
		uiHandler.removeCallbacks(msgHideTask);
		msgView.setText(msg);
		msgLayout.setVisibility(View.VISIBLE);
	}
	
	public final void showTimedMessage(String msg, int time){
		uiHandler.removeCallbacks(msgHideTask);
		// The text is kept on the activity, where the delayed tasks, which receive only the
		// activity, can reach it.
		msgText = msg;
		if (time == 0){//show msg immediately, and don't need wait
			showMessage(msg);
		} else if(time > 0){//show msg immediately, and need wait
			msgView.setText(msgText);
			msgLayout.setVisibility(View.VISIBLE);
			
			msgHideTask = new HideViewTask(this);
			uiHandler.postDelayed(msgHideTask, time);
		} else {//wait, and then show msg
			msgHideTask = new ShowTextTask(this);
			// Negating turns the delay positive; for example, -2000 posts the task after 2000 ms.
			uiHandler.postDelayed(msgHideTask, -time);
		}
	}
	
	// appends the stored message at the given index to the list
	static void addMessage(JianXiActivity activity, int index){
		String msgJson = activity.helper.getIndexedString("msg", "", index);
		try {
			// The JSON needs an int "type" and the strings "time" and "title". "time" fills the
			// item's title and "title" fills its text. A missing key throws JSONException, which
			// is logged, and nothing is added.
			if (msgJson != ""){
				JSONObject msgObject = new JSONObject(msgJson);
				int type = msgObject.getInt("type");
				ListItem item = new ListItem();
				item.setId(index);
				item.setType(type);
				item.setTitle(msgObject.getString("time"));
				item.setText(msgObject.getString("title"));
				switch (type) {
					case 1: {
						// Type 1 also needs planId and planCount, shown as a loop label such as
						// "3/10". If either is missing, the item is dropped.
						int planId = msgObject.getInt("planId");
						int planCount = msgObject.getInt("planCount");
						item.setLoop(String.valueOf(planId) + "/" + String.valueOf(planCount));
						break;
					}
					default:
						break;
				}
				// loadItems must have run first, or the list and adapter are still null here.
				activity.msgList.add(item);
				activity.msgAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// rebuilds the grid from the given item array
	static void loadItems(JianXiActivity activity, JSONArray array){
		activity.msgList = new ArrayList<>();
		try {
			for (int i = 0; i < array.length(); i++){
				JSONObject itemJson = array.getJSONObject(i);
				// Only type 0 rows become grid items, each marked as type 12. Other rows are
				// skipped, but i still advances, so an id is the row's position. For example, rows
				// [type 1, type 0] give one item with id 1.
				switch (itemJson.getInt("type")) {
					case 0: {
						ListItem item = new ListItem();
						item.setType(12);
						item.setTitle(itemJson.getString("title"));
						// The count and unit are joined without a space, so "30" and "min" become
						// "30min".
						item.setText(itemJson.getString("count") + itemJson.getString("txtUnit"));
						item.setLoop(AppHelper.optString(itemJson, "loop"));
						item.setId(i);
						activity.msgList.add(item);
						break;
					}
					default:
						break;
				}
			}
		} catch (JSONException e) {
			// the items read so far are shown
			e.printStackTrace();
		}
		activity.msgAdapter = new ItemAdapter(activity.helper, activity.msgList);
		// The minimum item height is the display height minus 50 pixels.
		activity.msgAdapter.setMinHeight(activity.getWindowManager().getDefaultDisplay().getHeight() - 50);
		activity.gridView.setAdapter(activity.msgAdapter);
	}
	
	static void openJiFen(JianXiActivity activity){
		Intent intent = new Intent(activity.getBaseContext(), JiFenActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, which is added
		// above.
		activity.getApplication().startActivity(intent);
	}
	
	// builds the record page url from the last 15 days of stored values and opens it
	static void openZhanJi(JianXiActivity activity) throws ClassNotFoundException{
		String baseUrl = "file:///android_asset/jx/index.html?";
		// a newer page may stand in the app's own files, where no other app can write
		if (new File(activity.getFilesDir() + "/jx/index.html").exists()){
			baseUrl = "file://" + activity.getFilesDir() + "/jx/index.html?";
		}
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat labelFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
		String[] events = activity.helper.getStringArray(R.array.event);
		String points = "[";
		String today = activity.helper.getStringById(R.string.today);
		String names = "[";
		String dates = "[";
		// Builds quoted arrays for the page. names looks like ['a','b'], and points holds one row
		// of 15 day values per event, like [[0,...,3],[1,...,0]]. dates is filled only while i is
		// 0, and its last label is the localized "today" string.
		for (int i = 0; i < events.length; i++){
			String row = points + "[";
			names = names + "'" + events[i] + "'";
			if (i < events.length - 1){
				names = names + ",";
			}
			for (int day = 0; day < 15; day++){
				// Day 0 is 14 days ago and day 14 is now. The largest offset, 86400000 * 14 =
				// 1209600000, still fits in an int.
				long time = System.currentTimeMillis() - 86400000 * (14 - day);
				String dayKey = dayFormat.format(Long.valueOf(time));
				String dayLabel = labelFormat.format(Long.valueOf(time));
				// Reads event i's value stored under the eight-digit day key, or 0 if there is
				// none.
				row = row + activity.helper.getIndexedInt(dayKey, 0, i);
				if (day < 14){
					row = row + ",";
				}
				if (i == 0){
					if (day == 14){
						dates = dates + "'" + today + "']";
					} else {
						dates = dates + "'" + dayLabel + "',";
					}
				}
			}
			points = row + "]";
			if (i < events.length - 1){
				points = points + ",";
			}
		}
		String pointsJson = points + "]";
		String namesJson = names + "]";
		// Parameters a to h carry the stored counters and best levels. x, p and t carry the names,
		// points and dates built above. fx and fxt are the share texts, URL-encoded.
		String query = "a=" + activity.helper.getInt("xunCount", 0) + "&b=" + activity.helper.getInt("xunIndex", 0) + "&c="
				+ activity.helper.getInt("levelMax0", 0) + "&d=" + activity.helper.getInt("levelMax1", 0) + "&e="
				+ activity.helper.getInt("levelMax2", 0) + "&f=" + activity.helper.getInt("levelMax3", 0) + "&g="
				+ activity.helper.getInt("levelMax4", 0) + "&h=" + activity.helper.getInt("levelMax5", 0) + "&x=" + namesJson
				+ "&p=" + pointsJson + "&t=" + dates
				+ "&fx=" + URLEncoder.encode(activity.helper.getStringById(R.string.sns_content))
				+ "&fxt=" + URLEncoder.encode(activity.helper.getStringById(R.string.sns_title));
		String url = baseUrl + query;
		// Indexes events[0] to events[5], so the event array must have at least six entries or
		// this throws ArrayIndexOutOfBoundsException.
		String shareContent = activity.helper.getStringById(R.string.sns_content) + events[0]
				+ " " + activity.helper.getInt("levelMax0", 0) + "," + events[1] + " "
				+ activity.helper.getInt("levelMax1", 0) + "," + events[2] + " "
				+ activity.helper.getInt("levelMax2", 0) + ", " + events[3] + " "
				+ activity.helper.getInt("levelMax3", 0) + "," + events[4] + " "
				+ activity.helper.getInt("levelMax4", 0) + "," + events[5] + " "
				+ activity.helper.getInt("levelMax5", 0) + ". "
				+ dayFormat.format(Long.valueOf(System.currentTimeMillis()));
		String shareTitle = activity.helper.getStringById(R.string.sns_title);
		Intent intent;
		// With a skin package, "jw.xun.skin.MainActivity" is loaded through the skin's class
		// loader, and a missing class throws ClassNotFoundException to the caller. Without one,
		// ZhanJiActivity opens the "url" extra.
		if (activity.helper.crossPackage){
			intent = new Intent(activity.helper.pluginContext, activity.helper.pluginContext.getClassLoader().loadClass("jw.xun.skin.MainActivity"));
		} else {
			intent = new Intent(activity.getBaseContext(), ZhanJiActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("content", shareContent);
		bundle.putString("title", shareTitle);
		intent.putExtras(bundle);
		activity.getApplication().startActivity(intent);
	}
	
	public final void initViews(){
		App app = (App) getApplicationContext();
		helper = app.skinHelper;
		if(helper == null){
			app.initSkin();
			helper = app.skinHelper;
		}
		
		// Inflating with the skin context makes the layout and its resources come from the skin
		// package when one is active.
		final LayoutInflater inflater = LayoutInflater.from(helper.pluginContext);
		rootView = inflater.inflate(helper.getLayoutId("jxxl"), null);
		setContentView(rootView);
		
		// Views are found by tag rather than by R.id, so the lookup works whatever ids the skin's
		// layout assigns.
		topLayout = (FrameLayout) rootView.findViewWithTag("topLayout");
		workLayout = (RelativeLayout) rootView.findViewWithTag("workLayout");
		menuLayout = (RelativeLayout) rootView.findViewWithTag("menuOLayout");
		contentLayout = (RelativeLayout) rootView.findViewWithTag("contentLayout");
		
		gridView = (GridView) rootView.findViewWithTag("gridView");
		menuZsView = (ImageView) rootView.findViewWithTag("menuZsView");
		bgView = (ImageView) rootView.findViewWithTag("bgView");
		frView = (ImageView) rootView.findViewWithTag("frView");
		msgLayout = (RelativeLayout) rootView.findViewWithTag("msgLayout");
		// The search runs inside msgLayout, so msgLayout must be found first.
		msgView = (TextView) msgLayout.findViewWithTag("msgView");
		appInfo = (TextView) rootView.findViewWithTag("appInfo");
		titleView = (TextView) rootView.findViewWithTag("titleView");
		animLayout = (RelativeLayout) rootView.findViewWithTag("anLayout");
		unitView = (TextView) rootView.findViewWithTag("unitView");
		contentView = (TextView) rootView.findViewWithTag("contentView");
		loopView = (TextSwitcher) rootView.findViewWithTag("loopView");
		toolbarView = (TextView) rootView.findViewWithTag("toolbarView");
		
		z1Animation = helper.loadAnimation("z1");
		z2Animation = helper.loadAnimation("z2");
		
		f1Animation = helper.loadAnimation("f1");
		f2Animation = helper.loadAnimation("f2");
		
		zs1Animation = helper.loadAnimation("zs1");
		
		an1Animation = helper.loadAnimation("an1");
		an2Animation = helper.loadAnimation("an2");
		ban1Animation = helper.loadAnimation("ban1");
		ban2Animation = helper.loadAnimation("ban2");
		
		starAnimation = helper.loadAnimation("xingxing");
		breatheAnimation = helper.loadAnimation("huxi");
		
		workLayout.setOnTouchListener(new JianXiTouchListener(this));
		
		toolbarView.setOnTouchListener(new PanelTouchListener(this));
	}
	
	public final void applyFrame(int index){
		String orientation = helper.getOrientation();
		screenHeight = topLayout.getHeight();
		Log.i("jw9", "H---"+String.valueOf(screenHeight));
		screenWidth = topLayout.getWidth();
		Log.i("jw9", "H---"+String.valueOf(screenWidth));
		final String spValue = "fr" + orientation;
		String bgStr = helper.getString(spValue, "");
		frontIndex = index;
		if (bgStr.equals("")){
			// Matches applyBackground, but with the "fr" keys and the skin drawables "jjh" and
			// "jjs".
			if (helper.crossPackage){
				if(orientation == "h"){
					if(frBitmapH == null){
						frBitmapH = helper.decodeDrawable("jjh", screenWidth, screenHeight);
					}
					if (frBitmapH != null){
						Log.i("jw9", String.valueOf(frBitmapH.hashCode()));
						frView.setImageBitmap(frBitmapH);
						
						frIndexCache = -10;
					}
				} else {
					Log.i("jw9", "S---"+String.valueOf(frBitmapS == null));
					if(frBitmapS == null){
						frBitmapS = helper.decodeDrawable("jjs", screenWidth, screenHeight);
					}
					Log.i("jw9", "S---"+String.valueOf(frBitmapS == null));
					if (frBitmapS != null){
						Log.i("jw9", String.valueOf(frBitmapS.hashCode()));
						frView.setImageBitmap(frBitmapS);
						frView.refreshDrawableState();
						
						frIndexCache = -11;
					}
				}
			} else {
				// Without a skin, the frame view is left unchanged and only the cache index is
				// updated. As in applyBackground, -1 keeps the old value.
				if (index != frIndexCache){
					frIndexCache = index == -1 ? frIndexCache : index;
				}
			}
		} else {
			Bitmap bitmap = null;
			if (orientation == "h"){
				bitmap = frBitmapH;
			} else {
				bitmap = frBitmapS;
			}
			if (bitmap == null){
				bitmap = AppHelper.decodeSampledBitmap(bgStr, screenWidth, screenHeight);
			}
			frView.setImageBitmap(bitmap);
			if (orientation == "h"){
				frIndexCache = -100;
			} else {
				frIndexCache = -101;
			}
		}
	}
	
	/**
	 * End Bitmap Resize
	 **/
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the background is re-applied here, with its last index; the frame is not refreshed.
		applyBackground(bgIndex);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created before the receiver is registered, so commands that post message tasks always
		// find a handler.
		uiHandler = new Handler(Looper.getMainLooper());
		
		receiver = new CommandReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("jw.xun");
		registerReceiver(receiver, filter);
		
		initViews();
		
		// Each creation of the screen resets the "completedLoop" counter to 0.
		helper.putInt("completedLoop", 0);
		
		helper.sendSimpleCommand(3);
		
		Log.i("jw9", "start");
	}
	
	
	/**
	 * Begin App Lifecycle Method
	 */
	private PowerManager.WakeLock wakeLock;
	private PowerManager powerManager;
	
	@Override
	public void onDestroy() {
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// Returns the window to the system brightness. wakeLock is set in onResume, so this relies
		// on a resume having run.
		attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		getWindow().setAttributes(attributes);
		wakeLock.release();
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The menu key sends command 11 and opens settingActivity in a new task.
			helper.sendSimpleCommand(11);
			Intent intent = new Intent(getBaseContext(), settingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle localBundle = new Bundle();
			intent.putExtras(localBundle);
			getApplication().startActivity(intent);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// For example, presses at 0 ms and 1500 ms send 88 and then 0, while presses at 0 ms
			// and 2500 ms send 88 twice. Returning true keeps the default back action from closing
			// the activity.
			if ((System.currentTimeMillis() - this.lastBackPressTime) > 2000){
				helper.sendSimpleCommand(88);
				lastBackPressTime = System.currentTimeMillis();
			} else {
				helper.sendSimpleCommand(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.i("jw9", "onPause");
	}
	
	@Override
	public void onResume() {
		// Command 81 goes out before the lock is taken and super.onResume runs; command 12 goes
		// out after both.
		helper.sendSimpleCommand(81);

		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// a lock from an earlier resume would otherwise never be released
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		// PARTIAL_WAKE_LOCK keeps the CPU running while the screen may still turn off.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CPUKeepRunning");
		wakeLock.acquire();
		super.onResume();
		Log.i("jw9", "onResume");
		helper.sendSimpleCommand(12);
	}
	/**
	 * End App Lifecycle Method
	 */
}
