/*
 * Builds request URLs for the score server: a fixed more-apps XML address, plus server.ashx query
 * strings for the high-score list, score submission and ads options. Each query is logged under
 * the "URL" tag.
 */
package com.obronor.server;

import android.util.Log;

public class URLServer {
	private static final String ACTION = "action=";
	private static final String VERSION = "&version=";
	
	public static String urlServer = "http://www.scoreserver.example/soft/games/pika_moreapp.xml";
	public static String URLSERVER = "http://www.scoreserver.example";
	public static final String DETAIL = "/server.ashx?";
	
	public static String EncodeUrl(String sUrl){		
		// "%" is escaped first so the "%" added by later replacements is not escaped again. For
		// example, "50% a" becomes "50%25%20a". A null input gives "".
		return (sUrl != null) ? sUrl.replace("%", "%25")
								.replace("<", "%3C")
								.replace(">", "%3E")
								.replace("/", "%2F")					
								.replace(" ", "%20")
								.replace(":", "%3A")
								.replace("-", "%2D")
								.replace("&", "%26"): "";
	}
	
	public static String getUrlHighScore(String USERID){
		StringBuffer strBuf = new StringBuffer(URLSERVER + DETAIL);
		strBuf.append(ACTION).append("ZETOPHIGH");
		strBuf.append(VERSION).append("ADNROID");
		strBuf.append("&USERID=").append(USERID);
		Log.d("URL", strBuf.toString());
		return strBuf.toString();		
	}
	
	public static String getUrlSubmitScore(String USERID, String FullName, int highscore){
		StringBuffer strBuf = new StringBuffer(URLSERVER + DETAIL);
		strBuf.append(ACTION).append("ZESUBMIT");
		strBuf.append(VERSION).append("ADNROID");
		strBuf.append("&USERID=").append(USERID);
		// Only the full name is escaped; USERID and the score are appended raw.
		strBuf.append("&FULLNAME=").append(EncodeUrl(FullName));
		strBuf.append("&HIGHSCORE=").append(highscore);
		Log.d("URL", strBuf.toString());
		return strBuf.toString();		
	}
	
	/**
	 * Unlike the other builders, this one needs an instance, and it always asks for the "ZUMA2"
	 * app name.
	 */
	public String getAdsOptions()
	{
		StringBuffer strBuf = new StringBuffer(URLSERVER + DETAIL);
		strBuf.append(ACTION).append("ADS");
		strBuf.append(VERSION).append("ADNROID");
		strBuf.append("&APPNAME=").append("ZUMA2");
		Log.d("URL", strBuf.toString());
		return strBuf.toString();		
	}
}
