/*
 * Sends requests to the score server on background threads. Each F_ method builds a URL and starts
 * a GetData thread. GetData fetches XML, either from the link alone or with name-value pairs,
 * parses it into a DOM Document and passes it to GetDataFinish. The anonymous subclasses forward
 * that document to the matching empty hook (F_SubmitFriendsFinish, SubmitFinish or
 * getRankingFinish), which callers override. Hooks run on the worker thread and receive null when
 * fetching or parsing throws.
 */
package com.obronor.player;

import com.obronor.until.XMLParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

public class ServerFuntion {
	public static final String url = "http://www.scoreserver.example/server.ashx";
	public static final String action_Submit = "?action=ZMUPSCORE";
	public static final String action_GetRanking = "?action=ZMRANKING";
	public static final String action_SubmitFriends = "?action=ZMUPFBFRIENDS";
	
	public class GetData extends Thread{
		String link = "";
		List<NameValuePair> pairs = null;
		/**
		 * True only for the link-only constructor; chooses which getXmlFromUrl overload run uses.
		 */
		Boolean LinkOnly = true;
		public GetData(String link) {
			this.link = link;
		}
		public GetData(String link, List<NameValuePair> pairs)
		{
			this.pairs = pairs;
			this.link = link;
			LinkOnly = false;
		}
		@Override
		public void run() {
			XMLParser parser = null;
			Document doc = null;
			try {	
				parser = new XMLParser();
				String xml = "";
				// getting XML from URL
				if(LinkOnly)
				{
					xml = parser.getXmlFromUrl(link);
				}
				else
				{
					xml = parser.getXmlFromUrl(link, pairs);
				}
				doc = parser.getDomElement(xml);
			} catch (Exception e) {
			}
			// Called even after a failure, so the hooks always hear back from a started request.
			GetDataFinish(doc);
		}		
		public void GetDataFinish(Document doc)
		{
			
		}
	}
	
	public void F_SubmitFriendsFinish(Document doc)
	{
		
	}
	
	public void F_SubmitFriends(String strFacebookID, String strFriendsFacebookID)
	{
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("userfbid", strFacebookID));
		pairs.add(new BasicNameValuePair("friendsfbid", strFriendsFacebookID));
		new GetData(url + action_SubmitFriends, pairs){
			@Override
			public void GetDataFinish(Document doc) {
				F_SubmitFriendsFinish(doc);
			}
		}.start();
	}
	
	public void SubmitFinish(Document doc)
	{
		
	}
	public void F_Submit(String userfbid, String fullname, String maxscore, String maxlevel)
	{
		// A blank Facebook ID skips the request, and SubmitFinish gets null at once on the
		// caller's thread.
		if(!userfbid.trim().equals(""))
		{
			String Fullname = fullname;
			try {
				// Only the name is URL-encoded, so "A B" is sent as "A+B". The other values go
				// into the query as given.
				Fullname = URLEncoder.encode(Fullname, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, the raw name is sent.
				e.printStackTrace();
			}
			String link = url + action_Submit + "&userfbid=" + userfbid + "&fullname=" + Fullname + "&maxscore=" + maxscore + "&maxlevel=" + maxlevel;
			new GetData(link){
				@Override
				public void GetDataFinish(Document doc) {
					SubmitFinish(doc);
				}
			}.start();
		}
		else
		{
			SubmitFinish(null);
		}
	}
	
	public void getRankingFinish(Document doc)
	{
		
	}
	public void F_GetRanking(String fbid)
	{
		// The ID is appended unencoded.
		String link = url + action_GetRanking + "&userfbid=" + fbid;
		new GetData(link){
			@Override
			public void GetDataFinish(Document doc) {
				getRankingFinish(doc);
			}
		}.start();
	}
}
