/*
 * Reads the SDK's config files from the app's assets: a properties file as a map, or any file as
 * text.
 */
package com.dravirel.sdk;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigReader {

    // A missing or unreadable asset gives an empty map.
    public static Map readConfigMap(Context context, String fileName) {
        Map map = new HashMap();
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            map.putAll(properties);
        } catch (IOException e) {
            Log.i("SDKDelegate", "readConfigMap " + fileName + " Exception=" + e);
        }
        return map;
    }

    // The asset's whole text, or null when it is missing.
    public static String readConfigText(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.i("SDKDelegate", "readConfigText " + fileName + " Exception=" + e);
            return null;
        }
    }
}
