// Stand-in for the Facebook Android SDK (a sign-in service, not rebuilt here): authorize signs in
// the stand-in account at once; a Graph request is a real HTTP GET on the Graph URL, answered
// here by the stand-in server.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class Facebook {
	public static final String GRAPH_BASE_URL = "http://graph.facebook.com/";

	public interface DialogListener {
		void onComplete(Bundle values);

		void onCancel();
	}

	private String accessToken = null;

	public Facebook(String appId) {
	}

	/**
	 * This signs in at once with a random token and shows no dialog, unlike the Facebook SDK,
	 * whose authorize opens a sign-in flow and reports its result later.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = UUID.randomUUID().toString();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public String request(String graphPath, Bundle params) throws IOException {
		StringBuilder url = new StringBuilder(GRAPH_BASE_URL + graphPath + "?access_token=");
		url.append(accessToken == null ? "" : URLEncoder.encode(accessToken, "UTF-8"));
		for (String key : params.keySet()) {
			url.append('&').append(key).append('=').append(URLEncoder.encode(params.getString(key), "UTF-8"));
		}
		HttpURLConnection con = (HttpURLConnection) new URL(url.toString()).openConnection();
		InputStream is = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) > 0) {
			bos.write(buffer, 0, n);
		}
		is.close();
		con.disconnect();
		return bos.toString("UTF-8");
	}
}
