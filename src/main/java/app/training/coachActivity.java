/*
 * Shows the coaches of one ideal as a grid of selectable rows. onCreate needs an int extra "id",
 * registers a receiver for the action "jw.xun", gets the AppHelper from the App (initialising it
 * if absent), inflates the "coach" layout through the plugin context and finds views by tag.
 * loadCoaches then fills the grid, and onDestroy unregisters the receiver.
 */
package app.training;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.data.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class coachActivity extends Activity {

	private GridView grid = null;
	int idealId;
	CoachCommandReceiver receiver;
	AppHelper settings;

	private List items = null;
	private ItemAdapter adapter = null;

	private void loadCoaches() {
		items = new ArrayList();
		ListItem li;
		// With no stored list, ideal 0 gets the single coach id 0 and any other ideal gets none,
		// which leaves the grid empty.
		for (int i : CoachHelper.getCoachIds(settings, idealId)) {
			li = new ListItem();
			li.setType(10);
			li.setTitle(CoachHelper.getCoachName(settings, i));
			li.setText(String.valueOf(CoachHelper.getCoachCount(settings, i)));
			li.setContent("");
			// Every row gets id 0, whatever coach it shows.
			li.setId(0);
			// The coach's stored selection sets the row's starting opacity in ItemAdapter.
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
		// -1 marks a missing extra, and finish returns before any receiver is registered.
		idealId = getIntent().getIntExtra("id", -1);
		if (idealId == -1) {
			finish();
			return;
		}
		receiver = new CoachCommandReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("jw.xun");
		registerReceiver(receiver, filter);
		App app = (App) this.getApplicationContext();
		// skinHelper can be null until initSkin runs, so it is created on demand.
		settings = app.skinHelper;
		if (settings == null) {
			app.initSkin();
			settings = app.skinHelper;
		}
		View content = LayoutInflater.from(settings.pluginContext).inflate(settings.getLayoutId("coach"), null);
		this.setContentView(content);
		grid = (GridView) content.findViewWithTag("listview");
		TextView backView = (TextView) content.findViewWithTag("toolbarBackView");
		if (backView != null)
			backView.setOnClickListener(new CloseCoachClick(this));
		TextView title = (TextView) content.findViewWithTag("toolbarTitleView");
		if (title != null)
			title.setText(idealId < 10 ? settings.getStringArray(R.array.ideal)[idealId] : "");
		// Must come after grid and settings are assigned, since it uses both.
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
