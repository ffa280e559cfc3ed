/*
 * Keeps a process-wide map from plugin type key to class name and creates plugin instances from it
 * by reflection. The map is filled once from sy_plugin_config.xml plus a fixed help entry, or
 * through registerPlugin. createPlugin passes the SDK's application context to the help plugin and
 * the SDK's Activity context to all others, so the SDK must hold those contexts before plugins are
 * created. The class also reads the app's manifest meta-data and the sy_params_config.cfg
 * parameters. After loading the XML it posts a switch request when the SDK has a switch URL.
 */
package com.dravirel.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.dravirel.sdk.log.SyLog;
import com.dravirel.sdk.utils.HttpUtils;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint({"UseSparseArrays"})
public class PluginManager {
    private static PluginManager instance;
    private Map<String, String> pluginMap = new HashMap<>();
    private boolean loaded = false;
    
    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }
    
    // Returns an empty Bundle rather than null when the package lookup fails or there is no
    // meta-data, so callers can read keys without null checks.
    public Bundle getAppMetaData(Context context) {
        Bundle bundle = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            if (packageManager != null && packageName != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

                if (applicationInfo.metaData != null) {
                    bundle = applicationInfo.metaData;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (RuntimeException ignored) {
        }

        if (bundle == null) {
            bundle = new Bundle();
        }

        return bundle;
    }
    
    public String getPluginClassName(String sdkType) {
        // Returns null for unknown types, and also for a key mapped to null.
        return !this.pluginMap.containsKey(sdkType)?null:this.pluginMap.get(sdkType);
    }
    
    // Registers only when the class can be loaded, so a missing class leaves the map unchanged and
    // returns false; an existing key is overwritten.
    public boolean registerPlugin(String key, String className) {
        boolean registered = true;

        try {
            Class.forName(className);
            this.pluginMap.put(key, className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            registered = false;
        }

        return registered;
    }
    
    public SDKParams loadSdkParams(Context context) {
        // Wraps the config map from sy_params_config.cfg in a new SDKParams on every call; nothing
        // is cached here.
        Map map = ConfigReader.readConfigMap(context, "sy_params_config.cfg");
        return new SDKParams(map);
    }
    
    public Object createPlugin(String keyType) {
        Class pluginClass;
        try {
            // An unknown type returns null without logging.
            if (!this.pluginMap.containsKey(keyType)) {
                return null;
            }

            String className = this.pluginMap.containsKey(keyType) ? this.pluginMap.get(keyType) : null;

            pluginClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            SyLog.e("SDKDelegate", "initPlugin forName=" + e.toString());
            e.printStackTrace();
            return null;
        }

        Object plugin;
        try {
            // The key decides the constructor: help needs a (Context) constructor and every other
            // plugin an (Activity) one; a class without the matching constructor ends in the
            // generic catch and returns null.
            if (keyType.equals("help")) {
                Constructor constructor = pluginClass.getDeclaredConstructor(new Class[]{Context.class});
                plugin = constructor.newInstance(SDK.getInstance().getApplicationContext());
            } else {
                Constructor constructor = pluginClass.getDeclaredConstructor(new Class[]{Activity.class});
                plugin = constructor.newInstance(SDK.getInstance().getContext());
            }

            return plugin;
        } catch (InvocationTargetException e1) {
            Throwable throwable = e1.getTargetException();
            throwable.printStackTrace();
            SyLog.e("SDKDelegate", "initPlugin " + keyType + " Constructor=" + throwable.toString());
        } catch (Exception e1) {
            SyLog.e("SDKDelegate", "initPlugin " + keyType + " Constructor2=" + e1.toString());
            e1.printStackTrace();
        }

        return null;
    }
    
    // Like the non-help path of createPlugin, but takes the class name directly instead of looking
    // it up in the map; failures print a stack trace and return null.
    public Object createActivityPlugin(String className) {
        Object plugin = null;

        Class pluginClass;
        try {
            pluginClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return plugin;
        }

        try {
            Constructor constructor = pluginClass.getDeclaredConstructor(new Class[]{Activity.class});
            plugin = constructor.newInstance(SDK.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return plugin;
    }
    
    public void loadPluginInfo(Context context) {
        // The flag is set before the file is read, so parsing and the switch request happen once,
        // and a missing or broken file is not retried.
        if (this.loaded) {
            SyLog.e("SDKDelegate", "loadPluginInfo loaded, ignore");
        } else {
            this.loaded = true;
            String xml = ConfigReader.readConfigText(context, "sy_plugin_config.xml");
            if (xml != null) {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                try {
                    xmlPullParser.setInput(new StringReader(xml));
                    int eventType = xmlPullParser.getEventType();

                    // Loops until the end of the document. Only start tags named plugin are used,
                    // taking attribute 0 as the class name and attribute 1 as the type, so
                    // attribute order in the XML matters.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if ("plugin".equals(xmlPullParser.getName())) {
                                    String className = xmlPullParser.getAttributeValue(0);
                                    String type = xmlPullParser.getAttributeValue(1);
                                    // A later entry with the same type replaces an earlier one.
                                    pluginMap.put(type, className);
                                }
                                break;
                        }

                        eventType = xmlPullParser.next();
                    }
                    // Reached only when parsing finished without an exception; the body carries
                    // the channel as package_id and sy_type "user", and SwitchUrlCallback handles
                    // the reply.
                    String switchURL = SDK.getInstance().getSwitchURL();
                    if (switchURL != null) {
                        Map<String, String> bodyMap = new HashMap<>();
                        bodyMap.put("package_id", SDK.getInstance().getChannel());
                        bodyMap.put("sy_type", "user");
                        HttpUtils.startHttpPost(switchURL, bodyMap, new SwitchUrlCallback(this));
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // Put after parsing, so it replaces any help entry from the XML; a missing or broken
            // file still gets it.
            pluginMap.put("help", "com.dravirel.channel.Help"); // 固定注册help插件
        }
    }
}
