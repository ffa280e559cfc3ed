/*
 * Routes user-account calls (login, logout, extra data, OAID lookup) to one of two IUser objects
 * held in a process-wide singleton. The first is a local user built from the "user" plugin entry,
 * or DefaultUser when none loads. The second is a separately created plugin user. setUserPlugin
 * decides which one getIUser returns, and most methods forward to that one and do nothing when it
 * is null. init is the only place either field is assigned, so it must run before any forwarding
 * has an effect. With the SDK switch on, submitExtraData and customExtraData also reach the plugin
 * user.
 */
package com.dravirel.sdk.plugin;

import android.util.Log;

import com.dravirel.sdk.IUser;
import com.dravirel.sdk.PluginManager;
import com.dravirel.sdk.SDK;
import com.dravirel.sdk.UserExtraData;
import com.dravirel.sdk.impl.DefaultUser;
import com.dravirel.sdk.listener.CustomListener;
import com.dravirel.sdk.listener.OaidListener;
import com.dravirel.sdk.log.SyLog;
import com.dravirel.sdk.utils.SdkUtils;
import com.dravirel.sdk.verify.SyAccount;
import com.dravirel.sdk.verify.SyToken;

import org.json.JSONObject;

public class User {
	private static User instance = null;
	/**
	 * Assigned only in init, so it stays null until init runs and forwarding through getIUser does
	 * nothing before then.
	 */
	IUser localUser;
	/**
	 * Created by init only when the configured "user" entry is not already the fixed plugin class,
	 * so it stays null when that class is the main user.
	 */
	private IUser pluginUser = null;
	/**
	 * Set only by setUserPlugin and read by getIUser to choose pluginUser over localUser.
	 */
	private boolean usePlugin = false;
	/**
	 * Becomes true once createPlugin returns a real user. While it is false, every init call
	 * repeats the lookup and may assign a new DefaultUser.
	 */
	private boolean userFound = false;
	/**
	 * True only when the "user" plugin entry names exactly the fixed plugin class. A missing entry
	 * counts as false.
	 */
	private boolean isDravirelUserConfigured() {
		String value = PluginManager.getInstance().getPluginClassName("user");
		return value != null && value.equals("com.dravirel.channel.DravirelUser");
	}
	public static User getInstance() {
		if (instance == null) {
			instance = new User();
		}
		return instance;
	}

	/**
	 * With no selected user, customCheck, isSupport and getExtraData return false, false and ""
	 * instead of failing.
	 */
	public boolean customCheck(String callType) {
		return getIUser() == null ? false : getIUser().customCheck(callType);
	}

	/**
	 * The selected user always gets the call. pluginUser gets it as well only when the SDK switch
	 * is on and pluginUser exists.
	 */
	public void customExtraData(String callType) {
		if (getIUser() != null) {
			getIUser().customExtraData(callType);
			if (SDK.getInstance().isSwitch() && pluginUser != null) {
				pluginUser.customExtraData(callType);
			}
		}
	}

	public void customExtraData(String callType, JSONObject jsonObject,
			CustomListener listener) {
		if (this.getIUser() != null) {
			getIUser().customExtraData(callType, jsonObject, listener);
			if (SDK.getInstance().isSwitch() && pluginUser != null) {
				pluginUser.customExtraData(callType, jsonObject, listener);
			}
		}
	}

	public void exit() {
		if (getIUser() != null) {
			getIUser().exit();
		}
	}

	public String getExtraData(String key, JSONObject map) {
		return getIUser() == null ? "" : getIUser().getExtraData(key, map);
	}

	public IUser getIUser() {
		return usePlugin ? pluginUser : localUser;
	}

	/**
	 * Runs init first so the users exist. Prefers pluginUser whenever it was created, whatever
	 * usePlugin says, and relays its result. When only localUser exists, the listener goes to it
	 * directly. When neither exists, the listener is never called. Any exception is reported once
	 * through onFail.
	 */
	public void getOaid(final OaidListener listener) {

		try {
			init();
			if (pluginUser != null) {
				// 代码逻辑走自身oaid获取
				Log.i("SDKDelegate", "User getOaid from self~~~");
				pluginUser.getOaid(new OaidListener() {
					@Override
					public void onFail(String msg) {
						Log.i("SDKDelegate", "User getOaid fail=" + msg);
						listener.onFail(msg);
					}

					@Override
					public void onSuccess(String msg) {
						Log.i("SDKDelegate", "User getOaid succes=" + msg);
						listener.onSuccess(msg);
					}
				});
			} else {
				Log.i("SDKDelegate", "User getOaid direct~~~");
				if(localUser != null)
					localUser.getOaid(listener);
			}
		} catch (Exception x) {
			Log.i("SDKDelegate", "User getOaid Exception=" + x);
			listener.onFail("User getOaid Exception=" + x);
		}
	}

