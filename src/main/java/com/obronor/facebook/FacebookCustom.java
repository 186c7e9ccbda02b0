/*
 * Wraps a Facebook session and reports to three FO_ hooks, which do nothing here and are meant to
 * be overridden. The constructor restores the saved token and reports at once whether the session
 * is valid. Login runs the SDK's authorize flow, which the host activity finishes by passing its
 * activity results to OnResult. GetProfileAndFriend_Start makes a blocking Graph request on a new
 * thread. Sign-in and profile results both come back through mHandler.
 */
package com.obronor.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.android.Facebook;

/**
 * Wraps the Facebook session. The access token is kept in the "facebook" preferences, so a
 * sign-in lasts across starts. Results reach the FO_ methods on the main thread.
 */
public class FacebookCustom {
	static final String KEY_TOKEN = "access_token";
	Facebook mFacebook = null;
	SharedPreferences mPrefs = null;
	/**
	 * Bound to the main looper, so posts from the request thread or the dialog listener run on the
	 * UI thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());

	public FacebookCustom(Activity activity, String appId) {
		mFacebook = new Facebook(appId);
		mPrefs = activity.getSharedPreferences("facebook", Activity.MODE_PRIVATE);
		// getString gives null when no token was ever saved.
		mFacebook.setAccessToken(mPrefs.getString(KEY_TOKEN, null));
		// Called from the constructor, so a subclass override runs before that subclass's own
		// field initializers have run.
		FO_OnCreateIsLogin(mFacebook.isSessionValid());
	}

	public void Login(Activity activity) {
		mFacebook.authorize(activity, new String[] { "user_friends" }, new Facebook.DialogListener() {
			@Override
			public void onComplete(Bundle values) {
				// commit writes synchronously, so the token is on disk before FO_LoginFinish is
				// posted.
				mPrefs.edit().putString(KEY_TOKEN, mFacebook.getAccessToken()).commit();
				postLoginFinish(LoginDialogListenerResult.COMMAND_COMPLETE);
			}

			@Override
			public void onCancel() {
				postLoginFinish(LoginDialogListenerResult.COMMAND_CANCEL);
			}
		});
	}

	/**
	 * Both dialog outcomes go through here, so FO_LoginFinish always runs on the main thread.
	 */
	void postLoginFinish(final int command) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				FO_LoginFinish(new LoginDialogListenerResult(command));
			}
		});
	}

	/**
	 * Reads "me" with id, name and friends off the main thread.
	 */
	public void GetProfileAndFriend_Start() {
		new Thread() {
			@Override
			public void run() {
				String response = "";
				try {
					Bundle params = new Bundle();
					params.putString("fields", "id,name,friends");
					// A blocking network call, hence the separate thread; if it throws, response
					// stays "".
					response = mFacebook.request("me", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Final, so the Runnable below can capture it.
				final FacebookRequestListenerResult result = new FacebookRequestListenerResult(response);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						FO_GetProfileAndFriend_Finish(result);
					}
				});
			}
		}.start();
	}

	/**
	 * The host activity passes its onActivityResult arguments here so the SDK can complete an
	 * authorize flow that returned through another activity.
	 */
	public void OnResult(int requestCode, int resultCode, Intent data) {
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	public void FO_OnCreateIsLogin(Boolean isLogin) {

	}

	public void FO_LoginFinish(LoginDialogListenerResult result) {

	}

	public void FO_GetProfileAndFriend_Finish(FacebookRequestListenerResult result) {

	}
}
