/*
 * Tests of opening an app-store page and of looking up resource ids by name. installStore
 * registers a package whose activity handles ACTION_VIEW for the market and bmarket schemes.
 * openMarket starts the game, calls SDK.openMarket with a store package, a brand JSON and an error
 * text, and returns the next started activity or null. The store tests install packages first,
 * because an intent is only recorded when an installed activity can take it.
 */
package com.dravirel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.dravirel.sdk.utils.ResourceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MarketAndResourcesTest extends SdkTestBase {

    /** Installs a store app whose activity opens market:// and https links. */
    static void installStore(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        // The filter accepts ACTION_VIEW in the default category for the "market" and "bmarket"
        // schemes only, so an intent with any other scheme does not resolve to this activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        filter.addDataScheme("bmarket");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // addIntentFilterForActivity declares a checked exception; rethrowing it as an
        // AssertionError lets the helper do without a throws clause.
        try {
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Intent openMarket(String marketPackage, String extraJson) {
        Activity game = initGame();
        // With checkActivities on, startActivity throws when no activity matches, so only intents
        // that resolve to an installed store get recorded.
        shadowOf(app()).checkActivities(true);
        sdk().openMarket(game, marketPackage, extraJson, "没有找到应用市场");
        // Returns null when nothing was started, which is what
        // failedStoreWithNoFallbackShowsTheErrorMessage relies on.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void brandJsonPicksTheFirstStoreAndFallsBackAlongTheChain() {
        installStore("com.b.store");
        Intent opened = openMarket("", "{\"dravirel\":{\"com.a.store\":\"market://details?id=\",\"com.b.store\":\"bmarket://app/@pkgName?id=\"}}");
        assertEquals("com.b.store", opened.getPackage());
        assertEquals("bmarket://app/com.dravirel.sdk?id=com.dravirel.sdk", opened.getDataString());
    }

    @Test
    public void deviceBrandThenChannelKeywordThenInstalledStores() {
        // Build.BRAND is set through reflection; with "Xiaomi" the Xiaomi game center is the store
        // expected.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        installStore("com.xiaomi.gamecenter");
        assertEquals("com.xiaomi.gamecenter", openMarket("", "").getPackage());

        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Unknown");
        // With a brand the SDK does not match, the channel_keyword meta-data value is expected to
        // choose the store.
        setMeta("channel_keyword", "huawei");
        installStore("com.huawei.gamebox");
        assertEquals("com.huawei.gamebox", openMarket("", "").getPackage());

        setMeta("channel_keyword", "dravirel");
        installStore("com.baidu.appsearch");
        assertEquals("market://details?id=com.dravirel.sdk", openMarket("", "").getDataString());
    }

    @Test
    public void failedStoreWithNoFallbackShowsTheErrorMessage() {
        // An unknown store package with no usable store starts nothing, and the last argument of
        // openMarket is expected as the toast text.
        assertNull(openMarket("com.none.store", ""));
        assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resourcesByNameAndByPath() {
        assertEquals(R.layout.auth_activity_splash, ResourceHelper.getLayoutId(app(), "auth_activity_splash"));
        assertEquals(R.id.auth_activity_back_img, ResourceHelper.getId(app(), "auth_activity_back_img"));
        // getResource and getIdentifier take a full "R.type.name" path. Without the "R." prefix,
        // or for a missing name, the result is expected to be 0, and a missing styleable gives an
        // empty array.
        assertEquals(R.id.auth_activity_back_img, ResourceHelper.getResource(app(), "R.id.auth_activity_back_img"));
        assertEquals(R.layout.auth_activity_splash, ResourceHelper.getIdentifier(app(), "R.layout.auth_activity_splash"));
        assertEquals(0, ResourceHelper.getIdentifier(app(), "layout.auth_activity_splash"));
        assertEquals(0, ResourceHelper.getResource(app(), "R.id.missing"));
        assertEquals(0, ResourceHelper.getResouceArray(app(), "R.styleable.missing").length);
        assertEquals(0, ResourceHelper.getStringId(app(), "missing"));
    }
}
