/*
 * Lists stored plans and turns the menu and back keys into commands. onCreate registers a
 * PlanCommandReceiver for the "jw.xun" action and takes the application's AppHelper, creating it
 * through initSkin when absent. It then inflates the "ideal" layout from the helper's plugin
 * context, wires toolbar views found by tag, loads the plan list and posts a PlanImportTask after
 * 100 ms. onDestroy unregisters the receiver that onCreate registered.
 */
package app.training;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.AppHelper;

public class planActivity extends Activity {
    PlanCommandReceiver receiver;
    AppHelper store;
    private GridView listView = null;
    private List<ListItem> plans = null;
    private ItemAdapter adapter = null;
    private long lastBackPressTime = 0L;

    /**
     * Rebuilds the list from the store's "plans" array. Only entries of type 9 are kept, and each
     * item's id is its array index, so ids can skip numbers: types [9, 3, 9] give items 0 and 2. A
     * JSON error returns before any adapter is set.
     */
    final void loadPlans() {
        plans = new ArrayList<ListItem>();
        ListItem item;
        JSONArray planArray = store.getJsonArray("plans");
        try {
            for (int i = 0; i < planArray.length(); ++i) {
                JSONObject plan = planArray.getJSONObject(i);
                int type = plan.getInt("type");

                switch (type) {
                    case 9:
                        item = new ListItem();
                        item.setType(type);
                        item.setTitle(plan.getString("title"));
                        item.setContent(plan.getString("time"));
                        item.setId(i);
                        plans.add(item);

                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        adapter = new ItemAdapter(store, plans);
        // Minimum item height is the display height minus 50 pixels.
        adapter.setMinHeight(getWindowManager().getDefaultDisplay().getHeight() - 50);
        listView.setAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new PlanCommandReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jw.xun");
        registerReceiver(receiver, intentFilter);

        App ctx = (App) getApplicationContext();
        store = ctx.skinHelper;
        if (store == null) {
            ctx.initSkin();
            store = ctx.skinHelper;
        }

        // Inflating through the plugin context means the layout and its tagged views come from
        // that context's resources.
        View rootView = LayoutInflater.from(store.pluginContext).inflate(
                store.getLayoutId("ideal"), null);
        setContentView(rootView);

        TextView topV = (TextView) rootView.findViewWithTag("toolbarBackView");
        // Both toolbar views are optional; a layout without a tag simply gets no listener.
        if (topV != null) topV.setOnClickListener(new ClosePlanClick(this));

        topV = (TextView) rootView.findViewWithTag("toolbarAddView");
        if (topV != null) topV.setOnClickListener(new OpenWebsiteClick(this));

        listView = (GridView) rootView.findViewWithTag("listview");
        loadPlans();

        new Handler().postDelayed(new PlanImportTask(this), 100);

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key sends command 11 and opens settings through the Application context, hence
        // NEW_TASK. It does not return, so super.onKeyDown still sees the event.
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            store.sendSimpleCommand(11);
            Intent intent = new Intent(getBaseContext(), settingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle localBundle = new Bundle();
            intent.putExtras(localBundle);
            getApplication().startActivity(intent);

        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Back is always consumed. Only a press within 2000 ms of the recorded time sends
            // command 0, so presses at 0 and 1500 ms send it, while presses at 0 and 2500 ms just
            // record the new time.
            long curTime = System.currentTimeMillis();
            if (curTime - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
            } else {
                store.sendSimpleCommand(0);

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