	/**
	 * Can be called repeatedly. The local lookup repeats only until a real plugin is found, and
	 * the plugin user is created only while it is still null.
	 */
	public void init() {
		if (userFound == false) {
			localUser = (IUser) PluginManager.getInstance().createPlugin("user");
			if (localUser == null) {
				localUser = new DefaultUser();
			} else {
				userFound = true;
			}
		}
		if( isDravirelUserConfigured() == false && pluginUser == null) {
			pluginUser = (IUser) PluginManager.getInstance().createActivityPlugin("com.dravirel.channel.DravirelUser");
			if(pluginUser == null) {
				// A second, identical creation attempt is made when the first one returns null.
				pluginUser = (IUser) PluginManager.getInstance().createActivityPlugin("com.dravirel.channel.DravirelUser");
			}
			// With the switch on, the plugin user must answer the "test" extra-data query with
			// "1". Any other answer, including null, goes to SdkUtils.showDialogAndExitOnce.
			if (pluginUser != null && SDK.getInstance().isSwitch()) {
				String res = pluginUser.getExtraData("test", new JSONObject());
				if(res == null || res.equals("1") == false) {
					String error = "初始化Sdk失败，请退出重试！";
					SdkUtils.showDialogAndExitOnce(SDK.getInstance().getContext(), error);
				}
			}
		}
	}

	/**
	 * Defaults to true when no user is selected.
	 */
	public boolean isNeedCallSuper(String callType) {
		return getIUser() == null ? true : getIUser().isNeedCallSuper(callType);
	}

	public boolean isSupport(String callType) {
		return getIUser() == null ? false : getIUser().isSupportMethod(callType);
	}

	public void login() {
		// Both flags are read before setInitFinishLogin records the login request. While a wait
		// for init finish is requested and not yet done, login only logs a reminder to call
		// setInitFinish.
		boolean isNeedInitFinishPause = SDK.getInstance().isNeedInitFinish();
		boolean isInitFinish = SDK.getInstance().isInitFinish();
		SDK.getInstance().setInitFinishLogin();

		if (true == isNeedInitFinishPause && false == isInitFinish) {
			if (isNeedInitFinishPause) {
				SyLog.i("SDKDelegate", "已调用setNeedInitFinish，需在合适地方调用setInitFinish通知初始化完成");
			}
		} else {
			if (this.getIUser() != null) {
				// A pending switch account takes priority and is passed to SDK.account instead of
				// starting a new login.
				SyAccount switchAccount = SDK.getInstance().getSwitchAccount();
				if (switchAccount == null) {
					try {
						// For one channel keyword, the plugin user logs in first. Any failure
						// here, including a null keyword, is only logged, so the selected user's
						// login still runs.
						if(SDK.getInstance().getChannelKeyword().equals("yyb")){
							if(pluginUser!=null)
								pluginUser.login();
						}
					} catch (Exception e) {
						e.printStackTrace();
						SyLog.i("SDKDelegate","~~~user login exception="+ e.toString());
					}
					SyLog.i("SDKDelegate", "~~~user login start");
					this.getIUser().login();
				} else {
					SyLog.i("SDKDelegate", "~~switch account");
					SDK.getInstance().account(switchAccount);
				}
			}
		}
	}

	/**
	 * Forwards to loginCustom with the extra string, unlike the no-argument login.
	 */
	public void login(String ext) {
		if (this.getIUser() != null) {
			getIUser().loginCustom(ext);
		}
	}

	public void loginCallBack(SyToken syToken, JSONObject data) {
		if (getIUser() != null) {
			getIUser().loginCallBack(syToken, data);
		}
	}

	public void loginResponse(String response) {
		if (getIUser() != null) {
			getIUser().loginResponse(response);
		}
	}

	public void logout() {
		try{
			// Analytics failures are swallowed so they cannot stop the logout below.
			Analytics.getInstance().logout();
		}catch (Exception ignored) {
		}
		if (getIUser() != null) {
			//注销
			SDK.getInstance().setIsGameLogout(true);
			// Nothing is forwarded while a switch account is pending. When the SDK itself started
			// the logout, the user's logout is skipped and the flag is cleared so the next game
			// logout goes through.
			SyAccount switchAccount = SDK.getInstance().getSwitchAccount();
			if (switchAccount == null) {
				if (SDK.getInstance().getIsSdkLogout() == false) {
					SyLog.i("SDKDelegate", "~~logout account");
					getIUser().logout();
				} else {
					SyLog.i("SDKDelegate", "~~is sdk request logout, no need to repeat call");
					SDK.getInstance().setIsSdkLogout(false);//重置sdk注销标志
				}
			}
		}
	}

	public void setUserPlugin(String userPlugin) {
		// Only the exact plugin class name selects the plugin user. Null or any other value
		// selects the local user.
		if (userPlugin != null && userPlugin.equals("com.dravirel.channel.DravirelUser")) {
			usePlugin = true;
		} else {
			usePlugin = false;
		}
	}

	public void showAccountCenter() {
		if (getIUser() != null) {
			getIUser().showAccountCenter();
		}
	}

	public void submitExtraData(UserExtraData extraData) {
		try {
			Analytics.getInstance().submitExtraData(extraData);
		} catch (Exception ignored) {
		}
		// getIUser only gates whether anything is sent. The data goes to localUser directly, not
		// to the selected user, and also to pluginUser when the switch is on.
		if (getIUser() != null) {
			if(localUser != null)
				localUser.submitExtraData(extraData);
			if (SDK.getInstance().isSwitch() && pluginUser != null) {
				pluginUser.submitExtraData(extraData);
			}
		}
	}

	public void switchLogin() {
		if (this.getIUser() != null) {
			getIUser().switchLogin();
		}
	}
}
