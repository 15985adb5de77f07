/*
 * Applies broadcast commands to a JianXiActivity. Each intent carries an integer "cmd" extra and
 * an optional "data" extra, which is a string or an int depending on the command. onReceive
 * switches on the command and changes the activity's views, flags and animations, or posts delayed
 * Runnables such as HideMenuTask, ResumeJianXiTask, HideLoadingTask, TextRotateTask and
 * DimScreenTask, each handed this receiver. Some branches send commands back through
 * activity.helper. All shared state lives in fields of the activity.
 */
package app.training;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import org.json.JSONArray;
import org.json.JSONException;

final class CommandReceiver extends BroadcastReceiver {
    /**
     * Activity that every command branch reads or changes; it is set once in the constructor.
     */
    final JianXiActivity activity;

    CommandReceiver(JianXiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int cmd;
        String msg;
        // A missing "cmd" gives -1, which matches no case and falls to default. "data" is read
        // here as a String, but several branches read it again as an int.
        cmd = intent.getIntExtra("cmd", -1);
        msg = intent.getStringExtra("data");
        switch (cmd) {

            default:
                break;

            case 6:
                int state;
                state = intent.getIntExtra("data", 0);
                activity.showWorkLayout();
                break;

            case 12:
                // Command 12 clears the visible flag. If the menu is showing, it plays
                // ban2Animation and hides the menu 600 ms later.
                activity.isVisible = false;
                if (activity.menuLayout.getVisibility() == View.VISIBLE) {
                    activity.menuLayout.startAnimation(activity.ban2Animation);
                    (new Handler()).postDelayed(new HideMenuTask(this), 600);
                }
                // When loaded, the count stored under the key named by "round" (default key "r")
                // decides the outcome. Above zero sends command 998. Zero or less shows string g2
                // for 2000 ms and posts ResumeJianXiTask after the same 2000 ms.
                if (activity.isLoaded) {
                    String key = activity.helper.getString("round", "r");
                    if (activity.helper.getInt(key, 0) > 0) {
                        activity.helper.sendSimpleCommand(998);

                    } else {
                        activity.showTimedMessage(activity.helper.getStringById(R.string.g2), 2000);
                        (new Handler()).postDelayed(new ResumeJianXiTask(this), 2000);
                        return;
                    }
                } else if (activity.loopIndex == 4) {
                    activity.helper.sendDataPair(activity.helper.getStringById(R.string.msg_continue), 100000);
                }
                return;

            case 11:
                activity.isVisible = true;
                activity.showMessage(activity.helper.getStringById(R.string.msg_pause));
                break;

            case 14:
                // Command 14 sets the loaded flag before sending 58 and opening JiFen. Command 998
                // clears the flag again.
                activity.isLoaded = true;
                activity.helper.sendSimpleCommand(58);
                JianXiActivity.openJiFen(activity);
                break;

            case 17:
                activity.loopIndex = intent.getIntExtra("data", 0);
                break;

            case 19:
                state = intent.getIntExtra("data", 0);
                activity.applyBackground(state);
                break;

            case 2:
            case 62:
                // Commands 2 and 62 act only while the menu is visible. The animation starts only
                // for a positive duration, but the hide task is always posted after that duration,
                // so a duration of 0 hides on the next message-loop turn.
                if (activity.menuLayout.getVisibility() == View.VISIBLE) {
                    if (activity.ban2Animation.getDuration() > 0L) {
                        activity.menuLayout.startAnimation(activity.ban2Animation);
                    }
                    (new Handler()).postDelayed(new HideLoadingTask(this), activity.ban2Animation.getDuration());
                }
                break;

            case 4:
                activity.isStarted = false;
                break;

            case 38:
            case 40:
            case 42:
                activity.isStarted = true;
                break;

            case 50:
                activity.titleView.setText(msg);
                break;

            case 51:
                // Cancels the rotation task from any earlier command 51, so the old values do not
                // replace the new text.
                activity.uiHandler.removeCallbacks(activity.pendingTask);
                // msg is a comma list. The first value shows at once, and with more than one value
                // TextRotateTask receives the whole array after 8000 ms. For example, "a,b,c"
                // shows "a" now and hands all three to the task.
                String vals[] = msg.split(",");
                activity.loopView.setInAnimation(activity.z1Animation);
                activity.loopView.setOutAnimation(activity.z2Animation);
                activity.loopView.setText(vals[0]);
                Log.i("jw9", "loop---" + vals[0]);
                if (vals.length > 1) {
                    activity.pendingTask = new TextRotateTask(this, vals);
                    activity.uiHandler.postDelayed(activity.pendingTask, 8000);
                }
                break;

            case 52:
                activity.contentView.setText(msg);
                break;

            case 53:
                activity.unitView.setText(msg);
                break;

            case 55:
                activity.contentView.setText(msg);
                break;

            case 56:
                // Display time comes from the int extra "data2", which is 0 when absent.
                activity.showTimedMessage(msg, intent.getIntExtra("data2", 0));
                break;

            case 57:
                activity.contentLayout.startAnimation(activity.starAnimation);
                break;

            case 63:
                activity.appInfo.setText(msg);
                break;
            case 0:
                // Drops the activity's references to both background bitmaps.
                if (activity.bgBitmapH != null) {
                    activity.bgBitmapH = null;
                }
                if (activity.bgBitmapS != null) {
                    activity.bgBitmapS = null;
                }
                break;

            case 67:
                // Command 67 switches the rotating text to the f animations. Command 68 restores
                // the z pair that command 51 also sets.
                activity.loopView.setInAnimation(activity.f1Animation);
                activity.loopView.setOutAnimation(activity.f2Animation);
                break;

            case 68:
                activity.loopView.setInAnimation(activity.z1Animation);
                activity.loopView.setOutAnimation(activity.z2Animation);
                break;

            case 69:
                JSONArray items;
                try {
                    // The "data" string must be a JSON array for loadItems. Malformed JSON is only
                    // printed, and no items are loaded.
                    items = new JSONArray(intent.getStringExtra("data"));
                    JianXiActivity.loadItems(activity, items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case 998:
                activity.isLoaded = false;
                break;

            case 86:
                App app = (App) activity.getApplicationContext();
                // Clears the application's shared helper before rebuilding views. The other
                // screens here call initSkin when they find it null.
                app.skinHelper = null;
                activity.initViews();
                break;

            case 73:
                try {
                    // A ClassNotFoundException from openZhanJi is only printed, and the chart
                    // screen does not open.
                    JianXiActivity.openZhanJi(activity);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case 74:
                Uri uri = Uri.parse("http://homepage.example/?tag=apk");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                // Hands the URI to whatever app handles ACTION_VIEW. Command 75 below does the
                // same with another URI.
                activity.startActivity(i);
                break;


            case 75:
                uri = Uri.parse("https://me.alipay.com/example");
                i = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(i);
                break;

            case 78:
                Intent planIntent = new Intent(activity.getBaseContext(), planActivity.class);
                // NEW_TASK is required because the start goes through the Application context, not
                // the activity.
                planIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplication().startActivity(planIntent);
                break;

            case 85:
                state = intent.getIntExtra("data", 0);
                activity.applyFrame(state);
                break;

            case 79:
                state = intent.getIntExtra("data", 0);
                JianXiActivity.addMessage(activity, state);
                break;

            case 72:
                JianXiActivity.openJiFen(activity);
                break;

            case 70:
                // Fills the grid with the soundType strings, using the helper's "text" layout and
                // the tv_text view. loopCount comes from "data" and defaults to 2.
                ArrayAdapter adapter = new ArrayAdapter(activity, activity.helper.getLayoutId("text"), R.id.tv_text, activity.helper.getStringArray(R.array.soundType));
                activity.gridView.setAdapter(adapter);
                activity.loopCount = intent.getIntExtra("data", 2);
                break;

            case 71:
                activity.contentLayout.startAnimation(activity.breatheAnimation);
                break;

            case 81:
                // Keeps the screen on, returns brightness to the system value and clears
                // helper.loaded before choosing a dim delay.
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                activity.getWindow().setAttributes(lp);
                activity.helper.loaded = false;
                int delay = intent.getIntExtra("data", 0);
                Log.i("jw9", "screen---" + delay);
                // A delay over 50 replaces dimDelay, then any dimDelay below 80 becomes 120000 ms.
                // For example, data 100 gives 100 ms, data 60 gives 60 and then 120000, and data 0
                // keeps the previous dimDelay unless it is below 80.
                if (delay > 50) {
                    activity.dimDelay = delay;
                }
                if (activity.dimDelay < 80) {
                    activity.dimDelay = 120000;
                }
                (new Handler()).postDelayed(new DimScreenTask(this), activity.dimDelay);
                Log.i("jw9", "screen---" + activity.dimDelay);
                break;
        }

    }

}
