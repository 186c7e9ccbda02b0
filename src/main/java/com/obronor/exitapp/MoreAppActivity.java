/*
 * Shows a list of other games parsed from more-apps XML and opens the tapped game's link with
 * ACTION_VIEW. onCreate picks the XML source and either hands it straight to F_ShowList or, when
 * none is at hand, starts HSExitApp.F_LoadMoreApp. On the load path the finish callback posts an
 * hc_showlist message to mHandler, so F_ShowList runs in handleMessage on the looper that built
 * the handler. F_ShowList refills listOtherGame and sets a new adapter over it. The click listener
 * reads that same list, so a row's position is also its index in listOtherGame.
 */
package com.obronor.exitapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obronor.adapter.OtherGameAdapter;
import com.obronor.entity.OtherGame;
import com.obronor.server.AppObj;
import com.obronor.server.MyXMLHandler;
import com.obronor.until.until;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Lists other games from the more-apps XML: the "strXMLMoreAppData" extra, else the data
 * HSExitApp already loaded, else loaded here. A tap opens the game's link.
 */
public class MoreAppActivity extends Activity {
	/**
	 * Set once in onCreate, before any path can reach F_ShowList, which dereferences it.
	 */
	ListView lv_moreapp = null;
	/**
	 * Filled only by F_ShowList and read by the click listener, both on the main thread.
	 */
	ArrayList<OtherGame> listOtherGame = new ArrayList<OtherGame>();
	static final int hc_showlist = 1;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj carries the XML text that obtainMessage attached in the load callback.
			if (msg.what == hc_showlist)
				F_ShowList((String) msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before anything in onCreate loads, so the relaxed thread policy holds for the rest
		// of this screen.
		until.testVersionSDK();
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A missing extra counts as true, so the default is portrait.
		if (getIntent().getBooleanExtra("ScreenModeIsVertical", true))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.hsea_activity_moreapp);

		lv_moreapp = (ListView) findViewById(R.id.hsea_lv_moreapp);
		lv_moreapp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The position indexes listOtherGame directly because the adapter wraps that
					// same list; when no app can handle the link, the exception is only logged.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(listOtherGame.get(position).getLinkDown())));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		String strXML = getIntent().getStringExtra("strXMLMoreAppData");
		// A null or empty extra falls back to the XML that HSExitApp already holds in its static
		// field.
		if (strXML == null || strXML.equals(""))
			strXML = HSExitApp.strXMLMoreAppData;
		if (strXML == null || strXML.equals("")) {
			// complete is not checked: whatever strXMLMoreAppData holds is posted, and a failed
			// parse simply leaves the list empty.
			new HSExitApp(this) {
				@Override
				public void onLoadMoreAppFinish(Boolean complete) {
					MoreAppActivity.this.mHandler.sendMessage(MoreAppActivity.this.mHandler.obtainMessage(hc_showlist, strXMLMoreAppData));
				}
			}.F_LoadMoreApp();
		} else
			F_ShowList(strXML);
	}

	/**
	 * Parses the app/MyApp records with MyXMLHandler and shows them.
	 */
	void F_ShowList(String strXML) {
		// Cleared first, so a second call replaces the rows instead of appending to them.
		listOtherGame.clear();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			XMLReader xr = spf.newSAXParser().getXMLReader();
			xr.setContentHandler(new MyXMLHandler());
			xr.parse(new InputSource(new StringReader(strXML)));
			// The records are read through the static MyXMLHandler.getAppList after parsing, not
			// from the handler instance made above.
			for (AppObj app : MyXMLHandler.getAppList()) {
				listOtherGame.add(new OtherGame(app.linkLogo, app.title, app.link));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after a caught parse error too, so a failed parse shows an empty list rather than
		// an older one.
		lv_moreapp.setAdapter(new OtherGameAdapter(this, listOtherGame));
	}
}
