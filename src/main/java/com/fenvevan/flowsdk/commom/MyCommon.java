/*
 * Static helpers that read identity and configuration values for the running app: manifest
 * meta-data entries, package name, version, label, icon, launcher activity, the
 * signing-certificate digest and text files under META-INF inside the installed APK. Several
 * meta-data getters keep the first value they read in a static field, so later calls skip the
 * package manager and ignore the context. Most methods catch their own failures and return a
 * fallback value ("", null, 0 or "0.0.0", depending on the method) instead of throwing. It also
 * converts JSON text to maps, builds the device-info JSON object from other helpers, and renders a
 * Drawable into a Bitmap.
 */
package com.fenvevan.flowsdk.commom;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.fenvevan.flowsdk.ui.UIManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class MyCommon {
	
	 /**
	  * Prefix used only by the log line in printSignatureMD5.
	  */
	 private static String TAG = "[MyCommon]";
	 /**
	  * gameID, appID and jh_channel hold the first value read from meta-data; they start null and
	  * then keep that value for the life of the process.
	  */
	 private static String gameID;
	 private static String appID;
	 private static String jh_channel;
	 /**
	  * Manifest meta-data key names; values are read with toString(), so a numeric entry such as
	  * 123 comes back as the text "123".
	  */
	 private static final String XML_BN_GAME_ID = "SDK_GAME_ID";
	 private static final String XML_BN_APP_ID = "YH_APP_ID";
	 private static final String XML_JH_CHANNEL = "JUNHAI Channel";

	/**
	 * Wraps msg under the key "msg"; with a null msg the Android JSONObject.put removes the
	 * mapping, giving an empty object.
	 */
	public static JSONObject jsonMsg(String msg) {
		JSONObject rt = new JSONObject();
		try {
			rt.put("msg",msg);
		}catch (Throwable e){
			e.printStackTrace();
		}
		return rt;
	}


	/**
	 * Reads the name back through PackageInfo; any failure, including a null ctx, leaves the
	 * result as "".
	 */
	public static String getPackageName(Context ctx){
		String pkName = "";
		try{
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			pkName = packageInfo.packageName;
		}catch(Exception e){
			e.printStackTrace();
		}
		return pkName;
	}

	/**因为jh_channel不会变化，使用一次后就不需要在获取了*/
	public static String getJHChannel(Context context) {
		try {
			// Only a successful read sets jh_channel, so a failed lookup is retried on the next
			// call.
			if(jh_channel != null) {
				return jh_channel;
			}
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data, and result is null when
			// the key is absent; either way the dereference throws and the catch logs a warning
			// and returns "" without caching.
			Object result = info.metaData.get(XML_JH_CHANNEL);
			jh_channel = result.toString();
			return jh_channel;
		}catch (Throwable e) {
			LogUtil.w("new version getChannelFromXML, NameNotFoundException. " + e.getMessage());
		}
		return "";
	}

	/**获取bn_id*/
	public static String getAppID(Context context) {
		try {
			// Only null counts as unset here, so a cached empty string is returned as is; on
			// failure this method returns null, not "".
			if(appID != null) {
				return appID;
			}
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object appIDObj = info.metaData.get(XML_BN_APP_ID);
			appID = appIDObj.toString();
			return appID;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return null;
	}

	/**获取games_id*/
	public static String getGameID(Context context) {
		try {
			// An empty cached value counts as unset, so an empty meta-data entry is read again on
			// every call.
			if (!TextUtils.isEmpty(gameID)){
				return gameID;
			}

			// The context is checked after the cache, so a null context still works once gameID
			// has been loaded.
			if (context == null){
				LogUtil.e("context is null");
				return null;
			}

			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object gameIDObj = info.metaData.get(XML_BN_GAME_ID);
			gameID = gameIDObj.toString();
			return gameID;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return null;

	}


	private final static String XML_TTAD_APPID_ID = "TTAD_SDK_APP_ID";
	private static String ttAppId = "";
	public static String getTTAppId(Context context) {
		try {
			// Same scheme as getGameID, but the field starts as "" and every failure path returns
			// "" instead of null.
			if (!TextUtils.isEmpty(ttAppId)){
				return ttAppId;
			}

			if (context == null){
				LogUtil.e("context is null");
				return "";
			}
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object ttAppIDObj = info.metaData.get(XML_TTAD_APPID_ID);
			ttAppId = ttAppIDObj.toString();
			return ttAppId;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		return "";
	}


	private static String ttSplashId = "";
	private final static String XML_TTAD_SPLASH_ID = "TTAD_SPLASH_ID";

	public static String getTTSplashId(Context context){
		try {
			if (!TextUtils.isEmpty(ttSplashId)){
				LogUtil.d("ttSplashId not empty");
				return ttSplashId;
			}

			if (context == null){
				LogUtil.d("context is null");
				return "";
			}

			LogUtil.d("context not null");
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData.get(XML_TTAD_SPLASH_ID);

			LogUtil.d("metaData is " + XML_TTAD_SPLASH_ID);

			// This check only logs; for a missing key value.toString() below throws, the catch
			// returns "", and ttSplashId stays empty so the next call tries again.
			if (value == null){
				LogUtil.d("test is null");
			}

			ttSplashId = value.toString();
			LogUtil.d("ttSplashId is " + ttSplashId);
			return ttSplashId;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return "";
	}


	private static String ttMediationAppId = "";
    private static final String TT_MEDIATION_APP_ID = "TT_MEDIATION_APP_ID";
	public static String getTtMediationAppId(Context context) {
		try {
			// Same flow as getTTSplashId, keyed by TT_MEDIATION_APP_ID.
			if (!TextUtils.isEmpty(ttMediationAppId)){
				LogUtil.d("ttMediationAppId not empty");
				return ttMediationAppId;
			}

			if (context == null){
				LogUtil.d("context is null");
				return "";
			}


			LogUtil.d("context not null");
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData.get(TT_MEDIATION_APP_ID);

			LogUtil.d("metaData is " + TT_MEDIATION_APP_ID);

			if (value == null){
				LogUtil.d("test is null");
			}

			ttMediationAppId = value.toString();
			LogUtil.d("ttMediationAppId is " + ttMediationAppId);
			return ttMediationAppId;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return "";
	}


	private static String mobLinkAppKey = "";
	private static final String XML_MOB_LINK_APP_KEY = "XML_MOB_LINK_APP_KEY";
	public static String getXmlMobLinkAppKey(Context context) {
		try {
			// Same cached lookup as getTTSplashId, for the XML_MOB_LINK_APP_KEY entry.
			if (!TextUtils.isEmpty(mobLinkAppKey)){
				LogUtil.d("mobLinkAppKey not empty");
				return mobLinkAppKey;
			}

			if (context == null){
				LogUtil.d("context is null");
				return "";
			}

			LogUtil.d("context not null");
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData.get(XML_MOB_LINK_APP_KEY);

			LogUtil.d("metaData is " + XML_MOB_LINK_APP_KEY);

			if (value == null){
				LogUtil.d("test is null");
			}

			mobLinkAppKey = value.toString();
			LogUtil.d("mobLinkAppKey is " + mobLinkAppKey);
			return mobLinkAppKey;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return "";
	}

	private static String mobLinkAppSecret = "";
	private static final String XML_MOB_LINK_APP_SECRET = "XML_MOB_LINK_APP_SECRET";
	public static String getXmlMobLinkAppSecret(Context context) {
		try {
			if (!TextUtils.isEmpty(mobLinkAppSecret)){
				LogUtil.d("mobLinkAppSecret not empty");
				return mobLinkAppSecret;
			}

			if (context == null){
				LogUtil.d("context is null");
				return "";
			}

			LogUtil.d("context not null");
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData.get(XML_MOB_LINK_APP_SECRET);

			LogUtil.d("metaData is " + XML_MOB_LINK_APP_SECRET);

			if (value == null){
				LogUtil.d("test is null");
			}

			mobLinkAppSecret = value.toString();
			// Unlike the other getters, the loaded value itself is not written to the log.
			LogUtil.d("mobLinkAppSecret loaded");
			return mobLinkAppSecret;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return "";
	}





	/**
	 * Uncached lookup of any key; a null context, absent meta-data or a missing key all end in the
	 * catch and return "".
	 */
	public static String getMetaData(Context context,String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData.get(key);
			String result = value.toString();
			LogUtil.d("get xml key: " + key + ", value: " + result);
			return result;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return "";
	}

	/**
	 * Resolves the label through labelRes; when the manifest label is a literal string rather than
	 * a resource, labelRes is 0, getString throws and null is returned.
	 */
	public static synchronized String getAppName(Context context) {
		String name;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			int labelRid = packageInfo.applicationInfo.labelRes;
			name = context.getResources().getString(labelRid);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return name;
	}

	/**
	 * Opens the installed APK (sourceDir) as a zip and returns the text of the first entry whose
	 * name starts with "META-INF/" + name, so "bn_channel.txt" also matches
	 * "META-INF/bn_channel.txt.bak". Lines are joined with no separator: a file with lines "a" and
	 * "b" yields "ab".
	 */
	public static String getMetaInfFile(Context context, String name) {
		String result = "";
		ZipFile zipfile = null;
		ZipEntry zipEntry;
		try {
			zipfile = new ZipFile(context.getApplicationInfo().sourceDir);
			Enumeration<? extends ZipEntry> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				zipEntry = entries.nextElement();
				String entryName = zipEntry.getName();
				if (entryName.startsWith("META-INF/" + name)) {
					// A matching entry with size zero or less still stops the scan below, so a
					// later entry with the same prefix is never read and "" is returned.
					if (zipEntry.getSize() > 0) {
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipfile.getInputStream(zipEntry)));
						String line;
						while ((line = bufferedReader.readLine()) != null) {
							result = result + line;
						}
						bufferedReader.close();
					}
					break;
				}
			}
		} catch (IOException e) {
			LogUtil.d(e.getMessage());
		} finally {
			// Closing in finally releases the zip handle on the match, no-match and exception
			// paths alike.
			if (zipfile!=null){
				try {
					zipfile.close();
				} catch (IOException e) {
					LogUtil.d(e.getMessage());
				}
			}
		}
		return result;
	}

	public static String getApkVersion(Context context) {
		// This default survives only when the package lookup throws.
		String version = "0.0.0";
		try {
			PackageInfo pkInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pkInfo.versionName;
		}catch (Throwable e){
			e.printStackTrace();
			LogUtil.e("getApkVersion exception, return 0.0.0. error= " +e.getMessage());
		}
		return version;
	}




	/**
	 * Converts a JSON object to a map recursively: a value whose text starts with '{' and ends
	 * with '}' becomes a nested map, anything else is stored as its string form. Example:
	 * {"a":{"b":1},"c":[1]} gives a -> {b -> "1"}, c -> "[1]". Invalid input returns an empty map;
	 * an exception part-way leaves the entries added so far.
	 */
	public static Map<String, Object> jsonStrToMap(String str) {
		Map<String, Object> map =new HashMap<>();
		try {
			JSONObject json = new JSONObject(str);
			Iterator<String> keys =  json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String vStr = json.get(key).toString();
				// The test is on text, not type, so a plain string value such as "{x}" is also
				// recursed into; its parse fails and that key maps to an empty map.
				if(vStr.startsWith("{")&&vStr.endsWith("}")){
					map.put(key, jsonStrToMap(vStr));
				}else{
					map.put(key, vStr);
				}
			}
		}catch (Throwable e){
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Returns the manifest icon resource id, falling back to UIManager.getDrawable with
	 * "app_icon.png" when that id is 0; if the package lookup throws, 0 is returned.
	 */
	public static int getAppIcon(Context context) {
		int icon=0;
		try {
			PackageManager pm =context.getPackageManager();
			ApplicationInfo appInfo =pm.getApplicationInfo(context.getPackageName(), 0);
			if(appInfo!=null){
				icon=appInfo.icon;
			}
			if(icon ==0){
				icon = UIManager.getDrawable(context, "app_icon.png");
			}
		}catch (Throwable e){
			e.printStackTrace();
		}
		return icon;
	}

	//获取应用程序在系统中的Logo图标
	public static synchronized Bitmap getAppIconBitmap(final Context context) {
		// Only NameNotFoundException is caught here; the icon Drawable is then passed to
		// drawableToBitmap, so its size rule applies.
		PackageManager pm = null;
		ApplicationInfo ai = null;
		try {
			pm = context.getApplicationContext().getPackageManager();
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
		}catch(final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		return drawableToBitmap(pm.getApplicationIcon(ai));
	}

	/**
	 * Draws the drawable at its intrinsic size into a new bitmap: opaque ones get RGB_565 (2 bytes
	 * per pixel), others ARGB_8888 (4 bytes), so a 96x96 translucent icon takes 96*96*4 = 36864
	 * bytes. Bitmap.createBitmap needs both intrinsic dimensions to be positive.
	 */
	public static final Bitmap drawableToBitmap(final Drawable drawable) {
		// 获取 drawable 长宽
		final int width =drawable.getIntrinsicWidth();
		final int height =drawable.getIntrinsicHeight();
		// 取 drawable 色彩格式

		final Bitmap.Config config = drawable.getOpacity()!= PixelFormat.OPAQUE?Bitmap.Config.ARGB_8888
				:Bitmap.Config.RGB_565;
		final Bitmap bitmap =Bitmap.createBitmap(width, height, config);
		final Canvas canvas =new Canvas(bitmap);
		// Bounds must be set before draw so the drawable fills the whole new bitmap.
		drawable.setBounds(0, 0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Returns the first activity of packageName that answers MAIN with the LAUNCHER category; with
	 * no match next() throws, the empty catch swallows it and "" is returned.
	 */
	public static String getLauncherActivityNameByPackageName(Context context, String packageName) {
		String activityName = "";
		try {
			final Intent intent =new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setPackage(packageName);
			final List<ResolveInfo> infoList =context.getPackageManager().queryIntentActivities(intent, 0);
			final ResolveInfo launcherResolveInfo = infoList.iterator().next();
			if(launcherResolveInfo!= null)
				activityName =launcherResolveInfo.activityInfo.name;
		} catch (Throwable ex) {
		}
		return activityName;
	}

	/**
	 * Flat counterpart of jsonStrToMap: each value is taken with optString, so nested objects and
	 * arrays stay as JSON text, e.g. {"a":{"b":1}} gives a -> "{"b":1}".
	 */
	public static HashMap<String, Object> jsonLoop(String jsonStr) {
		HashMap<String, Object> map=new HashMap<>();
		try {
			JSONObject json=new JSONObject(jsonStr);
			Iterator<String> iter=json.keys();
			String key;
			String value;
			while (iter.hasNext()){
				key=iter.next();
				value = json.optString(key);
				map.put(key, value);
			}
		}catch (Throwable e){
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Builds the device payload with short keys; idfa is always empty and os always "android". The
	 * channel comes from SDKDataUtil, which prefers the META-INF file over meta-data. Any
	 * exception from a helper makes the whole method return null.
	 */
	public static JSONObject getFlowDeviceInfo(Context context) {
		try {
			JSONObject deviceInfoJson = new JSONObject();
			deviceInfoJson.put("did", DeviceInfo.getInstance().getDeviceId(context));
			deviceInfoJson.put("idfa","");
			deviceInfoJson.put("dn", DeviceInfo.getInstance().getDeviceName());
			deviceInfoJson.put("net", NetworkUtil.getNetworkType(context));
			deviceInfoJson.put("osv", DeviceInfo.getInstance().getAndroidVersion());
			deviceInfoJson.put("appv", getApkVersion(context));
			deviceInfoJson.put("os", "android");
			deviceInfoJson.put("ss", DeviceInfo.getScreen(context));
			deviceInfoJson.put("imei", DeviceInfo.getInstance().getIMEI(context));
			deviceInfoJson.put("adId", DeviceInfo.getInstance().getAdid());
			deviceInfoJson.put("andId",DeviceInfo.getInstance().getAndroidID(context));
			deviceInfoJson.put("oaid",MiitUtilsV1022.getInstance().getOaid());
			deviceInfoJson.put("ch", SDKDataUtil.getInstance().getJHChannel(context));
			return deviceInfoJson;
		}catch (Throwable throwable){
			throwable.printStackTrace();
		}
		return null;
	}



	/**
	 * Logs the package name and its signing-certificate MD5 at error level through LogUtil.
	 */
	public static void printSignatureMD5(final Context context, final String packageName) {
		try {
			LogUtil.e(TAG + "packageName = " + packageName + " Sign MD5 =" + getMD5MessageDigest(context, packageName));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lowercase hex MD5 of the first signing certificate of packageName, 32 characters long; when
	 * the lookup or digest fails the four-letter string "null" is returned.
	 */
	public static String getMD5MessageDigest(Context context,String packageName) {
		String md5 = "null";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
				packageName, PackageManager.GET_SIGNATURES);
			Signature sig = packageInfo.signatures[0];
			// 将签名转换为字节数组流
			byte[] sign = sig.toByteArray();
			// 创建cert的MD5消息摘要
			MessageDigest digest = MessageDigest.getInstance("md5");
			// 摘要签名字节
			digest.update(sign);
			// 摘要字节转成十六进制
			StringBuilder sb = new StringBuilder();
			byte[] byteArray = digest.digest();

			for (byte b : byteArray) {
				// b & 0xFF maps the signed byte to 0..255 so negatives are not sign-extended: byte
				// -1 gives "ff", byte 10 gives "a", which the branch below pads to "0a".
				String hex = Integer.toHexString(b & 0xFF);
				if (hex.length() == 1) {
					sb.append(0).append(hex);
				} else {
					sb.append(hex);
				}
			}
			md5 = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5;
	}

	public static String getUrlFileName(String url){
		Pattern pattern = Pattern.compile("[\\w]+[\\.]("+"jpeg|jpg|png"+")");
		Matcher m = pattern.matcher(url);
		String result = "";
		// Each find overwrites result, so the last match in the URL wins; "" when nothing matches.
		while(m.find()) {
			result = m.group();
		}
		return result;
	}

}
