/*
 * Drives the service and the training screen through an AppRunner on Robolectric's clock and
 * checks what the screen, the stored settings and the spoken text show at set times. Most tests
 * open the training screen and advance the clock with run or runUntil. They act through touches,
 * key events, broadcasts, sensor events or runner.send with a command number, and read results
 * from the runner's tallies and sent list. Two small helpers read text from plain views and from
 * rows of the step grid. The last test uses AppHelper alone, with no runner.
 */
package app.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.data.AppHelper;

/**
 * The service and the training screen run the shipped plan. Times are from the opening of the
 * training screen: the countdown loads the first item (push-ups, a 3 s rest) at 10.1 s, and it
 * starts at 14.1 s.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingFlowTest {

	/**
	 * Each of these times lies 400 ms after its event (2.1 s, 10.1 s, 14.1 s), so a run to it has
	 * passed the event. Differences such as LOADED - 5500 advance from the previous checkpoint.
	 */
	static final int LIST = 2500, LOADED = 10500, RUNNING = 14500;

	static String text(TextView view) {
		return view.getText().toString();
	}

	/**
	 * The row is built fresh through the adapter with no view to reuse, and the field is found by
	 * its tag.
	 */
	static String row(JianXiActivity screen, int position, String tag) {
		View row = screen.gridView.getAdapter().getView(position, null, screen.gridView);
		return text((TextView) row.findViewWithTag(tag));
	}

	@Test
	public void waitScreenThenStepListThenCountdownStartsTheFirstItem() {
		AppRunner runner = new AppRunner().openTraining();
		JianXiActivity screen = runner.training();
		assertEquals("Morning training", text(screen.titleView));
		assertEquals("Get ready", text((TextView) screen.loopView.getCurrentView()));
		assertEquals("0", text(screen.contentView));
		assertEquals("min", text(screen.unitView));
		assertEquals("Touch the bar to pause", text(screen.msgView));

		// At 2.5 s the step list holds all five steps from the service's config. The loop column
		// reads done/total, so the third row has 0 of 2 loops and the fourth 1 of 2.
		runner.run(LIST);
		JSONArray steps = AppHelper.optJSONArray(runner.service().configJson, "steps");
		assertEquals(5, steps.length());
		assertEquals(steps.length(), screen.gridView.getAdapter().getCount());
		assertEquals("Push-ups", row(screen, 0, "li_title"));
		assertEquals("6 reps", row(screen, 0, "li_text"));
		assertEquals("1/1", row(screen, 0, "li_loop"));
		assertEquals("0/2", row(screen, 2, "li_loop"));
		assertEquals("1/2", row(screen, 3, "li_loop"));

		// At 5.5 s the wait has turned into a seconds countdown, which shows 4.
		runner.run(5500 - LIST);
		assertEquals("4", text(screen.contentView));
		assertEquals("s", text(screen.unitView));

		runner.run(LOADED - 5500);
		assertEquals("Push-ups", text(screen.titleView));
		assertEquals("6", text(screen.contentView));
		assertEquals("Rest 3 s", text(screen.msgView));
		// While loaded but not started, the screen's loop index is 39 and the service isn't
		// running. At start it moves to 41, and 40 is recorded once.
		assertEquals(39, screen.loopIndex);
		assertFalse(runner.service().running);

		runner.run(RUNNING - LOADED);
		assertEquals("6 push-ups, about 1 min", text(screen.msgView));
		assertTrue(runner.service().running);
		assertEquals(40, runner.service().startCommand);
		assertEquals(41, screen.loopIndex);
		assertEquals(1, runner.count(40));
	}

	@Test
	public void aTouchIsARepWhichIsSpokenAndReachingTheTargetStoresTheLevelAndLoadsTheNext() {
		AppRunner runner = new AppRunner().openTraining();
		ShadowTextToSpeech speech = AppRunner.speechReady();
		runner.run(RUNNING);
		JianXiActivity screen = runner.training();
		// Runs to the first item's start, so the touch lands on a counting item. The 1.6 s lets
		// the rep be shown and spoken.
		AppRunner.touch(screen.workLayout, true);
		runner.run(1600);
		assertEquals("1", text(screen.contentView));
		assertEquals("1", speech.getLastSpokenText());

		// A further 13 s carries the count to the target of 6. The level is then stored under
		// several keys at index 0: "fail" reads 0 and not its default of -1, so it was written. An
		// end time is kept, "Level complete" is spoken and the next item is loaded.
		runner.run(13000);
		AppHelper helper = screen.helper;
		String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
		assertEquals(6, helper.getIndexedInt("levelMaxT", 0, 0));
		assertEquals(6, helper.getIndexedInt(today, 0, 0));
		assertEquals(6, helper.getIndexedInt("x", 0, 0));
		assertTrue(helper.getIndexedLong("endTime", 0) > 0);
		assertEquals(0, helper.getIndexedInt("fail", -1, 0));
		assertTrue(speech.getSpokenTextList().contains("Level complete"));
		assertEquals(1, runner.count(7));
		assertEquals("Sit-ups", text(screen.titleView));
	}

	@Test
	public void eachCountTypePromptsAsItsCodeSaysThenCountsToItsTarget() {
		AppRunner runner = new AppRunner().openTraining();
		ShadowTextToSpeech speech = AppRunner.speechReady();
		JianXiActivity screen = runner.training();
		// push-ups (2): two prompts, then a silent pass ends prompting
		runner.run(RUNNING + 3000);
		// The tally for 57 counts prompts: 2 for push-ups, 5 after the three sit-up prompts, then
		// 35 = 5 + 15 + 15 for the two squat steps.
		assertEquals(2, runner.count(57));
		// sit-ups (3): a press is 43, a release 44
		runner.runUntil(() -> runner.service().running && screen.loopIndex == 43);
		assertEquals("Sit-ups", text(screen.titleView));
		// A touch with false is the press and sets the motion flag. A touch with true releases it,
		// and the loop index moves between 44 and 43.
		AppRunner.touch(screen.workLayout, false);
		assertEquals(44, screen.loopIndex);
		assertTrue(runner.service().motionDetected);
		AppRunner.touch(screen.workLayout, true);
		assertEquals(43, screen.loopIndex);
		assertFalse(runner.service().motionDetected);
		// three prompts, the first spoken with the target, the third with the start word
		runner.run(3000);
		assertEquals(5, runner.count(57));
		assertTrue(speech.getSpokenTextList().contains("Go, 6 sit-ups"));
		assertTrue(speech.getSpokenTextList().contains("Start"));
		// squats (5) twice: fifteen prompts each while nothing is counted; the plank (6) counts alone
		runner.run(200000);
		assertEquals(35, runner.count(57));
		// After 200 s the sit-ups (index 1), squats (index 2) and plank (index 4) have stored
		// their levels, and 9 is recorded once.
		assertEquals(6, screen.helper.getIndexedInt("levelMaxT", 0, 1));
		assertEquals(8, screen.helper.getIndexedInt("x", 0, 2));
		assertEquals(10, screen.helper.getIndexedInt("levelMaxT", 0, 4));
		assertEquals(1, runner.count(9));
	}

	@Test
	public void planEndWithoutRoundOpensThePointsScreenAndARewardedRoundStartsOneMoreLoop() {
		AppRunner runner = new AppRunner().openTraining().run(LIST);
		JianXiActivity screen = runner.training();
		// Clicking row 4 jumps to the last step, so the plan ends within 16 s. The end is recorded
		// once under 9 and once under 14, the service stops and the points screen opens showing 0.
		screen.gridView.getAdapter().getView(4, null, screen.gridView).performClick();
		runner.run(16000);
		assertEquals(1, runner.count(9));
		assertEquals(1, runner.count(14));
		assertTrue(runner.service().stopped);
		JiFenActivity points = runner.activity(JiFenActivity.class);
		assertNotNull(points);
		assertEquals("0", text(points.contentView));

		// The listener's c() stores 1 under the round key, whose name is itself read from the
		// "round" setting.
		new JiFenListener(points).c();
		assertEquals(1, screen.helper.getInt(screen.helper.getString("round", "r"), 0));
		// Going back uses up the round, which reads 0 again. A second loop then starts, with
		// completedLoop and xunIndex at 1 and xunCount at 10. stage and stageT have different
		// defaults, so their being equal means both were stored.
		points.onBackPressed();
		runner.run(1000);
		AppHelper helper = screen.helper;
		assertEquals(2, runner.count(9));
		assertEquals(0, helper.getInt(helper.getString("round", "r"), 0));
		assertEquals(1, helper.getInt("completedLoop", 0));
		assertEquals(1, helper.getInt("xunIndex", 0));
		assertEquals(10, helper.getInt("xunCount", 0));
		assertEquals(10, helper.getIndexedInt("levelMax", 0, 4));
		assertEquals(helper.getIndexedInt("stageT", -9, 4), helper.getIndexedInt("stage", -8, 4));
		assertFalse(runner.service().stopped);
		assertEquals(2, runner.count(3));
		assertEquals("Morning training", text(screen.titleView));
	}

	@Test
	public void toolbarCallAndCommand13PauseAndResumeWithATenStepCountdown() {
		AppRunner runner = new AppRunner().openTraining().run(RUNNING + 2000);
		JianXiActivity screen = runner.training();
		MainService service = runner.service();
		// The touch on the toolbar suspends the service and shows the menu. The tally for 40 stays
		// the same over 5 s, so no pass runs while paused.
		AppRunner.touch(screen.toolbarView, false);
		assertTrue(service.suspended);
		assertEquals(View.VISIBLE, screen.menuLayout.getVisibility());
		assertEquals("Paused", text(screen.msgView));
		int passes = runner.count(40);
		runner.run(5000);
		assertEquals(passes, runner.count(40));

		// Resuming doesn't restart at once. A 10 s rest runs at loop index 39, and after it the
		// item restarts at 41 with one more pass.
		AppRunner.touch(screen.toolbarView, false);
		runner.run(1000);
		assertFalse(service.suspended);
		assertEquals(View.INVISIBLE, screen.menuLayout.getVisibility());
		assertEquals("Rest 10 s", text(screen.msgView));
		assertEquals(39, screen.loopIndex);
		runner.run(10000);
		assertEquals(41, screen.loopIndex);
		assertEquals(passes + 1, runner.count(40));

		TelephonyManager phone = (TelephonyManager) runner.app.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call suspends the service and an idle state resumes it. Each change gets 200
		// ms to arrive.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		runner.run(200);
		assertTrue(service.suspended);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		runner.run(200);
		assertFalse(service.suspended);

		// Command 13 toggles the same suspended state directly.
		runner.send(13, null);
		assertTrue(service.suspended);
		runner.send(13, null);
		assertFalse(service.suspended);
	}

	/**
	 * Holds the last accelerometer value sent, which flips between 0 and 60. The first sample of
	 * each shake then equals the previous one and is still, and only the second one jumps.
	 */
	private static float lastShake;

	private static void shake(SensorManager sensors, Sensor accelerometer) throws InterruptedException {
		// a still sample, then one 60 m/s² away 100 ms later: 6000 against the threshold 3500
		for (float value : new float[] { lastShake, 60 - lastShake }) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { value, 0, 0 }).setTimestamp(1).build());
			// Both samples carry timestamp 1, so the 100 ms between them passes in real time.
			Thread.sleep(100);
		}
		lastShake = 60 - lastShake;
	}

	@Test
	public void aShakeStartsAWaitingItemAndMarksMotionWhileCounting() throws InterruptedException {
		AppRunner runner = new AppRunner();
		SensorManager sensors = (SensorManager) runner.app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// push-ups just ended in an earlier session: a 60 s rest
		runner.prefs().edit()
				.putLong("endTime0", System.currentTimeMillis()).commit();
		runner.openTraining().run(LOADED + 5200);
		MainService service = runner.service();
		JianXiActivity screen = runner.training();
		assertFalse(service.running);
		lastShake = 0;
		// The first shake starts the waiting item: 39 is recorded once and the loop index reaches
		// 41.
		shake(sensors, accelerometer);
		runner.run(200);
		assertTrue(service.running);
		assertEquals(1, runner.count(39));
		assertEquals(41, screen.loopIndex);

		int done = service.doneCount;
		// The second shake, made while counting, sets the paused and prompting flags. After 2.1 s,
		// 71 is recorded once and the shown count has gone up by one.
		shake(sensors, accelerometer);
		assertTrue(service.paused);
		assertTrue(service.prompting);
		runner.run(2100);
		assertEquals(1, runner.count(71));
		assertEquals(String.valueOf(done + 1), text(screen.contentView));
	}

	@Test
	public void tappingAStepJumpsToIt() {
		AppRunner runner = new AppRunner().openTraining().run(LIST);
		JianXiActivity screen = runner.training();
		int sent = runner.sent.size();
		// The click sends 12 and then 8 with the step position 2, in that order. The service moves
		// to item 2, and the title shows that step.
		screen.gridView.getAdapter().getView(2, null, screen.gridView).performClick();
		runner.run(200);
		assertEquals(12, runner.sent.get(sent).getIntExtra("cmd", -1));
		assertEquals(8, runner.sent.get(sent + 1).getIntExtra("cmd", -1));
		assertEquals(2, runner.sent.get(sent + 1).getIntExtra("data", -1));
		assertEquals(2, runner.service().itemIndex);
		assertEquals("Squats", text(screen.titleView));
	}

	@Test
	public void menuKeyOpensSettingsBackOpensThePlanListAndTwiceStopsTheService() {
		AppRunner runner = new AppRunner().openTraining();
		JianXiActivity screen = runner.training();
		// The menu key records 11 and opens the settings screen.
		screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		runner.run(400);
		assertEquals(1, runner.count(11));
		assertNotNull(runner.activity(settingActivity.class));

		// The first back key is consumed and opens the plan list while the service keeps running.
		// The second one records 0 and the service stops itself.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		runner.run(400);
		assertEquals(1, runner.count(88));
		assertNotNull(runner.activity(planActivity.class));
		assertFalse(shadowOf(runner.service()).isStoppedBySelf());

		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		runner.run(200);
		assertEquals(1, runner.count(0));
		assertTrue(shadowOf(runner.service()).isStoppedBySelf());
	}

	@Test
	public void soundCommandsSwitchSpeechAndStoreTheChoice() {
		AppRunner runner = new AppRunner().openTraining();
		ShadowTextToSpeech speech = AppRunner.speechReady();
		AppHelper helper = runner.training().helper;
		// Command 65 stores soundType 0, and nothing is spoken up to the first item's start.
		// Command 64 stores 1, and the next count is spoken.
		runner.send(65, null);
		assertEquals(0, helper.getInt("soundType", 1));
		runner.run(RUNNING);
		assertTrue(speech.getSpokenTextList().isEmpty());

		runner.send(64, null);
		assertEquals(1, helper.getInt("soundType", 0));
		runner.run(4000);
		assertEquals("1", speech.getLastSpokenText());
	}

	@Test
	public void aRestartedServiceKeepsSpeechOffWhenStoredSo() {
		AppRunner runner = new AppRunner();
		// soundType is stored before the service starts, so speech is off from launch. The count
		// still reaches 1 by 18.5 s, silently.
		runner.prefs().edit().putInt("soundType", 0).commit();
		runner.openTraining();
		ShadowTextToSpeech speech = AppRunner.speechReady();
		runner.run(RUNNING + 4000);
		assertEquals("1", text(runner.training().contentView));
		assertTrue(speech.getSpokenTextList().isEmpty());
	}

	@Test
	public void theScreenStaysOnDimsAfterTheItemsScreenTimeAndATouchWakesIt() {
		AppRunner runner = new AppRunner().openTraining();
		JianXiActivity screen = runner.training();
		WindowManager.LayoutParams window = screen.getWindow().getAttributes();
		// A brightness of -1 keeps the system's setting. After the item loads (4 is recorded
		// once), the window dims to 0.01 no sooner than 60 s less the launch time. A touch
		// restores -1 and clears helper.loaded.
		assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(-1f, window.screenBrightness, 0);
		runner.runUntil(() -> runner.count(4) == 1);
		long loaded = SystemClock.uptimeMillis();
		runner.runUntil(() -> screen.getWindow().getAttributes().screenBrightness > 0);
		assertEquals(0.01f, screen.getWindow().getAttributes().screenBrightness, 0);
		assertTrue(SystemClock.uptimeMillis() - loaded >= 60000 - AppRunner.LAUNCH_MS);
		assertTrue(screen.helper.loaded);
		AppRunner.touch(screen.workLayout, true);
		assertEquals(-1f, screen.getWindow().getAttributes().screenBrightness, 0);
		assertFalse(screen.helper.loaded);
	}

	@Test
	public void otherCommandsOfTheTrainingScreen() throws Exception {
		AppRunner runner = new AppRunner().openTraining().run(LIST);
		JianXiActivity screen = runner.training();
		AppHelper helper = screen.helper;
		// The default background is background0. Pointing "bg" or "fr" plus the orientation at an
		// 8×8 PNG makes commands 19 and 85 load it as a bitmap.
		assertEquals(R.drawable.background0, shadowOf(screen.bgView.getBackground()).getCreatedFromResId());
		File picture = new File(runner.app.getCacheDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		helper.putString("bg" + helper.getOrientation(), picture.getPath());
		runner.send(19, 9);
		assertTrue(screen.bgView.getDrawable() instanceof BitmapDrawable);
		helper.putString("fr" + helper.getOrientation(), picture.getPath());
		runner.send(85, 9);
		assertTrue(screen.frView.getDrawable() instanceof BitmapDrawable);

		runner.send(56, "now");
		assertEquals("now", text(screen.msgView));
		assertEquals(View.VISIBLE, screen.msgLayout.getVisibility());
		// data2 of 1000 shows the message and hides it after 1 s. A negative value keeps it hidden
		// for 1 s and then shows it.
		runner.app.sendBroadcast(new Intent("jw.xun").putExtra("cmd", 56).putExtra("data", "brief").putExtra("data2", 1000));
		runner.run(200);
		assertEquals("brief", text(screen.msgView));
		runner.run(1000);
		assertEquals(View.INVISIBLE, screen.msgLayout.getVisibility());
		runner.app.sendBroadcast(new Intent("jw.xun").putExtra("cmd", 56).putExtra("data", "later").putExtra("data2", -1000));
		runner.run(200);
		assertEquals(View.INVISIBLE, screen.msgLayout.getVisibility());
		runner.run(1000);
		assertEquals("later", text(screen.msgView));
		assertEquals(View.VISIBLE, screen.msgLayout.getVisibility());

		// Command 70 with 3 replaces the list with two entries and sets the loop count to 3.
		// Commands 67 and 68 switch the in-animation between the two kept animations.
		runner.send(70, 3);
		assertEquals(2, screen.gridView.getAdapter().getCount());
		assertEquals("Sound only", screen.gridView.getAdapter().getItem(0));
		assertEquals(3, screen.loopCount);
		runner.send(67, null);
		assertEquals(screen.f1Animation, screen.loopView.getInAnimation());
		runner.send(68, null);
		assertEquals(screen.z1Animation, screen.loopView.getInAnimation());
		runner.send(63, "v1.0");
		assertEquals("v1.0", text(screen.appInfo));

		// Commands 74 and 75 each open an outside address, in send order, and 78 opens the plan
		// list.
		runner.send(74, null).send(75, null).send(78, null).run(400);
		assertEquals("http://homepage.example/?tag=apk", runner.outside.get(0).getDataString());
		assertEquals("https://me.alipay.com/example", runner.outside.get(1).getDataString());
		assertNotNull(runner.activity(planActivity.class));
	}

	@Test
	public void command10RecordsAFailedLevelWhenItsTimeRanOut() throws InterruptedException {
		AppRunner runner = new AppRunner().openTraining().run(RUNNING);
		// After 5 ms of wall time, command 10 stores a failure for item 0. fail is 1, failCount is
		// 0 and not its default of -1, and a failure time is kept. The next item then loads.
		Thread.sleep(5);
		runner.send(10, null).run(200);
		AppHelper helper = runner.training().helper;
		assertEquals(1, helper.getIndexedInt("fail", 0, 0));
		assertEquals(0, helper.getIndexedInt("failCount", -1, 0));
		assertTrue(helper.getIndexedLong("failTime", 0) > 0);
		assertEquals("Sit-ups", text(runner.training().titleView));
	}

	@Test
	public void aFigureThatAStepLacksIsTheStoredOneOrElseTheSkinsArrayEntry() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Resources own = app.getResources();
		// These resources resolve only the "levelMax" array, as id 1 with entries 7 and 12. Every
		// other name gives 0.
		Resources skin = new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String type, String pkg) {
				return name.equals("levelMax") && type.equals("array") ? 1 : 0;
			}

			@Override
			public String[] getStringArray(int id) {
				return id == 1 ? new String[] { "7", "12" } : super.getStringArray(id);
			}
		};
		AppHelper helper = new AppHelper(app, new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return skin;
			}
		});
		JSONObject step = new JSONObject("{\"countStart\":5}");
		// The step has no levelMax, and none is stored, so index 1 of the array gives 12. Once 9
		// is stored at index 1, the stored value takes its place.
		assertEquals(12, helper.getIntOrResource(step, "levelMax", 1));
		helper.putIndexedInt("levelMax", 9, 1);
		assertEquals(9, helper.getIntOrResource(step, "levelMax", 1));
	}
}
