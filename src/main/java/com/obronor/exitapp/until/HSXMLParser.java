package com.obronor.exitapp.until;

import com.obronor.until.XMLParser;

import org.ksoap2.serialization.SoapObject;

public class HSXMLParser {
	/**
	 * Starts at the document, so property 0 is the root element.
	 */
	public SoapObject ConvertXMLToSoapObject(String strXML) {
		return XMLParser.ConvertDocumentToSoap2(new XMLParser().getDomElement(strXML));
	}
}
