/*
 * Connects a game to the dravirel plugins and keeps the state they share in the one instance that
 * getInstance returns. The Application proxy entry points load the SDK params and manifest
 * meta-data. In the main process only, they also install MultiDex and fan out to the
 * IApplicationListener proxies named in that meta-data. Later the game's activity calls init,
 * which starts the Analytics, User, pay, Push, Share and Download plugins and releases queued
 * InitListeners. Plugin results come back through the on* methods and go to every registered
 * SySdkListener, while the activity's lifecycle events go to every registered IActivityCallback.
 */
package com.dravirel.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dravirel.sdk.listener.CustomListener;
import com.dravirel.sdk.listener.ExtraDataListener;
import com.dravirel.sdk.listener.HelpListener;
import com.dravirel.sdk.listener.IApplicationListener;
import com.dravirel.sdk.listener.InitListener;
import com.dravirel.sdk.listener.LoginListener;
import com.dravirel.sdk.listener.OaidListener;
import com.dravirel.sdk.listener.PrivacyListener;
import com.dravirel.sdk.listener.SySdkListener;
import com.dravirel.sdk.listener.VerifyListener;
import com.dravirel.sdk.log.SyLog;
import com.dravirel.sdk.plugin.Analytics;
import com.dravirel.sdk.plugin.Download;
import com.dravirel.sdk.plugin.Help;
import com.dravirel.sdk.plugin.Pay;
import com.dravirel.sdk.plugin.Push;
import com.dravirel.sdk.plugin.Share;
import com.dravirel.sdk.plugin.User;
import com.dravirel.sdk.utils.BaseDialog;
import com.dravirel.sdk.utils.MarketUtils;
import com.dravirel.sdk.utils.SdkUtils;
import com.dravirel.sdk.utils.ShowDialog;
import com.dravirel.sdk.verify.SyAccount;
import com.dravirel.sdk.verify.SyToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK
{
  /**
   * Created by getInstance on its first call, with no locking, and then reused for the life of the
   * process.
   */
  private static SDK instance;
  /**
   * Bound to the main looper at construction, so runOnMainThread can post through it from any
   * thread.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Receives init, auth, login, pay, logout, switch and generic results in registration order;
   * setSDKListener keeps out null and duplicates.
   */
  protected List<SySdkListener> sdkListeners = new ArrayList<>();
  private SharedPreferences sharedPreferences;
  /**
   * Targets for the activity lifecycle events forwarded below; setActivityCallback keeps out null
   * and duplicates.
   */
  private List<IActivityCallback> activityCallbacks = new ArrayList<>(1);
  /**
   * Rebuilt from meta-data on every onAppAttachBaseContext; every Application callback is
   * forwarded to these in list order.
   */
  private List<IApplicationListener> applicationListeners = new ArrayList<>(2);
  private String sdkUserID = null;
  private String sdkUserToken = null;
  private SyAccount syAccount = null;
  private String userID = null;
  private SyToken uToken = null;
  /**
   * Cached by getImei, which skips every lookup once the value is non-empty.
   */
  private String imei = null;
  /**
   * Package-private; getCustomConfig() swaps a null here for an empty object, and setCustomConfig
   * merges later objects into it.
   */
  JSONObject customConfig = null;
  private boolean needInitFinish = false;
  /**
   * 0 until setInitFinish runs, then 1; setInitFinishLogin sets 2 to ask for a login once init
   * finishes. isInitFinish tests for any value above 0.
   */
  private int initState = 0;
  private String currencyName = "";
  private BaseDialog loadingDialog = null;
  private SyAccount switchAccount = null;
  private Context applicationContext;
  /**
   * Becomes true only in setAcceptPrivacy and is never set back to false; it gates the 1001 result
   * sent by notifyPrivacyAcceptListeners.
   */
  private boolean privacyAccepted;
  /**
   * Each flag is set through setIsSdkLogout or setIsGameLogout, which also schedule a delayed task
   * whenever the flag turns true.
   */
  boolean sdkLogout = false;
  boolean gameLogout = false;
  /**
   * Tracks which SySdkListeners already got the privacy-accepted result, so each gets it once.
   * onAuthResult resets this to null.
   */
  private LinkedHashMap<SySdkListener, String> notifiedListeners;
  private boolean sdkDebug = false;
  /**
   * Maps each CustomListener to a delivery marker: null means still waiting, and "" means success
   * was already called.
   */
  private LinkedHashMap<CustomListener, String> customListeners;
  private int unusedCount;
  private Application application;
  private Bundle metaData;
  private Activity activity;
  private SDKParams sdkParams;
  /**
   * Set by init only after every plugin init returns without throwing. It decides whether
   * addInitListener runs a listener at once or queues it.
   */
  private boolean initFinish = false;
  /**
   * Created lazily by addInitListener and drained in order by init.
   */
  private List<InitListener> initListeners;

  /**
   * Builds a proxy by reflection through its public no-argument constructor. It returns null for a
   * null name, for a name that StringUtil.isValidClassName rejects, or when loading or
   * construction fails; in the failure cases it prints the stack trace first.
   */
  private static IApplicationListener createApplicationListener(String className)
  {
    IApplicationListener listener = null;
    if ((className != null) && (StringUtil.isValidClassName(className)))
    {
      // names starting with "." are relative to the SDK package
      if (className.startsWith(".")) {
        className = "com.dravirel.sdk" + className;
      }
      try
      {
        // The cast to IApplicationListener comes right after construction, so the named class must
        // implement that interface.
        listener = (IApplicationListener)Class.forName(className).newInstance();
      }
      catch (ClassNotFoundException localClassNotFoundException)
      {
        localClassNotFoundException.printStackTrace();
      }
      catch (InstantiationException localInstantiationException)
      {
        localInstantiationException.printStackTrace();
      }
      catch (IllegalAccessException localIllegalAccessException)
      {
        localIllegalAccessException.printStackTrace();
      }
    }
    return listener;
  }

  /**
   * Finds the name of the running process by matching Process.myPid against the activity manager's
   * process list.
   */
  @SuppressLint({"NewApi"})
  private String getCurrentProcessName(Context context)
  {
    String processName = null;
    List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
    // A null process list gives a null name, and callers treat that the same as running in a
    // non-main process.
    if (processes != null)
    {
      Iterator<ActivityManager.RunningAppProcessInfo> localIterator = processes.iterator();
      ActivityManager.RunningAppProcessInfo processInfo;
      do
      {
        if (!localIterator.hasNext()) {
          return null;
        }
        processInfo = localIterator.next();
      } while ((processInfo.pid != Process.myPid()) || (processInfo.processName == null));
      processName = processInfo.processName;
    }
    return processName;
  }

  /**
   * Sends onResult(1001, "privacy accepted!") to each listener that hasn't had it yet. It runs
   * from both setAcceptPrivacy and setSDKListener, so a listener registered after acceptance still
   * gets the result once.
   */
  private void notifyPrivacyAcceptListeners()
  {
    if (!this.privacyAccepted)
    {
      Log.i("SDKDelegate", "!~~~~~notifyPrivacyAccept but privacy not accept");
    }
    else
    {
      Iterator<SySdkListener> localIterator = this.sdkListeners.iterator();
      if (this.notifiedListeners == null) {
        this.notifiedListeners = new LinkedHashMap<>();
      }
      while (localIterator.hasNext())
      {
        SySdkListener listener = localIterator.next();
        // A non-null entry means this listener was already told; the "1" stored next is only a
        // marker.
        if (this.notifiedListeners.get(listener) == null)
        {
          this.notifiedListeners.put(listener, "1");
          listener.onResult(1001, "privacy accepted!");
        }
      }
    }
  }

  /**
   * Makes the given account current and clears any pending switch account. It then builds a
   * SyToken, passing the user ID twice and the username twice, and hands it to onAuthResult.
   */
  private void authenticate(SyAccount account)
  {
    setSyAccount(account);
    setSwitchAccount(null);
    SyToken token = new SyToken(account.getSdkUserID(), account.getSdkUserID(), account.getSdkUsername(), account.getSdkUsername(), account.getToken(), account.getExtension());
    getInstance().onAuthResult(token);
  }

  /**
   * Static forwarders that let the task classes reach the private authenticate and
   * notifyCustomConfigListeners.
   */
  static void authenticate(SDK sdk, SyAccount account)
  {
    sdk.authenticate(account);
  }

  static void notifyCustomConfigListeners(SDK sdk, JSONObject config)
  {
    sdk.notifyCustomConfigListeners(config);
  }

  /**
   * Calls success only for listeners whose marker is still null, marks each one before the call,
   * and swallows exceptions so one listener that throws doesn't stop the rest. For example, if A
   * was already served and B registers, the next call reaches only B.
   */
  private void notifyCustomConfigListeners(JSONObject config)
  {
    if (this.customListeners != null)
    {
      JSONObject json = config;
      // A null config is sent as an empty JSONObject, so listeners never get null.
      if (json == null) {
        json = new JSONObject();
      }
      Iterator<Map.Entry<CustomListener, String>> localIterator = this.customListeners.entrySet().iterator();
      while (localIterator.hasNext())
      {
        Map.Entry<CustomListener, String> entry = localIterator.next();
        if (entry.getValue() == null)
        {
          // The marker is written before the call, so a listener that throws is not called again
          // on the next flush.
          entry.setValue("");
          try
          {
            entry.getKey().success(json);
          }
          catch (Exception localException)
          {
          }
        }
      }
    }
  }

  public static SDK getInstance()
  {
    if (instance == null) {
      instance = new SDK();
    }
    return instance;
  }

  /**
   * The SDK params and meta-data are loaded in every process. Logging, MultiDex and the proxy
   * fan-out run only when the process name equals the package name, which is the main process.
   */
  public void AppOnAttachBaseContext(Application application, Context context)
  {
    // This load must come first because onAppAttachBaseContext reads metaData straight away.
    getInstance().loadParams(application, context);
    String processName = getCurrentProcessName(context);
    if ((processName != null) && (processName.equals(context.getPackageName()))) {
      SyLog.init(context);
      Log.i("SDKDelegate", "----Application AppOnAttachBaseContext MultiDex.install----");
      MultiDex.install(application);
      getInstance().onAppAttachBaseContext(application, context);
    }
  }

  /**
   * Forwards a configuration change to the application proxies, but only in the main process.
   */
  public void AppOnConfigurationChanged(Application application, Configuration newConfig)
  {
    String processName = getCurrentProcessName(application.getApplicationContext());
    if ((processName != null) && (processName.equals(application.getPackageName())))
    {
      Log.i("SDKDelegate", "----Application AppOnConfigurationChanged---");
      getInstance().onAppConfigurationChanged(application, newConfig);
    }
  }

  /**
   * Forwards Application creation to the proxies and Analytics, but only in the main process.
   */
  public void AppOnCreate(Application application)
  {
    String processName = getCurrentProcessName(application.getApplicationContext());
    if ((processName != null) && (processName.equals(application.getPackageName())))
    {
      Log.i("SDKDelegate", "----Application AppOnCreate---");
      onAppCreate(application);
    }
  }

  public void StartMainActivity(Activity activity)
  {
    StartMainActivity(activity, "{Game_Activity}");
  }

  /**
   * Starts the activity whose class name is given, copies the "fromPackage" extra from the calling
   * intent, and then starts MainActivityWaiter on a new background thread. An unknown class name
   * prints a stack trace, and then neither the activity nor the waiter is started.
   */
  public void StartMainActivity(Activity activity, String className)
  {
    try
    {
      Intent intent = new Intent(activity, Class.forName(className));
      intent.putExtra("fromPackage", activity.getIntent().getStringExtra("fromPackage"));
      // The request code is fixed, so the result comes back to the caller's onActivityResult under
      // 100100100.
      activity.startActivityForResult(intent, 100100100);
      new Thread(new MainActivityWaiter(this, activity)).start();
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      localClassNotFoundException.printStackTrace();
    }
  }

  /**
   * First delivers the current custom config to any waiting listeners, then posts AccountCheckTask
   * to the main thread through SDK.runOnMainThread.
   */
  public void account(SyAccount account)
  {
    setCustomConfig();
    SDK.getInstance().runOnMainThread(new AccountCheckTask(this, account));
  }

  /**
   * Builds an account that carries only the token and runs it through account.
   */
  public void accountToken(String token)
  {
    SyAccount account = new SyAccount();
    account.setToken(token);
    account(account);
  }

  /**
   * Builds an account that carries only the SDK user ID and runs it through account.
   */
  public void accountUserId(String userId)
  {
    SyAccount account = new SyAccount();
    account.setSdkUserID(userId);
    account(account);
  }

  /**
   * Ignores null. After init finishes, the listener runs at once on the caller's thread; before
   * that, it waits in initListeners until init runs.
   */
  public void addInitListener(InitListener listener)
  {
    if (listener != null) {
      if (this.initFinish)
      {
        listener.onFinish();
      }
      else
      {
        if (this.initListeners == null) {
          this.initListeners = new ArrayList<>();
        }
        this.initListeners.add(listener);
      }
    }
  }

  public void dismissLoadingDialog()
  {
    if (this.loadingDialog != null) {
      this.loadingDialog.dismissProgressDialog();
    }
  }

  /**
   * With no activity stored by init, it kills the process and calls System.exit(0); otherwise it
   * finishes the stored activity first.
   */
  public void exit()
  {
    if (this.activity == null)
    {
      Process.killProcess(Process.myPid());
      System.exit(0);
    }
    else
    {
      exit(this.activity);
    }
  }

  public void exit(Activity activity)
  {
    activity.finish();
    Process.killProcess(Process.myPid());
  }

  /**
   * A positive delay, in milliseconds, posts ExitTask to the main looper; zero or a negative value
   * exits at once.
   */
  public void exit(Activity activity, int delayMillis)
  {
    if (delayMillis > 0) {
      new Handler(Looper.getMainLooper()).postDelayed(new ExitTask(this, activity), delayMillis);
    } else {
      exit(activity);
    }
  }

  /**
   * Reads the "App_BId" value from the application's manifest meta-data. It needs the activity
   * stored by init and returns "" when the key is absent or holds null.
   */
  public String getAppBId()
  {
    String appBId = "";
    try
    {
      Bundle bundle = this.activity.getPackageManager().getApplicationInfo(this.activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
      if ((bundle != null) && (bundle.containsKey("App_BId")))
      {
        String value = bundle.getString("App_BId");
        if (value != null) {
          appBId = value;
        }
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    return appBId;
  }

  /**
   * Each of these SDKParams readers falls back when the key is absent: getAppId and getAppName
   * return "", while getAuthURL and getSwitchURL return null.
   */
  public String getAppId()
  {
    String appId = "";
    if ((this.sdkParams != null) && (this.sdkParams.contains("sy_appid"))) {
      appId = this.sdkParams.getString("sy_appid");
    }
    return appId;
  }

  public String getAppName()
  {
    String appName = "";
    if ((this.sdkParams != null) && (this.sdkParams.contains("SY_APPNAME"))) {
      appName = this.sdkParams.getString("SY_APPNAME");
    }
    return appName;
  }

  public Application getApplication()
  {
    return this.application;
  }

  public Context getApplicationContext()
  {
    return this.applicationContext;
  }

  public String getAuthURL()
  {
    String authURL = null;
    if ((this.sdkParams != null) && (this.sdkParams.contains("SY_AUTH_URL"))) {
      authURL = this.sdkParams.getString("SY_AUTH_URL");
    }
    return authURL;
  }

  /**
   * Does the same as getAppBId, but for the "BId" meta-data key.
   */
  public String getBid()
  {
    String bid = "";
    String packageName = this.activity.getPackageName();
    try
    {
      Bundle bundle = this.activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
      if ((bundle != null) && (bundle.containsKey("BId")))
      {
        String value = bundle.getString("BId");
        if (value != null) {
          bid = value;
        }
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    return bid;
  }

  /**
   * Prefers the first entry of Analytics' sub-data over the SY_Channel param. For example,
   * sub-data {"k1"} gives "k1" whatever SY_Channel holds.
   */
  public String getChannel()
  {
    Log.i("SDKDelegate", "getChannel start~~~");
    String channel = "";
    String[] subData = Analytics.getInstance().getSubData();
    if (subData.length > 0)
    {
      Log.i("SDKDelegate", "getChannel，has sub plugin sy_trackkey=" + subData[0]);
      channel = subData[0];
    }
    else if ((this.sdkParams != null) && (this.sdkParams.contains("SY_Channel")))
    {
      channel = this.sdkParams.getString("SY_Channel");
    }
    return channel;
  }

  public String getChannelKeyword()
  {
    Bundle bundle = getInstance().getMetaData();
    String keyword = "";
    if ((bundle != null) && (bundle.containsKey("channel_keyword"))) {
      // Joining with "" turns any meta-data type into text; an Integer 7, for example, becomes
      // "7".
      keyword = keyword + bundle.get("channel_keyword");
    }
    return keyword;
  }

  public Activity getContext()
  {
    return this.activity;
  }

  /**
   * The first read of a non-empty SY_CURRENCY_NAME is cached in currencyName. A non-empty value
   * from setCurrencyName wins over the param.
   */
  public String getCurrencyName()
  {
    if ((this.currencyName == null) || (this.currencyName.equals(""))) {
      if ((this.sdkParams != null) && (this.sdkParams.contains("SY_CURRENCY_NAME")))
      {
        this.currencyName = this.sdkParams.getString("SY_CURRENCY_NAME");
      }
      else
      {
        return "";
      }
    }
    return this.currencyName;
  }

  /**
   * Never returns null. It stores the empty object it creates, so a later setCustomConfig merges
   * into that object instead of replacing it.
   */
  public JSONObject getCustomConfig()
  {
    if (this.customConfig == null) {
      this.customConfig = new JSONObject();
    }
    return this.customConfig;
  }

  /**
   * Registering a listener again resets its marker to pending. If the config already holds
   * "channelInfo", the listener is served now. Otherwise a positive delay schedules
   * SdkCustomConfigLoader after that many milliseconds; without one, the listener waits for the
   * next setCustomConfig or account call.
   */
  public void getCustomConfig(CustomListener listener, long delayMillis)
  {
    if (this.customListeners == null) {
      this.customListeners = new LinkedHashMap<>();
    }
    this.customListeners.put(listener, null);
    if ((this.customConfig != null) && (this.customConfig.has("channelInfo"))) {
      notifyCustomConfigListeners(this.customConfig);
    } else if (delayMillis > 0L) {
      new Handler(Looper.getMainLooper()).postDelayed(new SdkCustomConfigLoader(this), delayMillis);
    }
  }

  public void getExtraData(String key, HashMap<String, String> params, ExtraDataListener listener)
  {
    Help.getInstance().getExtraData(key, params, listener);
  }

  /**
   * Tries TelephonyManager.getDeviceId first. If that returns null or throws SecurityException, it
   * uses the id stored in the "AccountImType" preferences, creating "ML" plus the current
   * milliseconds (12345 gives "ML12345") the first time and committing it so later runs reuse it.
   */
  public String getImei(Context context)
  {
    if ((this.imei == null) || (this.imei.length() <= 0))
    {
      try
      {
        this.imei = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (this.imei == null)
        {
          this.sharedPreferences = context.getSharedPreferences("AccountImType", Context.MODE_PRIVATE);
          this.imei = this.sharedPreferences.getString("imei", "UNKNOW");
          // "UNKNOW" is only the default returned by getString, and it means no id has been stored
          // yet.
          if (this.imei.equals("UNKNOW"))
          {
            this.imei = ("ML" + System.currentTimeMillis());
            this.sharedPreferences.edit().putString("imei", this.imei).commit();
            SyLog.d("SDKDelegate", this.imei);
          }
        }
      }
      catch (SecurityException localSecurityException)
      {
        this.sharedPreferences = context.getSharedPreferences("AccountImType", Context.MODE_PRIVATE);
        this.imei = this.sharedPreferences.getString("imei", "UNKNOW");
        if (this.imei.equals("UNKNOW"))
        {
          this.imei = ("ML" + System.currentTimeMillis());
          this.sharedPreferences.edit().putString("imei", this.imei).commit();
          SyLog.d("SDKDelegate", this.imei);
        }
      }
      SyLog.d("SDKDelegate", this.imei);
    }
    return this.imei;
  }

  public boolean getIsGameLogout()
  {
    return this.gameLogout;
  }

  public boolean getIsSdkLogout()
  {
    return this.sdkLogout;
  }

  public Bundle getMetaData()
  {
    return this.metaData;
  }

  /**
   * Returns "" when the config has no "notify_url" key, because getString throws JSONException in
   * that case.
   */
  public String getNotifyUrl()
  {
    JSONObject config = getCustomConfig();
    String notifyUrl;
    if (config == null) {
      notifyUrl = "";
    } else {
      try
      {
        notifyUrl = config.getString("notify_url");
      }
      catch (JSONException localJSONException)
      {
        notifyUrl = "";
      }
    }
    return notifyUrl;
  }

  public void getOaid(OaidListener listener)
  {
    User.getInstance().getOaid(listener);
  }

  public void getPrivacy(PrivacyListener listener)
  {
    getPrivacy(null, listener);
  }

  /**
   * Wraps the caller's listener in PrivacyListenerWrapper before handing the request to Help.
   */
  public void getPrivacy(HashMap<String, String> params, PrivacyListener listener)
  {
    Help.getInstance().getPrivacy(params, new PrivacyListenerWrapper(this, listener));
  }

  public SDKParams getSDKParams()
  {
    return this.sdkParams;
  }

  public String getSDKUserID()
  {
    return this.sdkUserID;
  }

  public String getSDKUserToken()
  {
    return this.sdkUserToken;
  }

  public SyAccount getSwitchAccount()
  {
    return this.switchAccount;
  }

  public String getSwitchURL()
  {
    String switchURL = null;
    if ((this.sdkParams != null) && (this.sdkParams.contains("SY_SWITCH_URL"))) {
      switchURL = this.sdkParams.getString("SY_SWITCH_URL");
    }
    return switchURL;
  }

  public SyAccount getSyAccount()
  {
    return this.syAccount;
  }

  public String getTrackKey()
  {
    String trackKey = "";
    if ((this.sdkParams != null) && (this.sdkParams.contains("sy_trackkey"))) {
      trackKey = this.sdkParams.getString("sy_trackkey");
    }
    return trackKey;
  }

  public SyToken getUToken()
  {
    return this.uToken;
  }

  public String getUserID()
  {
    return this.userID;
  }

  /**
   * Stores the activity and starts the plugins in a fixed order. If one throws, the stack trace is
   * printed, the later plugins don't start, initFinish stays false and queued listeners keep
   * waiting.
   */
  @SuppressLint({"NewApi"})
  public void init(Activity activity)
  {
    this.activity = activity;
    try
    {
      Analytics.getInstance().init();
      User.getInstance().init();
      Pay.getInstance().init();
      Push.getInstance().init();
      Share.getInstance().init();
      Download.getInstance().init();
      this.initFinish = true;
      // Queued listeners run here on the thread that called init, in the order they were added.
      if (this.initListeners != null)
      {
        Iterator<InitListener> localIterator = this.initListeners.iterator();
        while (localIterator.hasNext()) {
          localIterator.next().onFinish();
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public boolean isAuth()
  {
    // Authentication counts as configured only when SY_AUTH_URL is present in the SDK params.
    return getAuthURL() != null;
  }

  public boolean isInitFinish()
  {
    // Reflects setInitFinish and setInitFinishLogin, not the initFinish flag that init sets.
    return this.initState > 0;
  }

  /**
   * Defaults to landscape and returns false only when orientation_name reads exactly "portrait".
   * It needs loadParams to have filled metaData.
   */
  public boolean isLandscape()
  {
    Bundle bundle = getInstance().getMetaData();
    boolean landscape = true;
    if ((bundle.containsKey("orientation_name")) && (("" + bundle.get("orientation_name")).equals("portrait"))) {
      landscape = false;
    }
    return landscape;
  }

  public boolean isNeedInitFinish()
  {
    return this.needInitFinish;
  }

  public boolean isPrivacyAccepted()
  {
    return this.privacyAccepted;
  }

  /**
   * An explicit setSdkDebug(true) wins. Otherwise it checks the debuggable flag
   * (ApplicationInfo.FLAG_DEBUGGABLE) of the activity, or, if there is no activity, of the
   * application context.
   */
  public boolean isSdkDebug()
  {
    boolean debug = false;
    if (this.sdkDebug)
    {
      debug = this.sdkDebug;
    }
    else if (getContext() != null)
    {
      if ((getContext().getApplicationInfo() != null) && ((ApplicationInfo.FLAG_DEBUGGABLE & getContext().getApplicationInfo().flags) != 0)) {
        debug = true;
      }
    }
    else if (getApplicationContext() != null)
    {
      if ((getApplicationContext().getApplicationInfo() != null) && ((ApplicationInfo.FLAG_DEBUGGABLE & getApplicationContext().getApplicationInfo().flags) != 0)) {
        debug = true;
      }
    }
    else {
      debug = false;
    }
    return debug;
  }

  public boolean isSupportMethod(String method)
  {
    // Only the exact, case-sensitive name "OpenMarket" is reported as supported.
    return method.equals("OpenMarket");
  }

  public boolean isSwitch()
  {
    Bundle bundle = getInstance().getMetaData();
    // True only when the meta-data value of sy_switch reads exactly "true", whether it was stored
    // as text or as a boolean.
    return (bundle.containsKey("sy_switch")) && (("" + bundle.get("sy_switch")).equals("true"));
  }

  /**
   * Both results come from PluginManager and are read by most getters here, so this must run
   * before them.
   */
  public void loadParams(Application application, Context context)
  {
    this.sdkParams = PluginManager.getInstance().loadSdkParams(context);
    this.metaData = PluginManager.getInstance().getAppMetaData(context);
  }

  /**
   * Each lifecycle forwarder in this class calls every IActivityCallback in registration order.
   * The host activity has to call the matching method from its own lifecycle for the callbacks to
   * fire.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  public void onAppAttachBaseContext(Application application, Context context)
  {
    // Clearing first keeps a repeated attach from registering every proxy twice.
    this.applicationListeners.clear();
    this.application = application;
    setApplicationContext(context);
    PluginManager.getInstance().loadPluginInfo(context);
    String name;
    // SY_APPLICATION_PROXY_NAME is a comma-separated list with blank entries skipped. For example,
    // "a.B,,.C" registers a.B and then com.dravirel.sdk.C, and SY_Game_Application, if present, is
    // added after them.
    if (this.metaData.containsKey("SY_APPLICATION_PROXY_NAME"))
    {
      String[] names = this.metaData.getString("SY_APPLICATION_PROXY_NAME").split(",");
      int count = names.length;
      for (int i = 0; i < count; i++)
      {
        name = names[i];
        if (!TextUtils.isEmpty(name))
        {
          SyLog.d("SDKDelegate", "add a new application listener:" + name);
          IApplicationListener listener = createApplicationListener(name);
          if (listener != null) {
            this.applicationListeners.add(listener);
          }
        }
      }
    }
    if (this.metaData.containsKey("SY_Game_Application"))
    {
      name = this.metaData.getString("SY_Game_Application");
      IApplicationListener listener = createApplicationListener(name);
      if (listener != null)
      {
        SyLog.e("SDKDelegate", "add a game application listener:" + name);
        this.applicationListeners.add(listener);
      }
    }
    // Proxies get onProxyAttachBaseContext only after the whole list is built, in list order.
    Iterator<IApplicationListener> localIterator = this.applicationListeners.iterator();
    while (localIterator.hasNext()) {
      localIterator.next().onProxyAttachBaseContext(context);
    }
  }

  public void onAppConfigurationChanged(Application application, Configuration newConfig)
  {
    Iterator<IApplicationListener> localIterator = this.applicationListeners.iterator();
    while (localIterator.hasNext()) {
      localIterator.next().onProxyConfigurationChanged(newConfig);
    }
  }

  public void onAppCreate(Application application)
  {
    // Proxies get onProxyCreate before Analytics.app_create, and an Analytics failure is only
    // printed.
    Iterator<IApplicationListener> localIterator = this.applicationListeners.iterator();
    while (localIterator.hasNext()) {
      localIterator.next().onProxyCreate();
    }
    try
    {
      Analytics.getInstance().app_create(application);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Sends the token to every listener, then marks privacy accepted, which sends 1001 and queues
   * Analytics init. Only after that is notifiedListeners reset, so the next acceptance reaches
   * every listener again.
   */
  @SuppressLint({"NewApi"})
  public void onAuthResult(SyToken token)
  {
    Iterator<SySdkListener> localIterator = this.sdkListeners.iterator();
    while (localIterator.hasNext()) {
      localIterator.next().onAuthResult(token);
    }
    setAcceptPrivacy();
    this.notifiedListeners = null;
  }

  public void onBackPressed()
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onBackPressed();
      }
    }
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onConfigurationChanged(newConfig);
      }
    }
  }

  public void onCreate()
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onCreate();
      }
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onCreate(savedInstanceState);
      }
    }
  }

  public void onCustomData(String key, String data)
  {
    Iterator<SySdkListener> localIterator = this.sdkListeners.iterator();
    while (localIterator.hasNext()) {
      localIterator.next().onCustomData(key, data);
    }
  }

  public void onDestroy()
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onDestroy();
      }
    }
  }

  public void onDetachedFromWindow()
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onDetachedFromWindow();
      }
    }
  }

  public void onInitResult(InitResult result)
  {
    Iterator<SySdkListener> localIterator = this.sdkListeners.iterator();
    while (localIterator.hasNext()) {
      localIterator.next().onInitResult(result);
    }
  }

  @SuppressLint({"NewApi"})
  public void onLoginResult(String result)
  {
    Iterator<SySdkListener> localIterator = this.sdkListeners.iterator();
    while (localIterator.hasNext()) {
      localIterator.next().onLoginResult(result);
    }
  }

  /**
   * Always sets sdkLogout and schedules its delayed task. Listeners get onLogout only while
   * gameLogout is false.
   */
  public void onLogout()
  {
    setIsSdkLogout(true);
    if (!this.gameLogout)
    {
      Iterator<SySdkListener> localIterator = this.sdkListeners.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onLogout();
      }
    }
  }

  public void onNewIntent(Intent intent)
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onNewIntent(intent);
      }
    }
  }

  public void onPause()
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onPause();
      }
    }
  }

  public void onPayResult(PayResult result)
  {
    Iterator<SySdkListener> localIterator = this.sdkListeners.iterator();
    while (localIterator.hasNext()) {
      localIterator.next().onPayResult(result);
    }
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }

  public void onRestart()
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onRestart();
      }
    }
  }

  public void onRestoreInstanceState(Bundle savedInstanceState)
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onRestoreInstanceState(savedInstanceState);
      }
    }
  }

  public void onResult(int code, String msg)
  {
    Iterator<SySdkListener> localIterator = this.sdkListeners.iterator();
    while (localIterator.hasNext()) {
      localIterator.next().onResult(code, msg);
    }
  }

  public void onResume()
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onResume();
      }
    }
  }

  public void onSaveInstanceState(Bundle outState)
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onSaveInstanceState(outState);
      }
    }
  }

  public void onStart()
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onStart();
      }
    }
  }

  public void onStop()
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onStop();
      }
    }
  }

  public void onSwitchAccount()
  {
    Iterator<SySdkListener> localIterator = this.sdkListeners.iterator();
    while (localIterator.hasNext()) {
      localIterator.next().onSwitchAccount();
    }
  }

  /**
   * Stores the pending switch account before telling listeners, so they can read it back through
   * getSwitchAccount.
   */
  @SuppressLint({"NewApi"})
  public void onSwitchAccount(SyAccount account)
  {
    setSwitchAccount(account);
    Iterator<SySdkListener> localIterator = this.sdkListeners.iterator();
    while (localIterator.hasNext()) {
      localIterator.next().onSwitchAccount();
    }
  }

  /**
   * Tells the listeners about the new account, then runs account with it straight away when the
   * delay is 0. Otherwise it posts SwitchAccountTask after that many seconds, so 3 gives 3000 ms.
   */
  @SuppressLint({"NewApi"})
  public void onSwitchAccount(SyAccount account, int delaySeconds)
  {
    Iterator<SySdkListener> localIterator = this.sdkListeners.iterator();
    while (localIterator.hasNext()) {
      localIterator.next().onSwitchAccount(account);
    }
    if (delaySeconds == 0) {
      account(account);
    } else {
      new Handler(Looper.getMainLooper()).postDelayed(new SwitchAccountTask(this, account), delaySeconds * 1000);
    }
  }

  public void onWindowFocusChanged(boolean hasFocus)
  {
    if (this.activityCallbacks != null) {
      Iterator<IActivityCallback> localIterator = this.activityCallbacks.iterator();
      while (localIterator.hasNext()) {
        localIterator.next().onWindowFocusChanged(hasFocus);
      }
    }
  }

  /**
   * Opens the market with empty market package, extra JSON and error message; a null activity does
   * nothing.
   */
  public void openMarket(Activity activity)
  {
    Log.i("SDKDelegate", "SDK openMarket~~~~");
    if (activity != null) {
      openMarket(activity, "", "", "");
    }
  }

  /**
   * Sets up the shared MarketUtils object, taking the brand from channel_keyword, then opens the
   * market page for the caller's own package. The arguments are, in order, the market package, the
   * extra JSON and the error message.
   */
  public void openMarket(Activity activity, String marketPackageName, String extraJson, String errMsg)
  {
    if (activity != null)
    {
      MarketUtils.getTools().setErrMsg(errMsg);
      MarketUtils.getTools().setExtraJson(extraJson);
      MarketUtils.getTools().setMarketPackageName(marketPackageName);
      MarketUtils.getTools().setBrand(getChannelKeyword());
      MarketUtils.getTools().startMarket(activity, activity.getPackageName());
    }
  }

  public void openUrl(String url, String packageName)
  {
    SdkUtils.openUrl(url, packageName);
  }

  public void order(PayParams params, HelpListener listener)
  {
    // Wraps the caller's listener in HelpListenerWrapper before Help places the order.
    Help.getInstance().order(params, new HelpListenerWrapper(this, listener));
  }

  /**
   * Posts even when already on the main thread, so the runnable always runs later, never inline.
   */
  public void runOnMainThread(Runnable runnable)
  {
    if (this.mainHandler != null) {
      this.mainHandler.post(runnable);
    } else if (this.activity != null) {
      this.activity.runOnUiThread(runnable);
    }
  }

  /**
   * Each call registers a fresh AnalyticsInitListener, which runs at once if init has already
   * finished.
   */
  public void setAcceptPrivacy()
  {
    this.privacyAccepted = true;
    Help.getInstance().onPrivacyAccept();
    notifyPrivacyAcceptListeners();
    addInitListener(new AnalyticsInitListener(this));
  }

  public void setActivityCallback(IActivityCallback callback)
  {
    if ((!this.activityCallbacks.contains(callback)) && (callback != null)) {
      this.activityCallbacks.add(callback);
    }
  }

  public void setApplicationContext(Context context)
  {
    this.applicationContext = context;
  }

  public void setCurrencyName(String currencyName)
  {
    this.currencyName = currencyName;
  }

  public void setCustomConfig()
  {
    // Delivers the current config, or an empty object if there is none, to listeners still
    // waiting.
    notifyCustomConfigListeners(this.customConfig);
  }

  public void setCustomConfig(JSONObject config)
  {
    // The first object given is stored as it is; later ones are merged into it through
    // SdkUtils.combineJSONObject. If the merge fails, the stack trace is printed and listeners
    // still get the existing config.
    if (this.customConfig == null)
    {
      this.customConfig = config;
    }
    else
    {
      try
      {
        SdkUtils.combineJSONObject(this.customConfig, config);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    // Once init has stored an activity, the merged config is also saved as cookie info under
    // "set_custom_config".
    if ((getContext() != null) && (this.customConfig != null)) {
      SdkUtils.setCookieInfo(getContext(), "set_custom_config", this.customConfig.toString());
    }
    notifyCustomConfigListeners(this.customConfig);
  }

  public void setDebugUrl(String url)
  {
    Help.getInstance().setDebugUrl(url);
  }

  public void setInitFinish()
  {
    // Checked before the assignment below: if a login was requested before init finished (state
    // 2), it starts now. If setInitFinishLogin comes after this, the state stays 2 and no login
    // starts until this method runs again.
    if (this.initState == 2) {
      User.getInstance().login();
    }
    this.initState = 1;
  }

  public void setInitFinishLogin()
  {
    this.initState = 2;
  }

  public void setIsGameLogout(boolean gameLogout)
  {
    this.gameLogout = gameLogout;
    // Setting the flag to true schedules GameLogoutTask 3000 ms later; setting it to false only
    // clears the flag.
    if (gameLogout) {
      new Handler(Looper.getMainLooper()).postDelayed(new GameLogoutTask(this), 3000L);
    }
  }

  public void setIsSdkLogout(boolean sdkLogout)
  {
    this.sdkLogout = sdkLogout;
    // Setting the flag to true schedules SdkLogoutTask 4000 ms later.
    if (sdkLogout) {
      new Handler(Looper.getMainLooper()).postDelayed(new SdkLogoutTask(this), 4000L);
    }
  }

  public void setNeedInitFinish()
  {
    this.needInitFinish = true;
  }

  public void setSDKListener(SySdkListener listener)
  {
    if ((!this.sdkListeners.contains(listener)) && (listener != null)) {
      this.sdkListeners.add(listener);
    }
    // Runs even for a null or duplicate listener, so a newly added listener gets the privacy
    // result at once if privacy was already accepted.
    notifyPrivacyAcceptListeners();
  }

  public void setSDKUserID(String sdkUserID)
  {
    this.sdkUserID = sdkUserID;
  }

  public void setSDKUserToken(String sdkUserToken)
  {
    this.sdkUserToken = sdkUserToken;
  }

  public void setSdkDebug(boolean sdkDebug)
  {
    this.sdkDebug = sdkDebug;
  }

  public void setSwitchAccount(SyAccount switchAccount)
  {
    this.switchAccount = switchAccount;
  }

  public void setSyAccount(SyAccount syAccount)
  {
    this.syAccount = syAccount;
  }

  public void setUserID(String userID)
  {
    this.userID = userID;
  }

  /**
   * The BaseDialog is created once, on the activity stored by init, but each call builds and shows
   * a new progress dialog.
   */
  public void showLoadingDialog()
  {
    if (this.loadingDialog == null) {
      this.loadingDialog = new BaseDialog(this.activity);
    }
    this.loadingDialog.buildProgressDialog(new ShowDialog(this.loadingDialog.getContext())).show();
  }

  public void showTip(String text)
  {
    // Posts TipTask through runOnMainThread, so it can be called from any thread.
    runOnMainThread(new TipTask(this, text));
  }

  /**
   * Selects the plugin user and starts a login through it; a non-null listener hears that the
   * login was started.
   */
  public void switchChannel(LoginListener listener)
  {
    User.getInstance().setUserPlugin("com.dravirel.channel.DravirelUser");
    User.getInstance().login();
    if (listener != null) {
      listener.onLoginStart();
    }
  }

  public void sy_account(SyAccount account)
  {
    // Unlike account, this doesn't deliver pending custom config before posting SyAccountTask.
    SDK.getInstance().runOnMainThread(new SyAccountTask(this, account));
  }

  public void verify(JSONObject json, VerifyListener listener)
  {
    // Posts VerifyTask through runOnMainThread, and the listener is handed to that task.
    SDK.getInstance().runOnMainThread(new VerifyTask(this, json, listener));
  }
}
