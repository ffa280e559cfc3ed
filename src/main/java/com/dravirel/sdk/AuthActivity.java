/*
 * Launcher activity that runs before the game. It may show a splash image from assets, then gets
 * the privacy agreement accepted, directly if it was accepted before or otherwise after fetching
 * dialog content through SySdk.getPrivacy. Next it requests any permissions listed in the privacy
 * response and finally starts the main activity. AuthPrivacyListener fills permissions and calls
 * showUserDialog, while DialogConfirmListener and PermissionResultListener are the callbacks
 * handed to the dialog and to the permission request. A stored cookie flag records that the main
 * activity was started, and that flag turns off the splash on later launches.
 */
package com.dravirel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dravirel.dialog.SyUserDialog;
import com.dravirel.sdk.utils.ResourceHelper;
import com.dravirel.sdk.utils.SdkUtils;
import com.sygame.permission.api.SYAUTH;

import java.io.InputStream;
import java.util.HashMap;

public class AuthActivity extends Activity {
	private boolean loadBackImg = true;

	private AuthActivity authActivity;

	/**
	 * Uses the DebugMainActivity SDK param when it is set and not empty, otherwise the fixed Unity
	 * player class; either way it then marks the started flag so the splash is skipped next time.
	 */
	public void StartMainActivity() {
		String debugMainActivity = SDK.getInstance().getSDKParams().getString("DebugMainActivity");
		if (debugMainActivity == null || debugMainActivity.equals("")) {
			SDK.getInstance().StartMainActivity(this, "com.dravirel.project.UnityPlayerActivity");
		} else {
			Log.i("SDKDelegate", "~~AuthActivity jump to debugMainActivity=" + debugMainActivity);
			SDK.getInstance().StartMainActivity(this, debugMainActivity);
		}
		markMainStartedFlag();
	}
	
	/**
	 * The cookie is written only when it does not already hold "1".
	 */
	private void markMainStartedFlag() {
		if (!hasMainStartedFlag()) {
			SdkUtils.setCookieInfo(this, "SetCalledStartMainActivity", "1");
		}
	}

	/**
	 * Starts the named activity without setting the started flag, so the splash still shows on the
	 * next launch.
	 */
	public void StartMainActivity(String secondActivityName) {
		SDK.getInstance().StartMainActivity(this, secondActivityName);
	}

	/**
	 * Always true here, so onPrivacyAccept always calls setAcceptPrivacy; a subclass can override
	 * this to skip that call.
	 */
	public boolean isAcceptPrivacy() {
		return true;
	}

	/**
	 * 默认显示ui_id为auth_activity_splash的启动屏；如不需要启动屏，请在onCreate前调用setLoadBackImg接口关闭
	 */
	public boolean isLoadBackImg() {
		// Once the main activity has been started before, the splash is suppressed whatever
		// loadBackImg says.
		if (hasMainStartedFlag()) {
			return false;
		} else {
			return loadBackImg;
		}
	}

	/**
	 * 设置是否显示SDK自带启动屏（显示时会直接进行setContentView操作，另有的自定义layout会被覆盖）；
	 * 也可以在子类中重写isLoadBackImg方法
	 */
	public void setLoadBackImg(boolean loadBackImg) {
		this.loadBackImg = loadBackImg;
	}
	
	public void loadBackgroundImage() {
		// The image name is the channel keyword plus _splash.jpg, e.g. keyword abc gives
		// abc_splash.jpg; if the asset is missing, open throws and the catch only logs.
		String imgName = SDK.getInstance().getChannelKeyword() + "_splash.jpg";
		Bitmap bitmap = null;
		try {
			// The bitmap is decoded before setContentView, so a missing asset leaves the current
			// content untouched.
			try (InputStream in = this.getResources().getAssets().open(imgName)) {
				bitmap = BitmapFactory.decodeStream(in);
			}
			int auth_activity_splash_id = ResourceHelper.getLayoutId(this, "auth_activity_splash");
			setContentView(auth_activity_splash_id);
			int auth_activity_back_img_id = ResourceHelper.getId(this, "auth_activity_back_img");
			ImageView ivBackground = findViewById(auth_activity_back_img_id);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Stretches the image to exactly the display's pixel size, e.g. 1080x2340, ignoring
			// the image's own aspect ratio, so CENTER_CROP has nothing left to crop.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, dm.widthPixels, dm.heightPixels, true);

			ivBackground.setImageBitmap(scaledBitmap);
			ivBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
			applyFullscreen(true);
			// Starts the delayed retry chain at count 0, only after the splash view is in place.
			retryBackgroundLoad(0);
		} catch (Exception e) {
			Log.i("SDKDelegate", "load assets splash img(" + imgName + ") Exception = " + e);
		}
	}
	
	/**
	 * Stops once tryNum exceeds 5, so only counts 0 to 5 can be scheduled; each posts a
	 * SplashRetryTask to the main looper 300 ms later.
	 */
	private void retryBackgroundLoad(final int tryNum) {
		if (tryNum > 5) {
			return;
		}
		Log.i("SDKDelegate", "~~~tryNum=" + tryNum);
		new Handler(Looper.getMainLooper()).postDelayed(new SplashRetryTask(this, tryNum), 300);
	}

