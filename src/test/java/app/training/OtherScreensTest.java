/*
 * Robolectric tests that drive the app's other screens through AppRunner: the plan list, settings,
 * points, records, skins and coaches, plus the background picture flow. Each test makes its own
 * AppRunner and either launches the app up to the training screen or starts one screen alone with
 * a NEW_TASK intent, then calls run(ms) so that asked-for activities start and finished ones are
 * destroyed. Rows are taken from each grid's adapter, and views are found by tag in the window's
 * decor view. Results are read from the command broadcasts in runner.sent, the intents for other
 * apps in runner.outside, and the "xun" preferences.
 */
package app.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import app.data.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	/**
	 * Returns null when no view is tagged "listview", which the coach edit check relies on.
	 */
	static GridView grid(Activity screen) {
		return (GridView) screen.getWindow().getDecorView().findViewWithTag("listview");
	}

	/**
	 * Asks the adapter for the row with no view to reuse; the reuse checks instead pass an earlier
	 * row as the second argument.
	 */
	static View row(Activity screen, int position) {
		GridView grid = grid(screen);
		return grid.getAdapter().getView(position, null, grid);
	}

	/**
	 * Throws if no view has the tag or the tagged view is not a TextView.
	 */
	static String text(View row, String tag) {
		return ((TextView) row.findViewWithTag(tag)).getText().toString();
	}

	static void click(Activity screen, String tag) {
		screen.getWindow().getDecorView().findViewWithTag(tag).performClick();
	}

	/**
	 * run(400) is two LAUNCH_MS steps: the first collects the activity asked for by the MENU key
	 * and starts it after 200 ms, and the second handles anything that start asked for.
	 */
	static AppRunner openSettings(AppRunner runner) {
		runner.openTraining().training().onKeyDown(KeyEvent.KEYCODE_MENU,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		return runner.run(400);
	}

	/**
	 * Makes the parent directories first so that a path under a fresh directory can be written;
	 * the 8x8 PNG gives the crop and the bitmap decoder a real picture.
	 */
	static void picture(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void planListShowsTheShippedPlanAndStartsTheTappedOne() {
		AppRunner runner = new AppRunner().openTraining();
		// On the training screen, Back opens the plan list, which the next run starts.
		runner.training().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		planActivity plans = runner.run(400).activity(planActivity.class);
		// Nothing is stored under "plans", so the one row comes from the shipped plans.
		assertEquals(1, grid(plans).getAdapter().getCount());
		assertEquals("Morning training", text(row(plans, 0), "li_title"));
		assertEquals("07:00", text(row(plans, 0), "li_content"));

		row(plans, 0).performClick();
		runner.run(400);
		// Counts every command 2 broadcast since launch, not only the ones the tap caused.
		assertEquals(2, runner.count(2));
		assertEquals(0, runner.service().planIndex);
		// training() returns the newest JianXiActivity in start order, so it differs from
		// activities.get(1) once a later training screen has started.
		assertTrue(runner.training() != runner.activities.get(1));
		assertEquals("Morning training", runner.training().titleView.getText().toString());

		// The add button's intent names no class in this package, so AppRunner records it in
		// outside instead of starting it.
		click(plans, "toolbarAddView");
		runner.run(200);
		assertEquals("http://www.diandian.com/tag/jxmsg", runner.outside.get(0).getDataString());
		click(plans, "toolbarBackView");
		assertTrue(plans.isFinishing());
	}

	@Test
	public void planListKeysOpenSettingsAndStopTheServiceOnABackTwice() {
		// Only launch(), not openTraining(), so the plan list is started straight over the
		// launcher screen.
		AppRunner runner = new AppRunner().launch();
		runner.app.startActivity(new Intent(runner.app, planActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		planActivity plans = runner.run(400).activity(planActivity.class);
		plans.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		runner.run(400);
		assertNotNull(runner.activity(settingActivity.class));
		plans.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// One Back press sends no command 0.
		assertEquals(0, runner.run(200).count(0));
		plans.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A second Back, 200 ms later, sends one command 0, and the service has stopped itself.
		assertEquals(1, runner.run(200).count(0));
		assertTrue(shadowOf(runner.service()).isStoppedBySelf());
	}

	@Test
	public void planListListsOnlyTheType9PlansOfTheStoredOnes() {
		AppRunner runner = new AppRunner();
		// Single-quoted JSON, which org.json accepts; only the two type 9 entries become rows, so
		// C is at position 1.
		runner.prefs().edit().putString("plans",
				"[{'type':9,'title':'A','time':'08:00'},{'type':1,'title':'B','time':'09:00'},"
						+ "{'type':9,'title':'C','time':'20:00'}]").commit();
		runner.app.startActivity(new Intent(runner.app, planActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		planActivity plans = runner.run(400).activity(planActivity.class);
		assertEquals(2, grid(plans).getAdapter().getCount());
		assertEquals("C", text(row(plans, 1), "li_title"));
		assertEquals("20:00", text(row(plans, 1), "li_content"));
	}

	private static planActivity importPlans(AppRunner runner, String json) throws IOException {
		File file = new File(runner.app.getCacheDir(), "plans.json");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(json.getBytes("UTF-8"));
		}
		// The intent names no component, so AppRunner.start resolves it through the package
		// manager; if no activity in this package handles a JSON view, it goes to outside and the
		// activity lookup returns null.
		runner.app.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/json")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// 600 ms gives three LAUNCH_MS steps for the resolved screen to start and read the file.
		return runner.run(600).activity(planActivity.class);
	}

	@Test
	public void importingAPlanFileReplacesPlansByMsgIdAndAppendsNewOnes() throws Exception {
		AppRunner runner = new AppRunner();
		// Both entries are stored in file order, so index 1 is the msgId 7 entry and row 1 shows
		// Lunch.
		planActivity plans = importPlans(runner, "[{\"type\":9,\"title\":\"Early\",\"time\":\"06:30\",\"msgId\":1},"
				+ "{\"type\":9,\"title\":\"Lunch\",\"time\":\"12:00\",\"msgId\":7}]");
		JSONArray stored = new JSONArray(plans.store.getString("plans", ""));
		assertEquals(2, stored.length());
		assertEquals("Early", stored.getJSONObject(0).getString("title"));
		assertEquals(7, stored.getJSONObject(1).getInt("msgId"));
		assertEquals(2, grid(plans).getAdapter().getCount());
		assertEquals("Lunch", text(row(plans, 1), "li_title"));
	}

	@Test
	public void importingAFileThatIsNotAnArrayChangesNothing() throws Exception {
		AppRunner runner = new AppRunner();
		// A JSON object, not an array: "plans" stays unset, and the list still shows the single
		// shipped plan.
		planActivity plans = importPlans(runner, "{\"type\":9}");
		assertEquals("", plans.store.getString("plans", ""));
		assertEquals(1, grid(plans).getAdapter().getCount());
	}

	@Test
	public void settingsMenuRowsSend84WithTheirIdsAndEachOpensItsPart() {
		AppRunner runner = openSettings(new AppRunner());
		settingActivity settings = runner.activity(settingActivity.class);
		String[] texts = { "Home page", "Points:0", "Records", "Background picture", "Donate", "Speech engine",
				"Sound only", "Speech", "Skins" };
		assertEquals(texts.length, grid(settings).getAdapter().getCount());
		List<Integer> ids = new ArrayList<>();
		// Each pass taps one row and runs 200 ms, so the row's broadcast is delivered and any
		// screen it asks for is started.
		for (int i = 0; i < texts.length; i++) {
			View row = row(settings, i);
			row.performClick();
			Intent sent = null;
			for (Intent each : runner.run(200).sent)
				sent = each.getIntExtra("cmd", -1) == 84 ? each : sent;
			ids.add(sent.getIntExtra("data", -1));
			// the row's text view is tagged with its id
			assertEquals(texts[i], ((TextView) row.findViewWithTag(ids.get(i))).getText().toString());
		}
		// Lets the last row's ask start before the outside intents and opened screens are checked.
		runner.run(200);
		assertEquals("[74, 72, 73, 77, 75, 76, 65, 64, 87]", ids.toString());
		// The three outside intents come, in this order, from rows 0, 4 and 5.
		assertEquals("http://blog.example/?tag=apk", runner.outside.get(0).getDataString());
		assertEquals("https://me.alipay.com/demo", runner.outside.get(1).getDataString());
		assertEquals("http://www.appchina.com/app/com.iflytek.tts/", runner.outside.get(2).getDataString());
		assertNotNull(runner.activity(JiFenActivity.class));
		assertNotNull(runner.activity(ZhanJiActivity.class));
		assertNotNull(runner.activity(skinActivity.class));
		assertEquals(1, runner.count(65));
		assertEquals(1, runner.count(64));
		// Row 6, "Sound only", is the one that leaves 1 under soundType.
		assertEquals(1, settings.store.getInt("soundType", 0));

		// Row 3 opened this dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Background picture", shadowOf(dialog).getTitle().toString());
		int resumes = runner.count(12);
		// Cancelling the dialog sends exactly one more command 12.
		dialog.cancel();
		runner.run(200);
		assertEquals(resumes + 1, runner.count(12));

		click(settings, "toolbarBackView");
		assertTrue(settings.isFinishing());
	}

	@Test
	public void settingsOpenWithoutTheTrainingScreenAndAButtonRowSendsItsId() {
		AppRunner runner = new AppRunner();
		// as when the process is started again on this screen
		runner.app.startActivity(new Intent(runner.app, settingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// The settings screen opens with no service and no training screen, and still shows all
		// nine rows.
		settingActivity settings = runner.run(400).activity(settingActivity.class);
		assertEquals(9, grid(settings).getAdapter().getCount());
		ListItem button = new ListItem();
		button.setType(7);
		button.setText("Records");
		button.setId(73);
		List<ListItem> items = new ArrayList<>();
		items.add(button);
		// A fresh adapter over one type 7 item with id 73; tapping the row's first child sends
		// that id, and the records screen opens.
		View row = new ItemAdapter(settings.store, items).getView(0, null, grid(settings));
		((ViewGroup) row).getChildAt(0).performClick();
		assertNotNull(runner.run(400).activity(ZhanJiActivity.class));
	}

	@Test
	public void pointsRowShowsTheRoundsAgainOnResume() {
		AppRunner runner = openSettings(new AppRunner());
		settingActivity settings = runner.activity(settingActivity.class);
		runner.run(400);
		row(settings, 1).performClick();
		JiFenActivity points = runner.run(400).activity(JiFenActivity.class);
		// c() adds one round. Then Back finishes the points screen, and the next run destroys it
		// and resumes settings.
		new JiFenListener(points).c();
		points.onBackPressed();
		runner.run(400);
		// Each settings row's text view is tagged with its id, and 72 is the points row, as the id
		// list in the earlier test shows.
		TextView shown = (TextView) settings.rootView.findViewWithTag(72);
		assertEquals("Points:1", shown.getText().toString());
	}

	@Test
	public void backgroundPictureFromTheCameraOrTheGalleryGoesThroughTheCrop() throws Exception {
		AppRunner runner = openSettings(new AppRunner());
		settingActivity settings = runner.activity(settingActivity.class);
		AppHelper store = settings.store;
		row(settings, 3).performClick();
		runner.run(200);
		// Item 0 is the camera branch of BackgroundChoiceListener: ACTION_IMAGE_CAPTURE with
		// EXTRA_OUTPUT set to photoFile, request 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = runner.run(200).outside.get(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals(Uri.fromFile(settings.photoFile), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// a cancelled camera asks for no crop
		shadowOf(settings).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertEquals(1, runner.run(200).outside.size());
		// Writes a real picture to photoFile before the OK result, so that the crop has a file to
		// work on.
		picture(settings.photoFile);
		shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = runner.run(200).outside.get(1);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(settings.photoFile), crop.getData());
		// An accepted crop writes the picture to cache as "bg" + orientation + ".png", stores that
		// path under the same key and deletes photoFile.
		shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, null);
		String key = "bg" + store.getOrientation();
		File saved = new File(runner.app.getCacheDir(), key + ".png");
		assertEquals(saved.getAbsolutePath(), store.getString(key, ""));
		assertTrue(saved.exists());
		assertFalse(settings.photoFile.exists());
		JianXiActivity screen = runner.training();
		// After command 19 with data 9, the training screen shows the saved file as a bitmap.
		runner.send(19, 9);
		assertTrue(screen.bgView.getDrawable() instanceof BitmapDrawable);

		row(settings, 3).performClick();
		runner.run(200);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = runner.run(200).outside.get(2);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picked = Uri.fromFile(saved);
		// The picked Uri goes into the crop unchanged, as the next check shows.
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		crop = runner.run(200).outside.get(3);
		assertEquals(picked, crop.getData());
		// as on a device, a file that the crop did not write decodes to no picture; a cancelled
		// crop keeps the picture
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		shadowOf(settings).receiveResult(crop, Activity.RESULT_CANCELED, null);
		// The stored path stays as it was after the cancelled crop.
		assertEquals(saved.getAbsolutePath(), store.getString(key, null));
		// an empty setting read back from storage is not the literal ""
		store.putString(key, new String());
		runner.send(19, 9);
		assertNull(screen.bgView.getDrawable());
		// With no picture, bgView has no drawable and its background is the background0 resource.
		assertEquals(R.drawable.background0, shadowOf(screen.bgView.getBackground()).getCreatedFromResId());
	}

	@Test
	public void pointsScreenShowsTheRoundsTheAdPlaceholderAndTheRewardAddsARound() {
		AppRunner runner = new AppRunner();
		// The rounds key is read from the store under "round", and "r" is its fallback, so seeding
		// "r" sets the rounds shown.
		runner.prefs().edit().putInt("r", 2).commit();
		runner.app.startActivity(new Intent(runner.app, JiFenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		JiFenActivity points = runner.run(400).activity(JiFenActivity.class);
		assertEquals("2", points.contentView.getText().toString());
		assertEquals("Ad", points.adView.getText().toString());
		// Until the screen is finished, the ad view is in the window.
		assertTrue(points.adView.isAttachedToWindow());

		JiFenListener listener = new JiFenListener(points);
		listener.c();
		assertEquals("3", points.contentView.getText().toString());
		assertEquals(3, points.helper.getInt(points.helper.getString("round", "r"), 0));
		// a() hides infoView, b() shows it again, and d() hides the ad view.
		listener.a();
		assertEquals(View.INVISIBLE, points.infoView.getVisibility());
		listener.b();
		assertEquals(View.VISIBLE, points.infoView.getVisibility());
		listener.d();
		assertEquals(View.INVISIBLE, points.adView.getVisibility());
		// the reward adds one to at most five rounds
		points.helper.putInt(points.helper.getString("round", "r"), 9);
		// Worked case: 9 stored is capped to 5, then one is added, so the screen shows 6.
		listener.c();
		assertEquals("6", points.contentView.getText().toString());

		points.finish();
		// The run destroys the finished screen, and its ad view is detached.
		runner.run(400);
		assertFalse(points.adView.isAttachedToWindow());
	}

	@Test
	public void recordsScreenLoadsTheRecordsPageWithTheStoredFigures() throws Exception {
		AppRunner runner = new AppRunner();
		// Today's key is the date as yyyyMMdd followed by "0"; its 12 ends the first series in p,
		// after fourteen zeros.
		String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
		runner.prefs().edit().putInt(today + "0", 12)
				.putInt("xunCount", 30).putInt("xunIndex", 2).putInt("levelMax0", 6).putInt("levelMax5", 9).commit();
		// a page that another app put on the shared storage is not loaded
		picture(new File(Environment.getExternalStorageDirectory(), "jx/index.html"));
		// Command 73 opens the records screen, so no settings screen is needed here.
		runner.openTraining().send(73, null);
		ZhanJiActivity records = runner.run(400).activity(ZhanJiActivity.class);
		String url = shadowOf((WebView) records.findViewById(R.id.webView1)).getLastLoadedUrl();
		// The seeded 30, 2, 6 and 9 show up as a, b, c and h, and the page comes from the app's
		// assets.
		assertTrue(url, url.startsWith("file:///android_asset/jx/index.html?a=30&b=2&c=6&d=0&e=0&f=0&g=0&h=9&x=['Push-ups',"));
		assertTrue(url, url.contains("&p=[[0,0,0,0,0,0,0,0,0,0,0,0,0,0,12],[0,"));
		assertTrue(url, url.contains("'Today']&fx="));
		// Throws if the page is not among the app's assets.
		runner.app.getAssets().open("jx/index.html").close();

		openSettings(runner);
		row(runner.activity(settingActivity.class), 2).performClick();
		ZhanJiActivity again = runner.run(400).activity(ZhanJiActivity.class);
		assertTrue(again != records);
		// Opened a second time from settings row 2, the screen is a new activity that loads the
		// same address up to "&fx=".
		assertEquals(url.substring(0, url.indexOf("&fx=")), shadowOf((WebView) again.findViewById(R.id.webView1))
				.getLastLoadedUrl().substring(0, url.indexOf("&fx=")));
	}

	@Test
	public void skinScreenListsTheDefaultAndInstalledSkinsAndATapChoosesOne() {
		AppRunner runner = new AppRunner();
		PackageInfo skin = new PackageInfo();
		skin.packageName = "jw.xun.skin.blue";
		skin.applicationInfo = new ApplicationInfo();
		skin.applicationInfo.packageName = skin.packageName;
		skin.applicationInfo.nonLocalizedLabel = "Blue";
		// An installed package whose name starts like the skin packages is listed under its label.
		shadowOf(runner.app.getPackageManager()).installPackage(skin);
		openSettings(runner);
		row(runner.activity(settingActivity.class), 8).performClick();
		skinActivity skins = runner.run(600).activity(skinActivity.class);
		assertEquals(2, grid(skins).getAdapter().getCount());
		// After 15 s the list still has two rows, so a refresh adds no duplicate.
		runner.run(15000);
		assertEquals(2, grid(skins).getAdapter().getCount());
		assertEquals("Blue", text(row(skins, 1), "li_title"));
		// a row of a skin, used again for the default one, shows and sends no skin
		View reused = grid(skins).getAdapter().getView(0, row(skins, 1), grid(skins));
		assertEquals("", text(reused, "li_title"));
		reused.performClick();
		runner.run(200);
		// Nothing is stored under "skin" after the tap.
		assertEquals("", runner.prefs().getString("skin", ""));

		View chosen = row(skins, 1);
		// The long click is taken, but it sends no broadcast in the next 200 ms.
		assertTrue(chosen.performLongClick());
		int sent = runner.sent.size();
		runner.run(200);
		assertEquals(sent, runner.sent.size());
		JianXiActivity screen = runner.training();
		View before = screen.rootView;
		row(skins, 0).performClick();
		runner.run(200);
		// By this point, command 86 has been sent twice.
		assertEquals(2, runner.count(86));
		// The training screen has rebuilt its rootView.
		assertTrue(screen.rootView != before);
		chosen.performClick();
		runner.run(200);
		// Tapping the installed skin's row stores its package name under "skin".
		assertEquals("jw.xun.skin.blue", screen.helper.getString("skin", ""));

		click(skins, "toolbarAddView");
		runner.run(200);
		assertEquals("http://blog.example/?tag=skinapk", runner.outside.get(runner.outside.size() - 1).getDataString());
		click(skins, "toolbarBackView");
		assertTrue(skins.isFinishing());
	}

	@Test
	public void coachScreenListsTheIdealsCoachesAndATapTogglesOne() {
		AppRunner runner = new AppRunner();
		// Ideal 2 lists coaches 3 and 5. Coach 3 has a count of 4; coach 5 has no count and is
		// stored as not selected.
		runner.prefs().edit().putInt("coachIds2", 2)
				.putInt("coachIds2_0", 3).putInt("coachIds2_1", 5).putInt("coachCount3", 4)
				.putBoolean("coachSelected5", false).commit();
		runner.app.startActivity(new Intent(runner.app, coachActivity.class).putExtra("id", 2)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		coachActivity coaches = runner.run(400).activity(coachActivity.class);
		assertEquals("Ideal 2", ((TextView) coaches.getWindow().getDecorView().findViewWithTag("toolbarTitleView"))
				.getText().toString());
		assertEquals(2, grid(coaches).getAdapter().getCount());
		View first = row(coaches, 0);
		assertEquals("Coach 3", text(first, "li_title"));
		assertEquals("4", text(first, "li_text"));
		assertEquals(1f, first.getAlpha(), 0);
		View second = row(coaches, 1);
		assertEquals("Coach 5", text(second, "li_title"));
		assertEquals("1", text(second, "li_text"));
		// A coach that is not selected is drawn at half alpha.
		assertEquals(0.5f, second.getAlpha(), 0);
		second.performClick();
		// A tap flips the selection and the alpha at once, with no run needed.
		assertEquals(1f, second.getAlpha(), 0);
		first.performClick();
		assertEquals(0.5f, first.getAlpha(), 0);
		// a disabled coach's row, used again for an enabled one
		assertEquals(1f, grid(coaches).getAdapter().getView(0, row(coaches, 1), grid(coaches)).getAlpha(), 0);

		assertTrue(first.performLongClick());
		coachEditActivity edit = runner.run(400).activity(coachEditActivity.class);
		// The edit screen has no grid and has already finished.
		assertNull(grid(edit));
		assertTrue(edit.isFinishing());
		click(coaches, "toolbarBackView");
		assertTrue(coaches.isFinishing());
	}

	@Test
	public void coachScreenFallsBackToCoach0ForIdeal0AndClosesWithoutAnId() {
		AppRunner runner = new AppRunner();
		runner.app.startActivity(new Intent(runner.app, coachActivity.class).putExtra("id", 0)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		coachActivity coaches = runner.run(400).activity(coachActivity.class);
		assertEquals(1, grid(coaches).getAdapter().getCount());
		// With nothing stored for ideal 0, the list falls back to a single row, Coach 0.
		assertEquals("Coach 0", text(row(coaches, 0), "li_title"));
		// Without an "id" extra, the coach screen finishes at once.
		runner.app.startActivity(new Intent(runner.app, coachActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		runner.run(200);
		assertTrue(runner.activity(coachActivity.class) != coaches);
		assertTrue(runner.activity(coachActivity.class).isFinishing());
	}
}
