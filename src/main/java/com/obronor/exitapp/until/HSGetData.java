package com.obronor.exitapp.until;

import com.obronor.until.XMLParser;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * GET of the link, or form POST of the pairs; the body reaches GetDataFinish on this thread.
 */
public class HSGetData extends Thread {
	String link;
	List<NameValuePair> pairs = null;

	public HSGetData(String link) {
		this.link = link;
	}

	public HSGetData(String link, List<NameValuePair> pairs) {
		this.link = link;
		this.pairs = pairs;
	}

	@Override
	public void run() {
		GetDataFinish(new XMLParser().getXmlFromUrl(link, pairs));
	}

	public void GetDataFinish(String strXML) {

	}
}
