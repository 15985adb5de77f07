package app.training;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import jsj.JsjServer;

/**
 * Plays Android's part under Robolectric and no more: it starts the launcher activity from the
 * manifest, then each service and activity that the app asks to start, 200 ms after the ask, as a
 * device takes to launch one, and runs the main looper. The app's server is the stand-in
 * on this machine's loopback address.
 */
final class AppRunner {

	static final long LAUNCH_MS = 200;
	static final JsjServer SERVER = JsjServer.start(0);

	final Application app = RuntimeEnvironment.getApplication();
	final List<Activity> activities = new ArrayList<>();
	/** Intents for other apps (web pages, camera, gallery), which nothing here answers. */
	final List<Intent> outside = new ArrayList<>();
	ServiceController<MainService> serviceController;

	AppRunner() {
		System.setProperty("jsj.server", SERVER.base());
	}

	AppRunner launch() {
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return run(LAUNCH_MS);
	}

	AppRunner run(long ms) {
		for (long t = 0; t < ms; t += LAUNCH_MS) {
			List<Intent> asked = new ArrayList<>();
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null)
				asked.add(intent);
			while ((intent = shadowOf(app).getNextStartedActivity()) != null)
				asked.add(intent);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(LAUNCH_MS, ms - t)));
			for (Intent each : asked)
				start(each);
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		if (intent.getComponent() == null) {
			outside.add(intent);
			return;
		}
		try {
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			if (cls == MainService.class) {
				if (serviceController == null)
					serviceController = Robolectric.buildService(MainService.class, intent).create();
				serviceController.startCommand(0, 1);
			} else {
				activities.add(Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get());
			}
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	MainService service() {
		return serviceController == null ? null : serviceController.get();
	}

	/** The newest activity of the class, or null. */
	<T extends Activity> T activity(Class<T> cls) {
		for (int i = activities.size() - 1; i >= 0; i--)
			if (cls.isInstance(activities.get(i)))
				return cls.cast(activities.get(i));
		return null;
	}
}
