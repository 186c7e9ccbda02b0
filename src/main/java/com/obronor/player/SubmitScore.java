/*
 * Thread that loads the saved config and, when the stored Facebook ID is not empty, calls the XML
 * parser's URL fetch with an empty address, keeping no result.
 */
package com.obronor.player;

import android.content.Context;

import com.obronor.commons.ConfigState;
import com.obronor.until.XMLParser;

public class SubmitScore extends Thread{
	Context _context = null;
	public SubmitScore(Context context)
	{
		_context = context;
	}
	@Override
	public void run() {
		ConfigState configState = new ConfigState();
		configState.F_Load(_context);
		if(!configState.getFacebookID().equals(""))
		{
			XMLParser parser = new XMLParser();
			parser.getXmlFromUrl("");
		}
	}
}
