/*
 * SAX handler that builds a static list of AppObj from a more-apps XML feed. An "app" start tag
 * creates a new list and a "MyApp" start tag creates a new entry. When an inner element closes,
 * its text fills the matching field, and a closing "MyApp" adds the entry to the list. The list
 * and current entry are static, so the result is read through getAppList after parsing.
 */
package com.obronor.server;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyXMLHandler extends DefaultHandler {
	public static ArrayList<AppObj> appList = null;
    public static AppObj appObj = null;
 
    Boolean currentElement = false;
    String currentValue = null;
 
    public static ArrayList<AppObj> getAppList() {
      return MyXMLHandler.appList;
    }
 
    public static void setAppList(ArrayList<AppObj> appList) {
    	MyXMLHandler.appList = appList;
    }
 
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      currentElement = true;
      // Resets the text buffer at every start tag, so a field holds only the text after its own
      // opening tag.
      currentValue = "";
      // Start tags match names case-sensitively, while end tags ignore case. A second "app"
      // element replaces the list and drops earlier entries.
      if (localName.equals("app")) {
    	  appList = new ArrayList<AppObj>();
      } else if (localName.equals("MyApp")) {
    	  appObj = new AppObj();
      }
    }
 
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
      // Stops collecting, so text between a closing tag and the next tag is not added to any
      // field.
      currentElement = false;
      if (localName.equalsIgnoreCase("appid")) {
    	  appObj.idApp = currentValue;
      } else if (localName.equalsIgnoreCase("name")) {
    	  appObj.title = currentValue;
      } 
      else if (localName.equalsIgnoreCase("description")) {
    	  appObj.description = currentValue;
      }
      else if (localName.equalsIgnoreCase("price")) {
    	  appObj.price = currentValue;
      }
      else if (localName.equalsIgnoreCase("linkdown")) {
    	  appObj.link = currentValue;
      }
      else if (localName.equalsIgnoreCase("logolink")) {
    	  appObj.linkLogo = currentValue;
      }
      else if (localName.equalsIgnoreCase("MyApp")) { 
    	  appList.add(appObj);
      }
    }
 
    
    
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
      if (currentElement) {
        // SAX may split one text node over several calls, so the pieces are joined rather than
        // replaced.
        currentValue = currentValue + new String(ch, start, length);
      }
    }
  }
