/*
 * Gives settings, resource and broadcast helpers built on two Android contexts. The app context
 * supplies the SharedPreferences file "xun" and sends broadcasts. The plugin context supplies the
 * Resources and the package name used to look resources up by name. Several int getters read a
 * JSON field first and, when it is absent or not an int, fall back to a preference; one of them
 * then falls back further to a string-array resource. Static helpers turn JSON lookups that would
 * throw into null or a fixed value, read JSON from a file or over HTTP, and decode bitmaps scaled
 * down toward a requested size.
 */
package app.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppHelper {

	/**
	 * Opened in the constructor. Every get and put helper below reads this file or commits to it.
	 */
	SharedPreferences prefs;
	/**
	 * appContext owns preferences and broadcasts. pluginContext owns the resources, layouts,
	 * animations and package name used in by-name lookups.
	 */
	public final Context appContext, pluginContext;

	/**
	 * Works only on the bounds that a decode with inJustDecodeBounds left in options, so the
	 * caller must run that decode first. The factor it returns need not be a power of two.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Only an image larger than the request on some side is shrunk. For example, 3000 high by
		// 4000 wide against a 1000 by 1000 request gives ratios 3 and 4, and the smaller, 3, is
		// used.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math
					.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee a final image with both dimensions larger than or equal
			// to the requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	/**
	 * The order is the JSON key, then the pref str+index, then entry index of string array str. A
	 * stored -1 is treated as missing.
	 */
	public final int getIntOrResource(JSONObject data, String str,
			int index) {
		int value;
		try {
			value = data.getInt(str);
		} catch (JSONException e) {
			e.printStackTrace();
			// The preference key is str with index appended, so str "speed" with index 2 reads
			// "speed2".
			value = getIndexedInt(str, -1, index);
			if (value == -1) {
				// Parses entry index of the string-array resource named str in the plugin package.
				// A missing array, an index out of range or a non-numeric entry all give -1.
				value = getIntFromArray(str, index);
			}
		}
		return value;
	}

	/**
	 * Returns -1 for an absent key or a value that cannot be read as an int, so a stored -1 looks
	 * the same as a missing key.
	 */
	public static int optInt(JSONObject data, String str) {
		int value;
		try {
			value = data.getInt(str);
		} catch (JSONException e) {
			e.printStackTrace();
			value = -1;
		}
		return value;
	}

	// Falls back to 81 when the key is missing or not an int.
	public static int optIntOrDefault(JSONObject data, String str) {
		int value;
		try {
			value = data.getInt(str);
		} catch (JSONException e) {
			e.printStackTrace();
			value = 81;
		}
		return value;
	}

	/**
	 * Broadcasts from the app context with action "jw.xun", the command in "cmd" and an int in
	 * "data". The other send methods use the same action and "cmd" extra.
	 */
	public final void sendCommandWithInt(int type, int data) {
		Intent intent = new Intent();
		intent.setAction("jw.xun");
		intent.putExtra("cmd", type);
		intent.putExtra("data", data);
		appContext.sendBroadcast(intent);
	}

	/**
	 * A missing key gives a null pattern, and String.format then throws a NullPointerException,
	 * which is caught, so null is returned. A malformed pattern is returned as it is, unformatted.
	 */
	public static String optFormatString(JSONObject data, String str,
			Object... args) {
		String value = optString(data, str);
		try {
			value = String.format(value, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * If the element or its key is missing, this falls back to the preference named str itself,
	 * with no index suffix, and index serves as that preference's default value.
	 */
	public final int getIntAt(JSONArray array, String str, int index) {
		int value;
		try {
			value = array.getJSONObject(index).getInt(str);
		} catch (JSONException e) {
			e.printStackTrace();
			value = getInt(str, index);
		}
		return value;
	}

	/**
	 * Null when index is out of range or the element is not an object.
	 */
	public static JSONObject getObject(JSONArray array, int index) {
		JSONObject item = null;
		try {
			item = array.getJSONObject(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Null when the key is absent. A value that is not a string is returned in its string form.
	 */
	public static String optString(JSONObject data, String str) {
		String value;
		try {
			value = data.getString(str);
		} catch (JSONException e) {
			e.printStackTrace();
			value = null;
		}
		return value;
	}

	private int getIntFromArray(String name, int index) {
		int value;
		try {
			value = Integer.parseInt(resources.getStringArray(resources
					.getIdentifier(name, "array", pluginContext.getPackageName()))[index]);
		} catch (Exception e) {
			e.printStackTrace();
			value = -1;
		}
		return value;
	}

	/**
	 * Returns "h" for landscape and "s" for portrait. When the orientation is neither, a visible
	 * hardware keyboard gives "h" and anything else gives "s".
	 */
	public final String getOrientation() {
		Configuration config = appContext.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return "h";
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			return "s";
		} else if (config.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
			return "h";
		} else if (config.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
			return "s";
		}
		return "s";
	}

	/**
	 * Returns 0 when the plugin package has no string of that name. getJsonArray checks for this
	 * before calling getStringResource.
	 */
	private int getStringId(String name) {
		return resources.getIdentifier(name, "string",
				pluginContext.getPackageName());
	}

	public final String getStringResource(String name) {
		return resources.getString(getStringId(name));
	}

	public final void sendSimpleCommand(int type) {
		Intent intent = new Intent();
		intent.setAction("jw.xun");
		intent.putExtra("cmd", type);
		appContext.sendBroadcast(intent);
	}

	/**
	 * Inflates with no parent, so the caller must attach the view. The inflater comes from the
	 * plugin context, so the plugin's layouts resolve.
	 */
	public final View inflateLayout(String name) {
		return LayoutInflater.from(pluginContext).inflate(getLayoutId(name),
				null);
	}

	/**
	 * The fully qualified name "package:layout/name" lets getIdentifier run without type or
	 * package arguments. It returns 0 when the layout is absent.
	 */
	public final int getLayoutId(String name) {
		String resourceName = pluginContext.getPackageName() + ":layout/" + name;
		return resources.getIdentifier(resourceName, null, null);
	}

	/**
	 * Reads the whole file as UTF-8 and ends every line with '\n'. A file that cannot be opened
	 * yields an empty string.
	 */
	private static String readFile(String path) {
		File file = new File(path);
		StringBuilder str = new StringBuilder();
		BufferedReader br = null;
		try {
			InputStream is = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			br = new BufferedReader(isr, 2000);
			String line;
			while ((line = br.readLine()) != null) {
				str.append(line).append('\n');
			}
		} catch (IOException e) {
			// Return whatever was read so far.
		} finally {
			try {
				// br is still null when the file could not be opened, and the NullPointerException
				// this raises is swallowed here.
				br.close();
			} catch (Exception e) {
			}
		}
		return str.toString();
	}

	/**
	 * Each put commits synchronously and ignores the boolean that commit returns.
	 */
	public final void putInt(String name, int value) {
		prefs.edit().putInt(name, value).commit();
	}

	/**
	 * These are the plugin context's resources, so every by-name lookup searches the plugin
	 * package.
	 */
	public final Resources resources;

	public final void putString(String name, String value) {
		prefs.edit().putString(name, value).commit();
	}

	public final void putIndexedInt(String name, int value, int index) {
		prefs.edit().putInt(name + String.valueOf(index), value).commit();
	}

	public final int getIndexedInt(String name, int defValue, int index) {
		return prefs.getInt(name + String.valueOf(index), defValue);
	}

	public final void putIndexedString(String name, String value, int index) {
		prefs.edit().putString(name + String.valueOf(index), value).commit();
	}

	public final String getString(String name, String defValue) {
		return prefs.getString(name, defValue);
	}

	public final String getIndexedString(String name, String defValue,
			int index) {
		return prefs.getString(name + String.valueOf(index), defValue);
	}

	public final int getIntWithFallback(JSONObject data, String str, int index) {
		int value;
		try {
			value = data.getInt(str);
		} catch (JSONException e) {
			e.printStackTrace();
			value = getInt(str, index);
		}
		return value;
	}

	public final int getInt(String name, int defValue) {
		return prefs.getInt(name, defValue);
	}

	public final String getStringById(int id) {
		return resources.getString(id);
	}

	public final void putIndexedLong(String name, long value, int index) {
		prefs.edit().putLong(name + String.valueOf(index), value).commit();
	}

	/**
	 * Gives 0 when nothing is stored under name+index.
	 */
	public final long getIndexedLong(String name, int index) {
		return prefs.getLong(name + String.valueOf(index), 0);
	}

	public final String[] getStringArray(int id) {
		return resources.getStringArray(id);
	}

	/**
	 * Set to false in the constructor. No method in this class changes it.
	 */
	public boolean loaded;

	// Reads an int array stored as a count under name+index and items under name+index+"_"+i.
	public final int[] getIndexedInt(String name, int index) {
		int count = prefs.getInt(name + String.valueOf(index), 0);
		// A count of 0, or no stored count, returns null rather than an empty array.
		if (count == 0) {
			return null;
		}
		int[] values = new int[count];
		for (int j = 0; j < count; j++) {
			// For example, name "a" with index 2 and a count of 3 reads "a2_0", "a2_1" and "a2_2".
			// Any missing item reads as 0.
			values[j] = prefs.getInt(name + String.valueOf(index) + "_" + j, 0);
		}
		return values;

	}

	public final void sendCommandWithString(int type, String data) {
		Intent intent = new Intent();
		intent.setAction("jw.xun");
		intent.putExtra("cmd", type);
		intent.putExtra("data", data);
		appContext.sendBroadcast(intent);
	}

	/**
	 * Decodes twice. The first pass only fills outWidth and outHeight, and the second decodes
	 * scaled by the factor from calculateInSampleSize. BitmapFactory returns null for a file it
	 * cannot decode.
	 */
	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, width, height);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Returns null when the plugin package has no animation of that name, because getIdentifier
	 * then returns 0.
	 */
	public final Animation loadAnimation(String name) {
		String resourceName = pluginContext.getPackageName() + ":anim/" + name;
		int identifier = resources.getIdentifier(resourceName, null, null);
		if (identifier > 0) {
			return AnimationUtils.loadAnimation(pluginContext, identifier);
		}
		return null;
	}

	/**
	 * An unset flag reads as true.
	 */
	public final boolean getIndexedBoolean(String name, int index) {
		return prefs.getBoolean(name + String.valueOf(index), true);
	}

	/**
	 * Uses the same two-pass scaling as decodeSampledBitmap, applied to a drawable in the plugin
	 * package. The identifier is looked up once for the log line and again for decoding.
	 */
	public final Bitmap decodeDrawable(String name, int width, int height) {
		Log.i("jw8",
				"bitmap--"
						+ String.valueOf(resources.getIdentifier(
								pluginContext.getPackageName() + ":drawable/"
										+ name, null, null)));
		int identifier = resources.getIdentifier(pluginContext.getPackageName()
				+ ":drawable/" + name, null, null);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, identifier, options);
		options.inSampleSize = calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(resources, identifier, options);
	}

	/**
	 * Always sends command 56, with a String in "data" and an int in "data2".
	 */
	public final void sendDataPair(String entity, int index) {
		Intent intent = new Intent();
		intent.setAction("jw.xun");
		intent.putExtra("cmd", 56);
		intent.putExtra("data", entity);
		intent.putExtra("data2", index);
		appContext.sendBroadcast(intent);
	}

	/**
	 * Null when the key is absent or its value is not an array.
	 */
	public static JSONArray optJSONArray(JSONObject data, String str) {
		JSONArray results = null;
		try {
			results = data.getJSONArray(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	public AppHelper(Context appContext, Context pluginContext) {
		this.appContext = appContext;
		this.pluginContext = pluginContext;
		resources = pluginContext.getResources();
		prefs = appContext.getSharedPreferences("xun", Context.MODE_PRIVATE);
		// crossPackage is true when the two contexts are not equal.
		if (appContext.equals(pluginContext)) {
			this.crossPackage = false;
		} else {
			this.crossPackage = true;
		}
		loaded = false;
	}

	/**
	 * Returns null on timeout (3 s connect, 5 s read), I/O error or a body that is not a JSON
	 * array. The HTTP status is not checked. The server's base address is the setting (system
	 * property) jsj.server, by default the emulator's host.
	 */
	public static JSONArray fetchJsonArray(String url) {
		JSONArray result = null;
		HttpClient client = new DefaultHttpClient();
		try {
			StringBuilder builder = new StringBuilder();
			HttpParams params = client.getParams();
			// http连接参数，连接超时时间
			HttpConnectionParams.setConnectionTimeout(params, 3000);
			// 操作超时时间
			HttpConnectionParams.setSoTimeout(params, 5000);
			// url is appended to the base as it is, so it must be a relative path such as
			// "data?type=80".
			HttpGet get = new HttpGet(System.getProperty("jsj.server", "http://10.0.2.2:8080/jsj/") + url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(entity.getContent(), "UTF-8"),
						8192);
				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append(line + "\n");
				}
				reader.close();
			}

			// When there is no entity the builder stays empty, parsing "" throws, and null is
			// returned.
			result = new JSONArray(builder.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closes the connection, and with it a body left unread
			client.getConnectionManager().shutdown();
		}
		return result;

	}

	/**
	 * Reads the preference called name first, then the plugin string resource of that name. If
	 * both are empty, it broadcasts command 80 with "data?type=80", parses "", and returns null.
	 */
	public final JSONArray getJsonArray(String name) {
		JSONArray data = null;
		String str = getString(name, "");
		if (str.equals("")) {

			str = getStringId(name) == 0 ? "" : getStringResource(name);
			if (str.equals("")) {
				String url = "data?type=80";
				sendCommandWithString(80, url);
			}
		}
		try {
			data = new JSONArray(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * source is a file path read whole by readFile. A missing or unreadable file gives "", which
	 * fails to parse, so null is returned.
	 */
	public static JSONArray parseJsonArray(String source) {
		JSONArray result = null;

		if (source != "") {
			try {
				result = new JSONArray(readFile(source));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Unlike parseJsonArray, source here is the JSON text itself, not a file path.
	 */
	public static JSONObject parseJsonObject(String source) {
		JSONObject result = null;

		if (source != "") {
			try {
				result = new JSONObject(source);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public boolean crossPackage;
}
