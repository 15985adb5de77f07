/*
 * Settings screen that shows a fixed nine-entry menu and runs the background-picture flow.
 * onCreate registers a SettingReceiver for "jw.xun" and takes the shared AppHelper, creating it
 * with initSkin if missing. It then inflates the "setting" layout and fills the grid with type 11
 * items. Results for request codes 2 and 1 lead into a crop (code 3) written to photoFile. That
 * crop is decoded and saved as a PNG in the cache directory, and its path is stored under "bg"
 * plus the orientation captured beforehand. The static helpers take the activity explicitly and
 * start screens through the Application context.
 */
package app.training;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.data.AppHelper;

public class settingActivity extends Activity {
    RelativeLayout topLayout;
    View rootView;
    SettingReceiver receiver;
    AppHelper store;
    private GridView listView = null;
    private List<ListItem> menuItems = null;
    private ItemAdapter adapter = null;
    Drawable bgDrawable = null;
    Drawable defaultDrawable = null;
    /**
     * Starts at -1 and is set to 0 once a crop result is handled.
     */
    private int cropState = -1;
    /**
     * Orientation string from the store, captured when a picture result arrives. It later names
     * the saved background file and key.
     */
    String backgroundKey;
    /**
     * Fixed when the activity object is built. The crop writes here, and the file is deleted after
     * a successful save.
     */
    File photoFile;

    /**
     * Names the file after the construction time, using the quoted prefix "jxun", an underscore,
     * yyyyMMdd, another underscore, HHmmss and ".jpg", in the external storage root.
     */
    public settingActivity() {

        File sdDir = Environment.getExternalStorageDirectory();
        long curTime = System.currentTimeMillis();
        Date date = new Date(curTime);
        SimpleDateFormat timeFormatter = new SimpleDateFormat(
                "'jxun'_yyyyMMdd_HHmmss");
        String result = timeFormatter.format(date);
        String fileName = result + ".jpg";
        photoFile = new File(sdDir, fileName);

    }

