/*
 * Opens an app's details page in an app-store app, choosing the store package in this order: an
 * explicitly set package, the first store in a per-brand JSON config, the device brand, the
 * setBrand value, then installed fixed stores. Callers configure the shared singleton through
 * setBrand, setExtraJson, setMarketPackageName and setErrMsg before calling startMarket.
 * parseExtraJson fills the static specialSchemes and fallbackPackages maps. jumpToMarket uses
 * those maps to build the URI and, when a launch fails, to retry with the next configured store. A
 * non-empty errMsg is shown as a toast when no store could be opened.
 */
package com.dravirel.sdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MarketUtils {
	private static MarketUtils instance;	
	private String logTag = "SDKDelegate";
	/**
	 * Default URI prefix. The app id is appended to it in jumpToMarket.
	 */
	private static final String marketUriPrefix = "market://details?id=";
	/**
	 * Counts the fallback jumps of one chain. jumpToMarket resets it when the chain ends: on a
	 * launch, at a store with no fallback, or at the limit.
	 */
	private static int retryCount = 0;
	/**
	 * Store package to custom URI prefix, filled by parseExtraJson. The shown code only adds
	 * entries, so they persist across startMarket calls.
	 */
	public static HashMap<String, String> specialSchemes = new HashMap<String, String>() {
	};
	/**
	 * Store package to the next store to try, chained in the config's key order.
	 */
	public static HashMap<String, String> fallbackPackages = new HashMap<String, String>() {
	};
	/**
	 * JSON object keyed by the setBrand value. Each value is an ordered map of store package to
	 * URI prefix, or a JSON string holding such a map.
	 */
	private String extraJson;
	private String marketPackageName;
	private String brand;
	private String errMsg;

	public static MarketUtils getTools() {
		if (instance == null) {
			instance = new MarketUtils();
		}
		return instance;
	}

	/**
	 * Returns the first store package configured for brand. Returns null when extraJson or brand
	 * is unset, the brand has no entry, or parsing throws. Example: {"b":{"p1":"u1","p2":"u2"}}
	 * with brand "b" stores p1->u1 and p2->u2 in specialSchemes, stores p1->p2 in
	 * fallbackPackages, and returns "p1". Gson's maps keep JSON key order, which makes the chain
	 * follow the config.
	 */
	private String parseExtraJson(){
		String firstKey = null;
		try {
			if(extraJson != null && brand != null) {
				Gson gson = new Gson();
				LinkedHashMap<String, Object> brandConfigs = gson.fromJson(extraJson, LinkedHashMap.class);
				Object brandConfig = brandConfigs.get(brand);
				if(brandConfig == null)
					return null;
				Map<String, Object> storeSchemes;
				if(brandConfig instanceof String == true){//厂商配置可以是JSON字符串，也可以是对象
					storeSchemes = gson.fromJson((String)brandConfig, LinkedHashMap.class);
				}else{
					storeSchemes = (Map<String, Object>)brandConfig;
				}
				if(storeSchemes == null)
					return null;
				Iterator<Map.Entry<String, Object>> entries = storeSchemes.entrySet().iterator();
				String last = null;
				while (entries.hasNext()) {
					Map.Entry<String, Object> entry = entries.next();
					((Map) specialSchemes).put(entry.getKey(), entry.getValue());
					if(last != null)//当前的下一个即当前的应用市场跳转错误后要尝试使用的
						fallbackPackages.put(last, entry.getKey());
					else
						firstKey = entry.getKey();
					// Remembering the previous key links each store to the one after it. The last
					// store gets no fallback entry.
					last = entry.getKey();
				}
			}
		} catch (Exception x) {
			Log.i(logTag, "transExtraJson Exception=" + x);
			firstKey = null;
		}
		return  firstKey;
	}

	/**
	 * 根据不同的手机厂商指定不同的应用市场
	 */
	private String getMarketPackageForBrand(String brand) {
		// A null or empty brand gives "", as does any brand not listed below. Callers treat "" as
		// no match.
		if (brand == null || brand.equals("")) {
			return "";
		}
		// The setBrand value is checked before the argument, so this one setting overrides every
		// device brand.
		if (this.brand != null && this.brand.equals("jiuyou")){
			return "cn.ninegame.gamemanager";//先固定9游
		}

		if (HUAWEI.equals(brand)) {
			return "com.huawei.gamebox";
		}
		if (OPPO.equals(brand)) {
			return "com.oppo.market";
		}
		if (VIVO.equals(brand)) {
			return "com.vivo.game";
		}
		if (XIAOMI.equals(brand)) {
			return "com.xiaomi.gamecenter";
		}
		if (REDMI.equals(brand)) {
			return "com.xiaomi.gamecenter";
		}
		if (LENOVO.equals(brand)) {
			return "com.lenovo.leos.appstore";//乐商店
		}
		if ("360".equals(brand)) {//360
			return "com.qihoo.appstore";
		}
		if (MEIZU.equals(brand)) {
			return "com.meizu.mstore";
		}
		if (HONOR.equals(brand)) {// 华为子品牌荣耀
			return "com.huawei.gamebox";
		}
		if (XIAOLAJIAO.equals(brand)) {
			return "com.zhuoyi.market";
		}
		if (ZTE.equals(brand)) {
			return "zte.com.market";
		}
		if (NUBIA.equals(brand)) {
			return "com.nubia.neostore";
		}
		if (ONEPLUS.equals(brand)) {
			return "com.oppo.market";
		}
		if (MEITU.equals(brand)) {
			return "com.android.mobile.appstore";
		}
		if (SONY.equals(brand)) {
			return "com.android.vending";
		}
		if (GOOGLE.equals(brand)) {
			return "com.android.vending";
		}
		return "";
	}

	/**
	 * 跳转应用市场
	 *
	 * @param marketPackageName 应用市场包名
	 */
	private void jumpToMarket(Context activity, String applicationId, String marketPackageName) {
		try {
			// Uses the custom prefix from specialSchemes when this store has one, otherwise the
			// default prefix.
			String scheme = marketUriPrefix;//最常规的
			//有些应用市场使用特殊的跳转地址
			if(specialSchemes.get(marketPackageName) != null){
				scheme = specialSchemes.get(marketPackageName);
				Log.i(logTag, "market package name=" + marketPackageName + " use special schema=" + scheme);
			}
			// Any "@pkgName" placeholder is replaced by the app id, and the id is then appended as
			// well. For one brand value nothing is appended. Example: prefix "x?id=" and id "a.b"
			// give "x?id=a.b".
			String uriPrefix = scheme.replace("@pkgName", applicationId);

			String idSuffix = applicationId;
			if(brand != null && brand.equals("douyin")) {//可放其他类似的需求
				idSuffix = "";
			}
			Uri uri = Uri.parse(uriPrefix + idSuffix);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Binding the intent to the store package makes the launch throw
			// ActivityNotFoundException when that store is absent, which drives the fallback
			// below.
			if(uriPrefix.startsWith("http") == false){//不是http域名的说明可以在用户设备有应用市场情况下才有效
				Log.i(logTag, "market jump url="+uriPrefix+idSuffix+"; no startsWith http, now setPackage");
				intent.setPackage(marketPackageName);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Log.i(logTag, "market jump url="+uriPrefix+idSuffix);
			activity.startActivity(intent);
			retryCount = 0;

		} catch (ActivityNotFoundException e) {
			Log.e(logTag, "要跳转的应用市场不存在3!"+e);
			// A failed launch follows fallbackPackages to the next store, recursing at most six
			// times before the counter resets. The chain ends with the toast at a store with no
			// fallback or one that points to itself, when the limit was hit, or when no store name
			// was given.
			boolean canShowErrMsg = true;
			if(marketPackageName != null){
				if(retryCount < 6) {
					retryCount ++;
					if(fallbackPackages.get(marketPackageName) != null && fallbackPackages.get(marketPackageName).equals(marketPackageName) == false) {
						Log.i(logTag, "get try market package name=" + fallbackPackages.get(marketPackageName));
						jumpToMarket(activity, applicationId, fallbackPackages.get(marketPackageName));
						canShowErrMsg = false;
					} else {
						retryCount = 0;
					}
				}else
					retryCount = 0;
			}
			if(canShowErrMsg && errMsg != null && errMsg.equals("") == false)
				Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// Other failures are only logged, so the caller returns normally.
			Log.e(logTag, "其他错误：" + e.getMessage());
		}
	}

	/**
	 * 判断应用是否安装
	 */
	private boolean isAppInstalled(Context mContext, String packageName) {
		return hasPackage(packageName, mContext);
	}

	/**
	 * 判断指定包名的应用是否已安装
	 */
	private boolean hasPackage(@NonNull String packageName, Context app) {
		// An empty name is never installed. NameNotFoundException leaves pi null, which also means
		// not installed.
		if ("".equals(packageName) || packageName.length() <= 0) {
			return false;
		}
		PackageInfo pi = null;
		try {
			PackageManager pm = app.getPackageManager();
			pi = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException ignore) { }
		return pi != null;
	}

	/**
	 * 获取手机信息
	 **/
	private String getDeviceBrand() {
		return Build.BRAND;
	}


	/**
	 * Matched against Build.BRAND after upper-casing, so these values must stay upper case.
	 */
	private static final String HUAWEI = "HUAWEI";//华为
	private static final String OPPO = "OPPO";
	private static final String VIVO = "VIVO";
	private static final String ONEPLUS = "ONEPLUS";
	private static final String XIAOMI = "XIAOMI";
	private static final String REDMI = "REDMI";//XIAOMI
	private static final String MEITU = "MEITU";
	private static final String LENOVO = "LENOVO";
	private static final String NUBIA = "NUBIA";
	private static final String SONY = "SONY";
	private static final String GOOGLE = "GOOGLE";//google play 应用市场

	private static final String HONOR = "HONOR";
	private static final String XIAOLAJIAO = "XIAOLAJIAO";//卓易市场
	private static final String ZTE = "ZTE";
	private static final String MEIZU = "MEIZU";


	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setExtraJson(String extraJson) {
		this.extraJson = extraJson;
	}

	public void setMarketPackageName(String marketPackageName) {
		this.marketPackageName = marketPackageName;
	}

	public void startMarket(Context activity) {
		// Shows the calling context's own package.
		startMarket(activity, activity.getPackageName());
	}

	/**
	 * 跳转应用市场app详情界面 如果传入应用市场包名,则使用传入的应用市场，否则，则根据手机生产商限定应用市场，再找不到应用市场
	 *
	 * @param applicationId      APP包名
	 * @param marketPackageName  应用市场包名
	 */

	public void startMarket(Context activity, String applicationId, String marketPackageName) {
		try {
			// These handlers only see what escapes jumpToMarket's own catch blocks.
			jumpToMarket(activity, applicationId, marketPackageName);
		}  catch (ActivityNotFoundException e) {
			Log.e(logTag, "要跳转的应用市场不存在2!");
			if(errMsg != null && errMsg.equals("") == false)
				Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e(logTag, "其他错误：" + e.getMessage());
		}
	}

	/**
	 * 跳转应用市场app详情界面 如果传入应用市场包名,则使用传入的应用市场，否则，则根据手机生产商限定应用市场，再找不到应用市场
	 *
	 * @param applicationId      APP包名
	 */

	public boolean startMarket(Context activity, String applicationId) {
		try {
			// A non-empty package from setMarketPackageName, which may include a domain, bypasses
			// all brand logic.
			if(this.marketPackageName != null && this.marketPackageName.equals("") == false){ //外部指定的包，仍然先指定这个市场,包括指定域名
				Log.e(logTag, "使用外部指定应用市场包名=" + this.marketPackageName + "~~");
				startMarket(activity,applicationId, marketPackageName);
			}else {
				// Upper-cased to match the brand constants. For example, "Abc" becomes "ABC". An
				// empty brand returns false without any launch attempt.
				String brandName = getDeviceBrand().toUpperCase();
				if(TextUtils.isEmpty(brandName)){
					Log.e(logTag, "没有读取到手机厂商~~");
					return false;
				}
				String marketPackageName = getMarketPackageForBrand(brandName);
				// Runs on every call that gets here, so the scheme and fallback maps are filled
				// even when the device brand already matched. A config entry replaces the brand
				// match.
				String marketPackageNameTemp = parseExtraJson();
				if(marketPackageNameTemp != null && marketPackageNameTemp.equals("") == false) {
					Log.i(logTag, "get extraJson first pkgName=" + marketPackageNameTemp);
					marketPackageName = marketPackageNameTemp;
				}
				Log.i(logTag, "brandName = " + brandName + "; marketPackageName=" + marketPackageName + "; setBrand=" + this.brand);

				if ( marketPackageName == null || "".equals(marketPackageName)) {
					// Only four setBrand values are translated to a brand constant. For any other
					// value the device brand is retried unchanged, which gives the same empty
					// result.
					if(this.brand != null){
						if (this.brand.equals("huawei"))
							brandName = HUAWEI;
						else if (this.brand.equals("mi"))
							brandName = XIAOMI;
						else if (this.brand.equals("vivo"))
							brandName = VIVO;
						else if (this.brand.equals("oppo"))
							brandName = OPPO;

						marketPackageName = getMarketPackageForBrand(brandName);
						Log.i(logTag, "try use channel keyword = "+this.brand + ";brandName = " + brandName + "; marketPackageName=" + marketPackageName);
					}
				}

				// With still no store, uses the first installed of two fixed store packages. If
				// neither is installed, jumpToMarket is called with the empty package.
				if(marketPackageName == null || "".equals(marketPackageName)) {
					if( isAppInstalled(activity, "com.baidu.appsearch"))
						startMarket(activity, applicationId, "com.baidu.appsearch");

					else if( isAppInstalled(activity, "com.tencent.android.qqdownloader"))//应用宝
						startMarket(activity,applicationId, "com.tencent.android.qqdownloader");

					else //个别极个别机型没有应用宝应用市场的
						startMarket(activity,applicationId, marketPackageName);

				}else{
					startMarket(activity,applicationId, marketPackageName);
				}
			}
			// True means a launch was attempted, not that a store opened, because jumpToMarket
			// handles its own failures.
			return true;
		}  catch (ActivityNotFoundException e) {
			Log.e(logTag, "要跳转的应用市场不存在1!");
			if(errMsg != null && errMsg.equals("") == false)
				Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e(logTag, "其他错误：" + e.getMessage());
		}

		return false;
	}

}
