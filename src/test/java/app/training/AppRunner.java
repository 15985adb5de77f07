package app.training;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import jsj.JsjServer;

/**
 * Plays Android's part under Robolectric and no more: it starts the launcher activity from the
 * manifest, then each service and activity that the app asks to start, 200 ms after the ask, as a
 * device takes to launch one, and runs the main looper. A new activity pauses the one below it; a
 * finished one is destroyed and the one below it resumes. The app's server is the stand-in on this
 * machine's loopback address.
 */
final class AppRunner {

	static final long LAUNCH_MS = 200;
	static final JsjServer SERVER = JsjServer.start(0);

	final Application app = RuntimeEnvironment.getApplication();
	final List<Activity> activities = new ArrayList<>();
	/** The activities not finished, the top last. */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Intents for other apps (web pages, camera, gallery), which nothing here answers. */
	final List<Intent> outside = new ArrayList<>();
	ServiceController<MainService> serviceController;

	/** Every "jw.xun" command broadcast, in order. */
	final List<Intent> sent = new ArrayList<>();

	/** The device's media scanner, which the framework asks for a picture's address on a camera intent. */
	public static final class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	AppRunner() {
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		System.setProperty("jsj.server", SERVER.base());
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent.add(intent);
			}
		}, new IntentFilter("jw.xun"));
	}

	/** The app's stored settings and records. */
	SharedPreferences prefs() {
		return app.getSharedPreferences("xun", Context.MODE_PRIVATE);
	}

	/** How many times the command was sent. */
	int count(int cmd) {
		int n = 0;
		for (Intent intent : sent)
			n += intent.getIntExtra("cmd", -1) == cmd ? 1 : 0;
		return n;
	}

	/** Broadcasts a command as the app's helper does, and delivers it. */
	AppRunner send(int cmd, Object data) {
		Intent intent = new Intent("jw.xun").putExtra("cmd", cmd);
		if (data instanceof Integer)
			intent.putExtra("data", (Integer) data);
		else if (data != null)
			intent.putExtra("data", (String) data);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return this;
	}

	/** A finger down (and up, when up is true) on the view. */
	static void touch(View view, boolean up) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		if (up)
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Makes the service's speech engine ready, as an installed engine with the language would. */
	static ShadowTextToSpeech speechReady() {
		ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	AppRunner launch() {
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return run(LAUNCH_MS);
	}

	AppRunner run(long ms) {
		for (long t = 0; t < ms; t += LAUNCH_MS) {
			// the shadow hands the newest ask first
			List<Intent> asked = new ArrayList<>();
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedActivity()) != null)
				asked.add(0, intent);
			while ((intent = shadowOf(app).getNextStartedService()) != null)
				asked.add(0, intent);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(LAUNCH_MS, ms - t)));
			
			for (Intent each : asked)
				start(each);
			boolean topGone = false;
			for (int i = stack.size() - 1; i >= 0; i--)
				if (stack.get(i).get().isFinishing()) {
					boolean top = i == stack.size() - 1;
					topGone |= top;
					ActivityController<? extends Activity> gone = stack.remove(i);
					(top ? gone.pause().stop() : gone).destroy();
				}
			if (topGone && !stack.isEmpty())
				stack.get(stack.size() - 1).restart().start().resume();
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		if (intent.getComponent() == null) {
			ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
			if (found == null || !app.getPackageName().equals(found.activityInfo.packageName)) {
				outside.add(intent);
				return;
			}
			intent.setClassName(found.activityInfo.packageName, found.activityInfo.name);
		}
		try {
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			if (cls == MainService.class) {
				if (serviceController == null)
					serviceController = Robolectric.buildService(MainService.class, intent).create();
				serviceController.startCommand(0, 1);
			} else {
				if (!stack.isEmpty())
					stack.get(stack.size() - 1).pause().stop();
				ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) cls, intent);
				stack.add(controller.setup());
				activities.add(controller.get());
			}
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	MainService service() {
		return serviceController == null ? null : serviceController.get();
	}

	JianXiActivity training() {
		return activity(JianXiActivity.class);
	}

	/** Runs until the condition holds, for 300 s at most. */
	AppRunner runUntil(BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 1500)
				throw new AssertionError("not within 300 s");
			run(LAUNCH_MS);
		}
		return this;
	}

	/** Launches the app and runs it until the training screen has opened. */
	AppRunner openTraining() {
		return launch().runUntil(() -> training() != null);
	}

	/** The newest activity of the class, or null. */
	<T extends Activity> T activity(Class<T> cls) {
		for (int i = activities.size() - 1; i >= 0; i--)
			if (cls.isInstance(activities.get(i)))
				return cls.cast(activities.get(i));
		return null;
	}
}
