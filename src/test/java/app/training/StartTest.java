/*
 * Launches the app through the runner, lets two seconds pass, and checks that the splash screen
 * opened and the service is still running. It then checks that the training screen shows the
 * nearest plan's type and its texts.
 */
package app.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsTheServiceWhichOpensTheTrainingScreenOnTheNearestShippedPlan() {
		AppRunner runner = new AppRunner().launch().run(2000);
		assertNotNull(runner.activity(SplashActivity.class));
		assertFalse(shadowOf(runner.service()).isStoppedBySelf());
		JianXiActivity screen = runner.activity(JianXiActivity.class);
		// The expected values come from the same lookup the screen uses, so this test holds for
		// any shipped plan whose type is 9.
		JSONObject plan = PlanScheduler.findNearestPlan(screen.helper);
		assertEquals(9, plan.optInt("type"));
		assertEquals(plan.optString("waitTitle"), screen.titleView.getText().toString());
		// The wait text is a comma-separated list, and the switcher shows its first entry first.
		assertEquals(plan.optString("waitLoop").split(",")[0],
				((TextView) screen.loopView.getCurrentView()).getText().toString());
		assertEquals(plan.optString("countTxtTip"), screen.msgView.getText().toString());
	}
}
