/*
 * Tests for the app's message sync and event data. They post JSON to the loopback JsjServer over
 * plain HttpURLConnection, then drive the app through AppRunner. A message sync is seen in each
 * command 79 broadcast, and event data is fetched when command 80 is sent with a server path. The
 * jsj.server system property picks which server the app asks, so the last test points it at a
 * stopped server or a wrong path, then puts it back.
 */
package app.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.AppHelper;
import jsj.JsjServer;

/** Message sync and event data against the server stand-in on the loopback address. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	/**
	 * Every post must answer HTTP 200, or the test fails here.
	 */
	static void post(String path, String json) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(AppRunner.SERVER.base() + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, connection.getResponseCode());
		connection.disconnect();
	}

	static String message(String title) {
		// Builds a type 1 message whose row shows 08:00, the title and "2/5" from planId and
		// planCount.
		return "{\"type\":1,\"time\":\"08:00\",\"title\":\"" + title + "\",\"planId\":2,\"planCount\":5}";
	}

	static String lastRow(JianXiActivity screen, String tag) {
		int last = screen.gridView.getAdapter().getCount() - 1;
		View row = screen.gridView.getAdapter().getView(last, null, screen.gridView);
		return ((TextView) row.findViewWithTag(tag)).getText().toString();
	}

	@Test
	public void aMessagePutToTheServerShowsInTheTrainingScreensListAndTheSyncRepeatsEveryMinute() throws Exception {
		AppRunner runner = new AppRunner();
		post("msgs", "[" + message("New plan") + "]");
		// Waits for the first sync, checking once per 200 ms step.
		runner.openTraining().runUntil(() -> runner.count(79) == 1);
		long synced = SystemClock.uptimeMillis();
		JianXiActivity screen = runner.training();
		// The posted message adds a row to the list and is the last one.
		assertEquals(6, screen.gridView.getAdapter().getCount());
		assertEquals("08:00", lastRow(screen, "li_title"));
		assertEquals("New plan", lastRow(screen, "li_text"));
		assertEquals("2/5", lastRow(screen, "li_loop"));
		assertEquals(1, new JSONArray(screen.helper.getString("msgs", "")).length());

		post("msgs", message("Second"));
		runner.runUntil(() -> runner.count(79) == 2);
		// The second sync came at least a minute after the first, less one step, because runUntil
		// checks only after each 200 ms step.
		assertTrue(SystemClock.uptimeMillis() - synced >= 60000 - AppRunner.LAUNCH_MS);
		assertEquals("Second", lastRow(screen, "li_text"));
		assertEquals(7, screen.gridView.getAdapter().getCount());
		assertEquals(2, new JSONArray(screen.helper.getString("msgs", "")).length());
	}

	@Test
	public void command80StoresTheFirstEventOfTheDataAtItsAddress() throws Exception {
		// Of the two posted events, only the first, id 3, is stored; id 4 stays empty.
		post("data?type=80", "[{\"id\":3,\"type\":0,\"name\":\"Burpees\",\"start\":8,\"step\":2,\"unit\":1},"
				+ "{\"id\":4,\"type\":0,\"name\":\"Lunges\",\"start\":9,\"step\":1,\"unit\":1}]");
		AppRunner runner = new AppRunner().openTraining().send(80, "data?type=80");
		AppHelper helper = runner.training().helper;
		assertEquals("Burpees", helper.getIndexedString("eventName", "", 3));
		assertEquals(8, helper.getIndexedInt("eventStart", 0, 3));
		assertEquals(2, helper.getIndexedInt("eventStep", 0, 3));
		assertEquals(1, helper.getIndexedInt("eventUnit", 0, 3));
		assertEquals("", helper.getIndexedString("eventName", "", 4));
		// a list neither stored nor shipped is asked of the server
		assertNull(helper.getJsonArray("events"));
		// The next run sends command 80 a second time.
		assertEquals(2, runner.run(200).count(80));
	}

	@Test
	public void withTheServerDownOrABodyThatIsNoArrayNothingIsStoredAndTheSyncComesBack() throws Exception {
		AppRunner runner = new AppRunner();
		// Starts and then stops a server, so its address refuses connections.
		JsjServer down = JsjServer.start(0);
		System.setProperty("jsj.server", down.base());
		down.stop();
		runner.openTraining().run(11000);
		AppHelper helper = runner.training().helper;
		runner.send(80, "data?type=80");
		assertEquals(0, runner.count(79));
		assertEquals("", helper.getString("msgs", ""));
		assertEquals("", helper.getIndexedString("eventName", "", 3));

		// The same server on a path that answers with no JSON array.
		String notArray = AppRunner.SERVER.base().replace("/jsj/", "/none/");
		System.setProperty("jsj.server", notArray);
		runner.run(60000).send(80, "data?type=80");
		assertEquals(0, runner.count(79));
		assertEquals("", helper.getString("msgs", ""));
		assertEquals("", helper.getIndexedString("eventName", "", 3));

		// With the address restored, the next sync stores the posted message and shows it.
		System.setProperty("jsj.server", AppRunner.SERVER.base());
		post("msgs", message("Back"));
		runner.runUntil(() -> runner.count(79) == 1);
		assertEquals("Back", lastRow(runner.training(), "li_text"));
	}
}
