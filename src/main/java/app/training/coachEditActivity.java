/*
 * Coach grid for one ideal, built like the coach screen but without toolbar wiring. onCreate needs
 * an int extra "id" and registers a CoachEditCommandReceiver for the action "jw.xun". It then
 * takes the AppHelper from the App, inflates the "coach" layout by tag lookup, and lets
 * loadCoaches fill the grid; onDestroy unregisters the receiver.
 */
package app.training;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import app.data.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class coachEditActivity extends Activity {

	private GridView grid = null;
	int idealId;
	CoachEditCommandReceiver receiver;
	AppHelper settings;

	private List items = null;
	private ItemAdapter adapter = null;

	private void loadCoaches() {
		items = new ArrayList();
		ListItem li;
		// Coach ids come from CoachHelper; without a stored list, only ideal 0 gets a row, for
		// coach id 0.
		for (int i : CoachHelper.getCoachIds(settings, idealId)) {
			li = new ListItem();
			li.setType(10);
			li.setTitle(CoachHelper.getCoachName(settings, i));
			li.setText(String.valueOf(CoachHelper.getCoachCount(settings, i)));
			li.setContent("");
			// Every row gets id 0, whatever coach it shows.
			li.setId(0);
			li.setEnabled(settings.getIndexedBoolean("coachSelected", i));
			items.add(li);
		}

		adapter = new ItemAdapter(settings, items);
		// Display height minus 50 pixels, for example 800 gives 750; ItemAdapter applies it only
		// to type 5 rows.
		adapter.setMinHeight(this.getWindowManager().getDefaultDisplay().getHeight() - 50);
		grid.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "id" extra reads as -1 and closes the activity before the receiver is
		// registered.
		idealId = getIntent().getIntExtra("id", -1);
		if (idealId == -1) {
			finish();
			return;
		}
		receiver = new CoachEditCommandReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("jw.xun");
		registerReceiver(receiver, filter);
		App app = (App) this.getApplicationContext();
		settings = app.skinHelper;
		// skinHelper can be null until initSkin runs, so it is created on demand.
		if (settings == null) {
			app.initSkin();
			settings = app.skinHelper;
		}
		View content = LayoutInflater.from(settings.pluginContext).inflate(
				settings.getLayoutId("coach"), null);
		this.setContentView(content);
		grid = (GridView) content.findViewWithTag("listview");
		// Needs both grid and settings assigned above.
		loadCoaches();
	}

	@Override
	protected void onDestroy() {
		// no receiver was registered when onCreate closed for want of an id
		if (receiver != null)
			unregisterReceiver(receiver);
		super.onDestroy();
	}

}
