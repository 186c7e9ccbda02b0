/*
 * Opens the more-games screen from the menu and checks its list, its lazily loaded logos and its
 * store links. Separately, it feeds a small document to MyXMLHandler through a SAX parser. The
 * list fills asynchronously, so the test polls until four games are listed. The expected games and
 * links are the ones the server reached during the test returns.
 */
package com.obronor.exitapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obronor.adapter.OtherGameAdapter;
import com.obronor.ballshoot.AppTestBase;
import com.obronor.ballshoot.MenuActivity;
import com.obronor.server.AppObj;
import com.obronor.server.MyXMLHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * More games from the menu, and the more-apps records as MyXMLHandler reads them.
 */
public class MoreAppTest extends AppTestBase {

	@Test
	public void moreListsTheGamesWithLogos_andATapOpensTheGamesLink() throws Exception {
		// Clears the more-apps XML that HSExitApp keeps in a static field, so nothing left by an
		// earlier test is passed on to the screen.
		HSExitApp.strXMLMoreAppData = null;
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		click(menu, "More");
		Intent toMore = shadowOf(menu).getNextStartedActivity();
		MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class, toMore).setup().get();
		ListView list = (ListView) more.findViewById(R.id.hsea_lv_moreapp);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 5000));

		// A fresh adapter over the screen's own listOtherGame gives a row whose logo starts empty,
		// so the test can see the image arrive later.
		View row = new OtherGameAdapter(more, more.listOtherGame).getView(1, null, list);
		assertFalse(((TextView) row.findViewById(R.id.itemlist_gamekhac_tv_name)).getText().toString().isEmpty());
		ImageView logo = (ImageView) row.findViewById(R.id.itemlist_gamekhac_image);
		assertNull(bitmapOf(logo));
		assertTrue(waitFor(() -> bitmapOf(logo) != null, 5000));

		// Position 1 is the second game; tapping it is expected to open that game's store page
		// with ACTION_VIEW.
		list.performItemClick(row, 1, 1);
		Intent open = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.game2", open.getDataString());
	}

	@Test
	public void eachMyAppRecordBecomesAnApp() throws Exception {
		// The first record has every field, including an escaped ampersand that SAX may hand over
		// in several characters calls, so the handler must join them into one title; the second
		// record has only a name and a link.
		String xml = "<app><MyApp><appid>7</appid><name>Seven &amp; Co</name><description>D</description><price>Free</price>"
				+ "<linkdown>http://x/7</linkdown><logolink>http://x/7.png</logolink></MyApp>"
				+ "<MyApp><appid>8</appid><name>Eight</name><linkdown>http://x/8</linkdown></MyApp></app>";
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness fills localName in startElement and endElement; without it,
		// localName may be empty.
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(new MyXMLHandler());
		reader.parse(new InputSource(new StringReader(xml)));

		// The list is read statically from MyXMLHandler, not from the handler instance given to
		// the reader.
		assertEquals(2, MyXMLHandler.getAppList().size());
		AppObj seven = MyXMLHandler.getAppList().get(0);
		assertEquals("7", seven.idApp);
		assertEquals("Seven & Co", seven.title);
		assertEquals("D", seven.description);
		assertEquals("Free", seven.price);
		assertEquals("http://x/7", seven.link);
		assertEquals("http://x/7.png", seven.linkLogo);
		assertEquals("Eight", MyXMLHandler.getAppList().get(1).title);
		assertEquals("http://x/8", MyXMLHandler.getAppList().get(1).link);
	}
}
