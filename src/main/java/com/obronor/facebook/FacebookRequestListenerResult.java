package com.obronor.facebook;

/**
 * The Graph reply as JSON text ("" when the request failed).
 */
public class FacebookRequestListenerResult {
	String response = "";

	public FacebookRequestListenerResult(String response) {
		this.response = response;
	}

	public String getResponse() {
		return response;
	}
}