	private void applyFullscreen(boolean cutout) {
		// The same value is used as flag and mask, so only that bit of the window flags changes.
		int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(flags, flags);

		// 防止系统栏隐藏时内容区域大小发生变化
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		// 以下系统栏隐藏时让应用内容全屏显示， 注意：同 {@link View#SYSTEM_UI_FLAG_LAYOUT_STABLE}配合使用
		uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		// 沉浸式粘性：滑动唤出的系统栏会自动再次隐藏
		uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		// The cutout mode field exists only from API 28, hence the version check; short-edge mode
		// lets the content extend into display cutouts.
		if (cutout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * 当Activity的整个窗口失去焦点或者重新获取焦点时系统会调用该函数
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 每次焦点变化时，都重新设置一次全屏；
		applyFullscreen(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The splash is loaded before the task-root check, so an instance that finishes right away
		// still sets its content first.
		if (isLoadBackImg()) {
			loadBackgroundImage();
		}
		// When a launcher intent arrives while this activity is not the root of its task, this
		// instance finishes instead of starting a second privacy and game flow.
		if (!isTaskRoot()) {
			Log.i("SDKDelegate", "~~AuthorizationActivity not isTaskRoot");
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
				Log.i("SDKDelegate", "~~AuthorizationActivity not isTaskRoot and is CATEGORY_LAUNCHER");
				finish();
				return;
			}
		}
		// Entry into the privacy flow; subclasses can override requestPermission to change it.
		this.requestPermission();
	}
	
	public void requestPermission() {
		Log.i("SDKDelegate", "~~AuthActivity requestPermission default");
		showPrivacyDialog();
	}

	/**
	 * Runs once privacy is accepted. If AuthPrivacyListener filled permissions, they are requested
	 * and PermissionResultListener takes over; otherwise the main activity starts at once. On the
	 * already-accepted path no response was parsed, so permissions is still null and the game
	 * starts without a permission request.
	 */
	public void onPrivacyAccept() {
		Log.i("SDKDelegate", "~~AuthActivity onPrivacyAccept default");
		if (isAcceptPrivacy()) {
			Log.i("SDKDelegate", "~~AuthActivity onPrivacyAccept auto setAcceptPrivacy");
			SDK.getInstance().setAcceptPrivacy();
		} else {
			Log.i("SDKDelegate", "~~AuthActivity onPrivacyAccept no auto setAcceptPrivacy");
		}
		
		if (permissions != null && permissions.length > 0) {
			Log.i("SDKDelegate", "~~start request permissions length=" + permissions.length);
			SYAUTH.requestPermissionOnceOnly(this, new PermissionResultListener(this), permissions); // 请求权限，完成后进入游戏
		} else {
			Log.i("SDKDelegate", "~~no request permissions, direct enter game~~~");
			StartMainActivity();
		}
	}
	
	private boolean hasMainStartedFlag() {
		String flag = SdkUtils.getCookieInfo(this, "SetCalledStartMainActivity");
		// Only the exact string "1" counts; a missing cookie (null) or any other value means not
		// started.
		return (flag != null && flag.equals("1"));
	}

	public void showPrivacyDialog() {
		SyUserDialog userDialog = SyUserDialog.getInstance(this);
		// Skips the network fetch entirely when the user dialog reports an earlier acceptance.
		if (userDialog.isAccepted(this)) {
			Log.i("SDKDelegate", "~~SySdk.getPrivacy hasAccepted");
			onPrivacyAccept();
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("cpId", SDK.getInstance().getChannelKeyword());
			// The channel keyword is sent as cpId, and AuthPrivacyListener builds the dialog from
			// the response.
			SDK.getInstance().getPrivacy(params, new AuthPrivacyListener(this));
		}
	}

	// 需申请的权限列表，由隐私协议接口返回
	String[] permissions;
	
	/**
	 * A null or empty reject or accept text keeps the dialog's current button label, but the title
	 * is set every time, even when empty.
	 */
	final void showUserDialog(SyUserDialog userDialog, String title, String reject, String accept) {
		userDialog.setDialogTitle(title);
		if (reject != null && !reject.equals("")) {
			userDialog.setDialogRejectText(reject);
		}
		if (accept != null && !accept.equals("")) {
			userDialog.setDialogAcceptText(accept);
		}
		userDialog.onPop(this, new DialogConfirmListener(this, userDialog));
	}

	/**
	 * Static forwarders that let code outside this class reach the private retryBackgroundLoad and
	 * applyFullscreen.
	 */
	static void retryBackgroundLoad(AuthActivity activity, int tryNum) {
		activity.retryBackgroundLoad(tryNum);
	}

	static void applyFullscreen(AuthActivity activity, boolean cutout) {
		activity.applyFullscreen(cutout);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("SDKDelegate", "onActivityResult requestCode=" + requestCode);
		// Request code 100100100 finishes the activity and kills the whole process; any other code
		// is only logged.
		if (requestCode == 100100100) {
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
