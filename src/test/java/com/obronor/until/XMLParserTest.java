/*
 * Parses a fixed ranking document with XMLParser and with HSXMLParser and checks the SoapObject
 * trees each builds, then passes empty input to check the values returned on failure.
 */
package com.obronor.until;

import static org.junit.Assert.*;

import com.obronor.exitapp.until.HSXMLParser;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;

/**
 * The XML-to-SoapObject tree that the ranking and the exit dialog's banner read, and the calls
 * that never throw.
 */
public class XMLParserTest {
	/**
	 * AM holds Ranking, which has three children: a User with leaves, a TopAll with two Players,
	 * and an empty TopFriends.
	 */
	static final String XML = "<AM><Ranking><User><fullname>Ann</fullname><ranking>3</ranking></User>"
			+ "<TopAll><Player><fullname>Bo</fullname></Player><Player><fullname>Cy</fullname></Player></TopAll>"
			+ "<TopFriends></TopFriends></Ranking></AM>";

	@Test
	public void elementsWithChildrenNestLeavesGiveTheirTextInOrder() {
		Document doc = new XMLParser().getDomElement(XML);
		SoapObject am = XMLParser.ConvertDocumentToSoap2(doc.getElementsByTagName("AM").item(0));
		SoapObject ranking = (SoapObject) am.getProperty(0);
		assertEquals(3, ranking.getPropertyCount());
		SoapObject user = (SoapObject) ranking.getProperty(0);
		assertEquals("Ann", user.getPropertyAsString("fullname"));
		assertEquals("3", user.getPropertyAsString("ranking"));
		SoapObject top = (SoapObject) ranking.getProperty(1);
		assertEquals("Cy", ((SoapObject) top.getProperty(1)).getPropertyAsString("fullname"));
		// An element with no children becomes a plain string property, empty here, rather than a
		// SoapObject.
		assertEquals("", ranking.getProperty(2));

		// Built straight from the string, this tree sits one level higher: its single property is
		// AM, whose first child, Ranking, has the three entries.
		SoapObject fromDocument = new HSXMLParser().ConvertXMLToSoapObject(XML);
		assertEquals(1, fromDocument.getPropertyCount());
		assertEquals(3, ((SoapObject) ((SoapObject) fromDocument.getProperty(0)).getProperty(0)).getPropertyCount());
	}

	@Test
	public void badInputGivesEmptyResultsInsteadOfThrowing() {
		// An empty URL gives an empty string and empty XML gives null, neither with an exception.
		assertEquals("", new XMLParser().getXmlFromUrl(""));
		assertNull(new XMLParser().getDomElement(""));
	}
}
