/*
 * Sends analytics events to a set of IAnalytics plugins whose class names come from the
 * "analytic_list" meta-data entry, and keeps one shared instance. appCreate and initSdk run at
 * most once per plugin, as recorded in calledRecords. Plugins that must wait for privacy consent
 * are skipped until setAcceptPrivacy replays the calls with consent forced on. Game events go to
 * every loaded plugin and, for some methods, to channelAnalytics. A listener registry under
 * "alias@sub" keys lets callers wait for extra data that arrives later through setExtraData, or is
 * answered with an empty value on timeout.
 */
package com.dravirel.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dravirel.sdk.IAnalytics;
import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.PluginManager;
import com.dravirel.sdk.SDK;
import com.dravirel.sdk.ThirdPlugin;
import com.dravirel.sdk.UserExtraData;
import com.dravirel.sdk.listener.AnalyticsListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Analytics {

    /**
     * Created lazily by getInstance; every caller shares this one object and its maps.
     */
    private static Analytics instance;

    private Application application;

    /**
     * Maps a plugin class name from the meta-data list to its loaded instance. A class whose
     * creation returned null is never stored, so a later lookup tries again. Because this is a
     * HashMap, events reach the plugins in no fixed order.
     */
    private Map<String, IAnalytics> analyticsPlugins = new HashMap<String, IAnalytics>();

    /**
     * Keys are "alias@sub". The inner LinkedHashMap keeps listeners in registration order and maps
     * each one to the value last sent to it; null means the listener is still waiting.
     */
    private Map<String, LinkedHashMap<AnalyticsListener, String>> pendingListeners = new HashMap<String, LinkedHashMap<AnalyticsListener, String>>();

    /**
     * Every forward checks this for null before calling it, and init resets it to null.
     */
    private IAnalytics channelAnalytics;

    /**
     * Holds getAnalytics results by plugin name. Once a do-nothing instance is cached for a name,
     * later calls return it even if a plugin with that name loads afterwards.
     */
    Map<String, IAnalytics> analyticsCache = new HashMap<String, IAnalytics>();

    /**
     * Values set through setExtraData, keyed the same way as pendingListeners; stays null until
     * the first set.
     */
    Map<String, String> extraData = null;

    /**
     * Keys are "className@method" with an empty-string value; the key being present is what marks
     * that lifecycle call as done for that plugin.
     */
    private Map<String, String> calledRecords = new HashMap<>();

    /**
     * Plugin classes whose appCreate and initSdk wait for privacy consent. Only the presence of a
     * key is checked; the "1" values are never read.
     */
    private Map<String, String> delayInitMap = new HashMap<String, String>() {{
        put("com.dravirel.analytics.appsflyer.AppsFlyerAnalytics", "1");
        put("com.dravirel.analytics.mobdna.MobdnaAnalytics", "1");
    }};

    /**
     * Runs appCreate on each loaded plugin at most once, and isAccept true overrides the delay
     * check. Example: before consent, a class listed in delayInitMap is skipped and left unmarked.
     * The replay from setAcceptPrivacy then runs it and marks it, and any later call logs and
     * ignores it.
     */
    private void callAppCreate(Application app, boolean isAccept) {
        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            if (hasCalled(entry.getKey(), "appCreate")) {
                Log.i("SDKDelegate", "~~~call Analytics(" + entry.getKey() + ") appCreate has called, now ignore");
                continue;
            }

            if (isAccept || !isNeedDelayInit(entry.getKey())) {
                Log.i("SDKDelegate", "~~~call Analytics(" + entry.getKey() + ") call appCreate");
                entry.getValue().appCreate(app);
                markCalled(entry.getKey(), "appCreate");
            } else {
                Log.i("SDKDelegate", "~~~call Analytics(" + entry.getKey() + ") appCreate need delay call");
            }
        }
    }

    /**
     * Creates the plugin only when the key is not loaded yet, so repeated calls from doPluginInit
     * and hasPluginClass never build a second instance.
     */
    private void loadPlugin(String key) {
        if (analyticsPlugins.get(key) == null) {
            IAnalytics plugin = (IAnalytics) PluginManager.getInstance().createActivityPlugin(key);
            if (plugin != null)
                analyticsPlugins.put(key, plugin);
        }
    }

    private boolean hasCalled(String className, String methodName) {
        // The stored value is empty, so presence of the key, not its value, decides the answer.
        return calledRecords.get(className + "@" + methodName) != null;
    }

    /**
     * Splits the "analytic_list" meta-data value on commas, so "a,b" gives ["a", "b"]. The parts
     * are not trimmed, so any spaces stay in the class names. A missing entry or an empty value
     * gives an empty array, and then no plugin loads.
     */
    private String[] readPluginList() {
        Bundle bundle = SDK.getInstance().getMetaData();
        String[] plugins = new String[]{};
        if (bundle != null && bundle.containsKey("analytic_list")) {
            // Appending "" turns whatever type the bundle holds into a String.
            String analytic_list = bundle.get("analytic_list") + "";
            if (analytic_list != null && !analytic_list.equals(""))
                plugins = analytic_list.split(",");
        }
        return plugins;
    }

    private void markCalled(String className, String methodName) {
        calledRecords.put(className + "@" + methodName, "");
    }

    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * Plugins are loaded first so they exist to receive appCreate. The application is kept so
     * setAcceptPrivacy can replay any delayed appCreate later.
     */
    public void app_create(Application app) {
        doPluginInit();
        this.application = app;
        callAppCreate(app, false);
    }

    /**
     * Event methods like this reach every loaded plugin and then channelAnalytics when it is set.
     * create_role, enter_game, exit_role, level_up, logout, register and pay reach only the
     * plugins.
     */
    public void bonus(String coinType, int coinNum, double price, int bonusId) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().bonus(coinType, coinNum, price, bonusId);
        }

        if (channelAnalytics != null) {
            channelAnalytics.bonus(coinType, coinNum, price, bonusId);
        }
    }

    public void buy(String itemName, int itemNumber, double priceInVirtualCurrency) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().buy(itemName, itemNumber, priceInVirtualCurrency);
        }

        if (channelAnalytics != null) {
            channelAnalytics.buy(itemName, itemNumber, priceInVirtualCurrency);
        }
    }

    public void create_role(String server_id, String role_name) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().create_role(server_id, role_name);
        }
    }

    /**
     * Calling this again loads only the list entries that are not loaded yet.
     */
    public void doPluginInit() {
        String[] analytics_list = readPluginList();
        for (String s : analytics_list) {
            loadPlugin(s);
        }
    }

    /**
     * initSdk needs the SySdk context. Without it nothing runs and nothing is marked, so a later
     * call tries every plugin again. Otherwise it follows the same once-only and consent rules as
     * callAppCreate.
     */
    public void doSdkInit(boolean isAccept) {

        if (SDK.getInstance().getContext() == null) {
            Log.i("SDKDelegate", "~~~call Analytics doSdkInit but getContext is null");
            return;
        }

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            if (hasCalled(entry.getKey(), "initSdk")) {
                Log.i("SDKDelegate", "~~~call Analytics(" + entry.getKey() + ") initSdk has called, now ignore");
                continue;
            }
            if (isAccept || !isNeedDelayInit(entry.getKey())) {
                entry.getValue().initSdk(SDK.getInstance().getContext());
                markCalled(entry.getKey(), "initSdk");
            } else {
                Log.i("SDKDelegate", "~~~doSdkInit, check current is " + entry.getKey() + ", need delay call initSdk");
            }
        }
    }

    public void enter_game(String server_id, String role_name) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().enter_game(server_id, role_name);
        }
    }

    public void exit_role(String server_id, String role_name) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().exit_role(server_id, role_name);
        }
    }

    public void failLevel(String levelName) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().failLevel(levelName);
        }

        if (channelAnalytics != null) {

            channelAnalytics.failLevel(levelName);
        }
    }

    public void failTask(String missionId) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().failTask(missionId);
        }

        if (channelAnalytics != null) {

            channelAnalytics.failTask(missionId);
        }
    }

    public void finishLevel(String levelName) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().finishLevel(levelName);
        }

        if (channelAnalytics != null) {

            channelAnalytics.finishLevel(levelName);
        }
    }

    public void finishTask(String missionId) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().finishTask(missionId);
        }

        if (channelAnalytics != null) {

            channelAnalytics.finishTask(missionId);
        }
    }

    /**
     * Returns the first loaded plugin whose isAd is true; when several report it, which one wins
     * depends on HashMap order. Without one, a new do-nothing instance is built on each call and
     * is not cached.
     */
    public IAnalytics getAdAnalytics() {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            if (entry.getValue().isAd()) return entry.getValue();
        }

        // no ad plugin loaded: hand out a do-nothing stand-in
        return new IAnalytics() {
            @Override
            public void appCreate(Application app) {
            }

            @Override
            public void initSdk(Activity activity) {
            }

            @Override
            public void bonus(String coinType, int coinNum, double price, int bonusId) {
            }

            @Override
            public void buy(String itemName, int itemNumber, double priceInVirtualCurrency) {
            }

            @Override
            public void create_role(String server_id, String role_name) {
            }

            @Override
            public void enter_game(String server_id, String role_name) {
            }

            @Override
            public void exit_role(String server_id, String role_name) {
            }

            @Override
            public void failLevel(String levelName) {
            }

            @Override
            public void failTask(String missionId) {
            }

            @Override
            public void finishLevel(String levelName) {
            }

            @Override
            public void finishTask(String missionId) {
            }

            @Override
            public boolean isAd() {
                return false;
            }

            @Override
            public String getName() {
                return "empty_ad";
            }

            @Override
            public String customExtraDataRet(String data) {
                return "";
            }

            @Override
            public void level_up(String server_id, String role_name, String level) {
            }

            @Override
            public void login(String userId) {
            }

            @Override
            public void logout() {
            }

            @Override
            public void pay(PayParams params) {
            }

            @Override
            public void register(String userId) {
            }

            @Override
            public void onPrivacyAccept() {
            }

            @Override
            public void startLevel(String levelName) {
            }

            @Override
            public void startTask(String missionId, String missionName) {
            }

            @Override
            public void submitExtraData(UserExtraData userExtraData) {
            }

            @Override
            public void use(String itemName, int itemNumber, double priceInVirtualCurrency) {
            }

            @Override
            public boolean isSupportMethod(String method) {
                return false;
            }
        };
    }

    /**
     * Finds the plugin whose getName equals name and caches it. When none matches, a do-nothing
     * instance named "empty_" is cached, so later lookups skip the scan. A plugin whose getName
     * returns null never matches.
     */
    public IAnalytics getAnalytics(String name) {
        if (analyticsCache.get(name) == null) {

            for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
                String pluginName = entry.getValue().getName();
                if (pluginName != null && pluginName.equals(name)) {
                    analyticsCache.put(name, entry.getValue());
                    break;
                }
            }
        }

        if (analyticsCache.get(name) == null) {
            analyticsCache.put(name, new IAnalytics() {
                @Override
                public void appCreate(Application app) {
                }

                @Override
                public void initSdk(Activity activity) {
                }

                @Override
                public void bonus(String coinType, int coinNum, double price, int bonusId) {
                }

                @Override
                public void buy(String itemName, int itemNumber, double priceInVirtualCurrency) {
                }

                @Override
                public void create_role(String server_id, String role_name) {
                }

                @Override
                public void enter_game(String server_id, String role_name) {
                }

                @Override
                public void exit_role(String server_id, String role_name) {
                }

                @Override
                public void failLevel(String levelName) {
                }

                @Override
                public void failTask(String missionId) {
                }

                @Override
                public void finishLevel(String levelName) {
                }

                @Override
                public void finishTask(String missionId) {
                }

                @Override
                public boolean isAd() {
                    return false;
                }

                @Override
                public String getName() {
                    return "empty_";
                }

                @Override
                public String customExtraDataRet(String data) {
                    return "";
                }

                @Override
                public void level_up(String server_id, String role_name, String level) {
                }

                @Override
                public void login(String userId) {
                }

                @Override
                public void logout() {
                }

                @Override
                public void pay(PayParams params) {
                }

                @Override
                public void register(String userId) {
                }

                @Override
                public void onPrivacyAccept() {
                }

                @Override
                public void startLevel(String levelName) {
                }

                @Override
                public void startTask(String missionId, String missionName) {
                }

                @Override
                public void submitExtraData(UserExtraData userExtraData) {
                }

                @Override
                public void use(String itemName, int itemNumber, double priceInVirtualCurrency) {
                }

                @Override
                public boolean isSupportMethod(String method) {
                    return false;
                }
            });
        }

        return analyticsCache.get(name);
    }

    public IAnalytics getAnalyticsByClass(String className) {
        // Called for its side effect: it loads className when the meta-data list names it, so the
        // lookup below can find it. An unlisted class, or one that failed to load, gets a fresh
        // "empty_class" do-nothing instance on each call.
        hasPluginClass(className);

        if (analyticsPlugins.get(className) == null) {
            return new IAnalytics() {
                @Override
                public void appCreate(Application app) {
                }

                @Override
                public void initSdk(Activity activity) {
                }

                @Override
                public void bonus(String coinType, int coinNum, double price, int bonusId) {
                }

                @Override
                public void buy(String itemName, int itemNumber, double priceInVirtualCurrency) {
                }

                @Override
                public void create_role(String server_id, String role_name) {
                }

                @Override
                public void enter_game(String server_id, String role_name) {
                }

                @Override
                public void exit_role(String server_id, String role_name) {
                }

                @Override
                public void failLevel(String levelName) {
                }

                @Override
                public void failTask(String missionId) {
                }

                @Override
                public void finishLevel(String levelName) {
                }

                @Override
                public void finishTask(String missionId) {
                }

                @Override
                public boolean isAd() {
                    return false;
                }

                @Override
                public String getName() {
                    return "empty_class";
                }

                @Override
                public String customExtraDataRet(String data) {
                    return "";
                }

                @Override
                public void level_up(String server_id, String role_name, String level) {
                }

                @Override
                public void login(String userId) {
                }

                @Override
                public void logout() {
                }

                @Override
                public void pay(PayParams params) {
                }

                @Override
                public void register(String userId) {
                }

                @Override
                public void onPrivacyAccept() {
                }

                @Override
                public void startLevel(String levelName) {
                }

                @Override
                public void startTask(String missionId, String missionName) {
                }

                @Override
                public void submitExtraData(UserExtraData userExtraData) {
                }

                @Override
                public void use(String itemName, int itemNumber, double priceInVirtualCurrency) {
                }

                @Override
                public boolean isSupportMethod(String method) {
                    return false;
                }
            };
        } else {
            return analyticsPlugins.get(className);
        }
    }

    public void getExtraData(final String dataAlias, final AnalyticsListener analyticsListener) {
        // Uses the "default" sub key and no timeout, so the listener waits until setExtraData
        // supplies a value.
        getExtraData(dataAlias, analyticsListener, "default", 0);
    }

    public void getExtraData(final String dataAlias, final AnalyticsListener analyticsListener, final long timeout) {
        getExtraData(dataAlias, analyticsListener, "default", timeout);
    }

    /**
     * ThirdPlugin.AnalyticsClass maps the alias to a plugin class; if that class is not listed,
     * the listener gets success(false, "") at once. Example with alias "x" and sub "default": if a
     * value is already stored for "x@default", the listener is answered now. If not, and timeout
     * is 3000, it is answered with "" after 3000 ms unless setExtraData answers it first.
     */
    public void getExtraData(String dataAlias, AnalyticsListener analyticsListener, String subAlias, long timeout) {
        boolean hasPlugin = false;
        try {
            String className = ThirdPlugin.AnalyticsClass.get(dataAlias);
            hasPlugin = hasPluginClass(className);
            if (hasPlugin) {
                Log.i("SDKDelegate", "has " + dataAlias + " plugin~~");
                String key = dataAlias + "@" + subAlias;
                if (pendingListeners.get(key) == null) {
                    pendingListeners.put(key, new LinkedHashMap<AnalyticsListener, String>());
                }
                // Registering marks the listener as waiting with null. Putting the same listener
                // in again resets it, so it will be answered again.
                pendingListeners.get(key).put(analyticsListener, null);
                if (extraData != null && extraData.get(key) != null) {
                    Log.i("SDKDelegate", dataAlias + " plugin, data has set~~");
                    // clear is false, so only listeners still waiting get the stored value; a
                    // listener already answered is not called twice.
                    notifyListeners(key, extraData.get(key), false);
                } else {
                    // With a timeout of 0 or below no timer is set, and the listener waits for
                    // setExtraData with no limit.
                    if (timeout > 0) {
                        // The timer is posted to the main looper, so the timeout answer always
                        // arrives on the main thread, whatever thread the caller used.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // timed out: answer the listeners still waiting with empty data
                                notifyListeners(key, "", false);
                            }
                        }, timeout);
                    }
                }
            } else {
                analyticsListener.success(hasPlugin, "");
            }
        } catch (Exception e) {
            Log.i("SDKDelegate", "getExtraData Exception~~" + e);
            // hasPlugin may already be true here if the exception came after the class check; the
            // listener is told so.
            analyticsListener.success(hasPlugin, "");
        }
    }

    /**
     * Resolves the alias to a class and returns that class's split extra data. Any exception,
     * including one from an unknown alias, gives an empty array.
     */
    public String[] getExtraData(String dataAlias) {
        String[] channel = new String[0];
        try {
            String className = ThirdPlugin.AnalyticsClass.get(dataAlias);
            channel = getExtraDataByClass(className);
        } catch (Exception e) {
            channel = new String[0];
        }

        return channel;
    }

    /**
     * Asks the plugin's customExtraDataRet("") for a dash-separated string, so "abc-12" gives
     * ["abc", "12"]. A null or empty class name, an unlisted class, an empty reply or an exception
     * from the plugin all give an empty array.
     */
    public String[] getExtraDataByClass(String className) {
        if (className != null && !className.equals("")) {
            try {
                if (hasPluginClass(className)) {
                    Log.i("SDKDelegate", "has sub plugin~~");
                    String channel = getAnalyticsByClass(className).customExtraDataRet("");
                    Log.i("SDKDelegate", "sub(" + className + ") channel=" + channel);
                    if (channel != null && !channel.equals("")) {
                        return channel.split("-");
                    }
                }
            } catch (Exception e) {
                Log.i("SDKDelegate", "getExtraDataByClass Exception=" + e);
            }
        }

        return new String[0];
    }

    /**
     * Scans the meta-data list in order for names ending in "_subAnalytics" and returns the first
     * non-empty result from getExtraDataByClass. When none gives data, it returns an empty array
     * instead of null.
     */
    public String[] getSubData() {
        String sub_channel[] = null;
        String[] plugins = readPluginList();
        for (String plugin : plugins) {
            if (plugin != null && plugin.endsWith("_subAnalytics")) {
                Log.i("SDKDelegate", "sub plugin class=" + plugin);
                String[] ret = getExtraDataByClass(plugin);
                if (ret.length > 0) {
                    Log.i("SDKDelegate", "sub plugin found data=" + ret);
                    sub_channel = ret;
                    break;
                }
            }
        }

        if (sub_channel == null) sub_channel = new String[]{};
        return sub_channel;
    }

    /**
     * Returns true when className is loaded or is named in the meta-data list, and loads a listed
     * class on the way. A listed class whose creation returned null still gives true;
     * getAnalyticsByClass covers that case with its do-nothing fallback.
     */
    public boolean hasPluginClass(String className) {
        if (analyticsPlugins.get(className) != null) return true;

        boolean hasPlugin = false;
        String[] plugins = readPluginList();
        for (String plugin : plugins) {
            if (plugin != null && plugin.equals(className)) {
                loadPlugin(plugin);
                hasPlugin = true;
            }
        }
        return hasPlugin;
    }

    /**
     * Clears channelAnalytics, then runs initSdk without the consent override, so delayed plugins
     * wait for setAcceptPrivacy.
     */
    public void init() {
        channelAnalytics = null;
        doSdkInit(false);
    }

    /**
     * The do/while(false) serves as a block that break can leave. Once consent is given, nothing
     * is delayed. Before consent, the "yyb" channel keyword delays every plugin; otherwise only
     * classes listed in delayInitMap are delayed.
     */
    public boolean isNeedDelayInit(String className) {
        do {
            if (SDK.getInstance().isPrivacyAccepted()) break;
            String channelKeyword = SDK.getInstance().getChannelKeyword();
            if (channelKeyword != null && channelKeyword.equals("yyb")) {
                Log.i("SDKDelegate", "~~~check current is " + channelKeyword + ", need delay init plugin ");
                return true;
            }

            if (delayInitMap.get(className) != null) {
                return true;
            }
        } while (false);

        return false;
    }

    public boolean isSupport(String method) {
        // Only channelAnalytics is asked, not the plugins, so this is false whenever
        // channelAnalytics is null.
        if (channelAnalytics == null) {
            return false;
        }
        return channelAnalytics.isSupportMethod(method);
    }

    public void level_up(String server_id, String role_name, String level) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().level_up(server_id, role_name, level);
        }
    }

    public void login(String userId) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().login(userId);
        }

        if (channelAnalytics != null) {

            channelAnalytics.login(userId);
        }
    }

    public void logout() {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().logout();
        }
    }

    /**
     * With clear true, every listener under the key is answered again, which is how setExtraData
     * delivers a new value. With clear false, only listeners still waiting are answered, so a
     * timeout never overrides a value already delivered. An unknown key does nothing.
     */
    final void notifyListeners(String key, String extraData, boolean clear) {
        if (pendingListeners.get(key) == null) {
            return;
        }

        for (Map.Entry<AnalyticsListener, String> entry : pendingListeners.get(key).entrySet()) {
            if (clear || entry.getValue() == null) {
                // The value is recorded before the callback. A listener that throws is ignored so
                // the remaining listeners are still notified.
                entry.setValue(extraData);
                try {
                    entry.getKey().success(true, extraData);
                } catch (Exception e) {
                }
            }
        }
    }

    public void pay(PayParams params) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().pay(params);
        }
    }

    /**
     * Sends the same call to each plugin's pay, exactly as pay does; Pay.pay calls this after
     * starting a payment.
     */
    public void purchase(PayParams params) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().pay(params);
        }
    }

    public void register(String userId) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().register(userId);
        }
    }

    /**
     * The order matters: delayed appCreate runs first, and only if app_create stored an
     * application. Delayed initSdk runs next, and then every plugin gets onPrivacyAccept. Calls
     * already marked are skipped, so running this again repeats only onPrivacyAccept.
     */
    public void setAcceptPrivacy() {

        if (application != null) {
            callAppCreate(application, true);
        }

        doSdkInit(true);

        if (analyticsPlugins != null) {

            for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
                entry.getValue().onPrivacyAccept();
            }
        }
    }

    public void setExtraData(String type, String value) {
        setExtraData(type, value, "default");
    }

    /**
     * The value is stored before notifying, so a getExtraData that registers later finds it at
     * once. clear true sends the new value even to listeners answered earlier, including those
     * answered "" by a timeout.
     */
    public void setExtraData(String type, String value, String subAlias) {
        String key = type + "@" + subAlias;
        if (extraData == null) {
            extraData = new HashMap<String, String>();
        }
        extraData.put(key, value);
        notifyListeners(key, value, true);
    }

    public void startLevel(String levelName) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().startLevel(levelName);
        }

        if (channelAnalytics != null) {

            channelAnalytics.startLevel(levelName);
        }
    }

    public void startTask(String missionId, String missionName) {

        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().startTask(missionId, missionName);
        }

        if (channelAnalytics != null) {

            channelAnalytics.startTask(missionId, missionName);
        }
    }

    /**
     * For each plugin, the data type selects one lifecycle call, and then submitExtraData always
     * follows. Type 33 first reports register with the SySdk user id, then create_role. Types
     * outside 33 to 36 reach only submitExtraData.
     */
    public void submitExtraData(UserExtraData userExtraData) {
        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {

            if (userExtraData.getDataType() == 33) {
                entry.getValue().register(SDK.getInstance().getSDKUserID());
                entry.getValue().create_role(userExtraData.getRoleID(), userExtraData.getRoleName());
            } else if (userExtraData.getDataType() == 34) {
                entry.getValue().enter_game(userExtraData.getRoleID(), userExtraData.getRoleName());
            } else if (userExtraData.getDataType() == 35) {
                entry.getValue().level_up(userExtraData.getRoleID(), userExtraData.getRoleName(), userExtraData.getRoleLevel());
            } else if (userExtraData.getDataType() == 36) {
                entry.getValue().exit_role(userExtraData.getRoleID(), userExtraData.getRoleName());
            }

            entry.getValue().submitExtraData(userExtraData);
        }
    }

    public void use(String itemName, int itemNumber, double priceInVirtualCurrency) {
        for (Map.Entry<String, IAnalytics> entry : analyticsPlugins.entrySet()) {
            entry.getValue().use(itemName, itemNumber, priceInVirtualCurrency);
        }

        if (channelAnalytics != null) {
            channelAnalytics.use(itemName, itemNumber, priceInVirtualCurrency);
        }
    }
}
