package app.training;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (not named like a test, so that `mvn test` leaves it out):
 * launches the app and prints what its training screen shows on the wait screen, then after
 * start.ms more milliseconds (15000 by default).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		AppRunner runner = new AppRunner().launch().run(2000);
		System.out.println("Server stand-in: " + AppRunner.SERVER.base());
		show(runner, "Wait screen");
		long ms = Long.getLong("start.ms", 15000);
		show(runner.run(ms), "After " + ms + " ms more");
	}

	private static void show(AppRunner runner, String when) {
		JianXiActivity screen = runner.activity(JianXiActivity.class);
		System.out.println(when + ": training screen " + (screen == null ? "not open" : "open"));
		if (screen == null)
			return;
		System.out.println("  title: " + screen.titleView.getText());
		System.out.println("  loop:  " + ((TextView) screen.loopView.getCurrentView()).getText());
		System.out.println("  count: " + screen.contentView.getText() + " " + screen.unitView.getText());
		System.out.println("  tip:   " + screen.msgView.getText());
		System.out.println("  list:  " + (screen.gridView.getAdapter() == null ? 0 : screen.gridView.getAdapter().getCount()) + " rows");
	}
}