    /**
     * Asks a crop activity to write into photoFile rather than return data. The output size equals
     * the aspect values, so a 720 by 400 top layout requests a 720 by 400 image. The result comes
     * back as request code 3.
     */
    private void startCrop(Uri uri, int aspectX, int aspectY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("output", Uri.fromFile(photoFile));
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", aspectX);
        intent.putExtra("outputY", aspectY);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 3);
    }

    // Builds the last 15 days of values per event as the query of the chart page.
    static void openZhanJi(settingActivity activity) throws ClassNotFoundException {
        // The bundled asset page is the default target; the query built below is appended after
        // the "?".
        String url = "file:///android_asset/jx/index.html?";
        // a newer page may stand in the app's own files, where no other app can write
        if (new File(activity.getFilesDir() + "/jx/index.html").exists()) {
            url = "file://" + activity.getFilesDir() + "/jx/index.html?";
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat labelFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
        // Builds three bracketed array literals: quoted event names, one row of 15 daily counts
        // per event, and 15 quoted day labels. Labels are made only during the first event's pass,
        // and the last label is the "today" string. Two events give values of the form [[15
        // numbers],[15 numbers]].
        String[] events = activity.store.getStringArray(R.array.event);
        String values = "[";
        String today = activity.store.getStringById(R.string.today);
        String names = "[";
        String labels = "[";
        for (int i = 0; i < events.length; i++) {
            String row = values + "[";
            names = names + "'" + events[i] + "'";
            if (i < events.length - 1) {
                names = names + ",";
            }
            for (int day = 0; day < 15; day++) {
                // Day 0 is 14 days before now and day 14 is now. Each count is read under that
                // day's yyyyMMdd key at event index i, defaulting to 0.
                long time = System.currentTimeMillis() - 86400000 * (14 - day);
                String dayKey = dayFormat.format(Long.valueOf(time));
                String label = labelFormat.format(Long.valueOf(time));
                row = row + activity.store.getIndexedInt(dayKey, 0, i);
                if (day < 14) {
                    row = row + ",";
                }
                if (i == 0) {
                    if (day == 14) {
                        labels = labels + "'" + today + "']";
                    } else {
                        labels = labels + "'" + label + "',";
                    }
                }
            }
            values = row + "]";
            if (i < events.length - 1) {
                values = values + ",";
            }
        }
        String valuesJson = values + "]";
        String namesJson = names + "]";
        // Only the two share strings are URL-encoded; the counts and array literals are appended
        // as they are.
        String query = "a=" + activity.store.getInt("xunCount", 0) + "&b=" + activity.store.getInt("xunIndex", 0) + "&c="
                + activity.store.getInt("levelMax0", 0) + "&d=" + activity.store.getInt("levelMax1", 0) + "&e="
                + activity.store.getInt("levelMax2", 0) + "&f=" + activity.store.getInt("levelMax3", 0) + "&g="
                + activity.store.getInt("levelMax4", 0) + "&h=" + activity.store.getInt("levelMax5", 0) + "&x=" + namesJson
                + "&p=" + valuesJson + "&t=" + labels + "&fx="
                + URLEncoder.encode(activity.store.getStringById(R.string.sns_content)) + "&fxt="
                + URLEncoder.encode(activity.store.getStringById(R.string.sns_title));
        String fullUrl = url + query;
        // The share text indexes events 0 to 5 directly, so the event array needs at least six
        // entries.
        String content = activity.store.getStringById(R.string.sns_content) + events[0] + " "
                + activity.store.getInt("levelMax0", 0) + "," + events[1] + " "
                + activity.store.getInt("levelMax1", 0) + "," + events[2] + " "
                + activity.store.getInt("levelMax2", 0) + ", " + events[3] + " "
                + activity.store.getInt("levelMax3", 0) + "," + events[4] + " "
                + activity.store.getInt("levelMax4", 0) + "," + events[5] + " "
                + activity.store.getInt("levelMax5", 0) + ". "
                + dayFormat.format(System.currentTimeMillis());
        String title = activity.store.getStringById(R.string.sns_title);
        Intent intent;
        // With crossPackage set, the target class is loaded through the plugin context's class
        // loader, which is the source of the declared ClassNotFoundException. Otherwise the local
        // ZhanJiActivity is used.
        if (activity.store.crossPackage) {
            intent = new Intent(activity.store.pluginContext,
                    activity.store.pluginContext.getClassLoader().loadClass("jw.xun.skin.MainActivity"));
        } else {
            intent = new Intent(activity.getBaseContext(), ZhanJiActivity.class);
        }
        // NEW_TASK is needed because the start goes through the Application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("url", fullUrl);
        bundle.putString("content", content);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        activity.getApplication().startActivity(intent);
    }

    static void openJiFen(settingActivity activity) {
        Intent intent = new Intent(activity.getBaseContext(), JiFenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.getApplication().startActivity(intent);
    }

    static void chooseBackground(settingActivity activity) {
        // Offers the set_background_list strings in a dialog. A choice goes to
        // BackgroundChoiceListener, and cancelling goes to SettingCancelListener.
        String[] items = activity.store.getStringArray(R.array.set_background_list);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.set_background).setItems(items, new BackgroundChoiceListener(activity))
                .setOnCancelListener(new SettingCancelListener(activity));
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String key;
        switch (requestCode) {
            default:
                break;
            case 2:
                // Code 2 ignores resultCode. A returned URI is cropped to the size of topLayout,
                // and with no data nothing follows.
                backgroundKey = store.getOrientation();
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                    startCrop(uri, topLayout.getWidth(), topLayout.getHeight());
                }

                break;
            case 1:
                // Code 1 needs RESULT_OK and crops the image already in photoFile.
                if (resultCode != RESULT_OK)
                    break;
                backgroundKey = store.getOrientation();
                Uri orcUri = Uri.fromFile(photoFile);
                startCrop(orcUri, topLayout.getWidth(), topLayout.getHeight());
                break;

            case 3:
                if (resultCode != RESULT_OK)
                    break;
                // inSampleSize 2 decodes at half width and half height, so a 720 by 400 crop loads
                // as 360 by 200.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);

                if (bitmap != null) {
                    if (bitmap != null) {
                        FileOutputStream fos = null;
                        try {
                            // For an orientation value X, the cache file is bgX.png and the store
                            // key is bgX.
                            key = "bg" + backgroundKey;
                            File saveFile = new File(store.appContext.getCacheDir(), key + ".png");
                            saveFile.createNewFile();
                            try {
                                fos = new FileOutputStream(saveFile);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                fos = null;
                            }
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                            try {
                                fos.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Storing the absolute path replaces any earlier background for this
                            // orientation. The temporary crop file is then removed.
                            store.putString(key, saveFile.getAbsolutePath());
                            photoFile.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // If photoFile cannot be decoded, the orientation's key is set to an empty
                    // string.
                    store.putString("bg" + backgroundKey, "");

                }

                cropState = 0;
                break;
        }

        // super.onActivityResult runs after every request code, including unknown ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new SettingReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jw.xun");
        registerReceiver(receiver, intentFilter);

        App ctx = (App) getApplicationContext();
        store = ctx.skinHelper;
        if (store == null) {
            ctx.initSkin();
            store = ctx.skinHelper;
        }

        rootView = LayoutInflater.from(store.pluginContext).inflate(
                store.getLayoutId("setting"), null);
        setContentView(rootView);
        topLayout = (RelativeLayout) rootView.findViewWithTag("topLayout");
        TextView topBack = (TextView) rootView
                .findViewWithTag("toolbarBackView");
        if (topBack != null)
            topBack.setOnClickListener(new SettingFinishListener(this));

        listView = (GridView) rootView.findViewWithTag("listview");
        menuItems = new ArrayList<ListItem>();

        // Each entry is type 11, with text from a named string resource and an id. Ids 72 to 75
        // are also command numbers that CommandReceiver handles.
        ListItem item = new ListItem();
        item.setType(11);
        item.setText(store.getStringResource("menu_zhuye"));
        item.setId(74);
        menuItems.add(item);

        item = new ListItem();
        item.setType(11);
        String curKey = store.getString("round", "r");
        // The score entry appends the count stored under the key named by "round", the same lookup
        // that command 12 uses in CommandReceiver.
        item.setText(store.getStringResource("menu_jifen") + ":" + store.getInt(curKey, 0));
        item.setId(72);
        menuItems.add(item);

        item = new ListItem();
        item.setType(11);
        item.setText(store.getStringResource("menu_zhanji"));
        item.setId(73);
        menuItems.add(item);

        item = new ListItem();
        item.setType(11);
        item.setText(store.getStringResource("menu_showpiccut"));
        item.setId(77);
        menuItems.add(item);

        item = new ListItem();
        item.setType(11);
        item.setText(store.getStringResource("menu_juanzhu"));
        item.setId(75);
        menuItems.add(item);

        item = new ListItem();
        item.setType(11);
        item.setText(store.getStringResource("menu_ttsdownload"));
        item.setId(76);
        menuItems.add(item);

        item = new ListItem();
        item.setType(11);
        item.setText(store.getStringResource("menu_set_sound"));
        item.setId(65);
        menuItems.add(item);

        item = new ListItem();
        item.setType(11);
        item.setText(store.getStringResource("menu_set_speech"));
        item.setId(64);
        menuItems.add(item);


        item = new ListItem();
        item.setType(11);
        item.setText(store.getStringResource("menu_set_skin"));
        item.setId(87);
        menuItems.add(item);

        adapter = new ItemAdapter(store, menuItems);
        // Minimum item height is the display height minus 50 pixels.
        adapter.setMinHeight(getWindowManager().getDefaultDisplay().getHeight() - 50);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // Finds the score entry by the Integer tag 72 and refreshes its count, since another
        // screen may have changed it. If no view carries that tag, nothing is updated.
        TextView jifenText = (TextView) rootView
                .findViewWithTag(72);
        if (jifenText != null) {
            String curKey = store.getString("round", "r");
            jifenText.setText(store.getStringResource("menu_jifen") + ":" + store.getInt(curKey, 0));
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

}
