package com.obronor.until;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLParser {

	/**
	 * GET: returns the body, or "" when the request fails.
	 */
	public String getXmlFromUrl(String url) {
		return getXmlFromUrl(url, null);
	}

	/**
	 * Form POST of the pairs (GET when pairs is null): returns the body, or "" when the request
	 * fails.
	 */
	public String getXmlFromUrl(String url, List<NameValuePair> pairs) {
		String xml = "";
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			if (pairs != null) {
				StringBuilder body = new StringBuilder();
				for (NameValuePair pair : pairs) {
					if (body.length() > 0)
						body.append('&');
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
				}
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = con.getOutputStream();
				os.write(body.toString().getBytes("UTF-8"));
				os.close();
			}
			InputStream is = con.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) > 0) {
				bos.write(buffer, 0, n);
			}
			is.close();
			con.disconnect();
			xml = bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xml;
	}

	/**
	 * Parses the XML text; null when it is not well formed.
	 */
	public Document getDomElement(String xml) {
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml));
			return db.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The node's child elements become the properties, in order and named by tag: a child with
	 * child elements becomes a nested SoapObject, a leaf its text.
	 */
	public static SoapObject ConvertDocumentToSoap2(Node node) {
		SoapObject so = new SoapObject("", node.getNodeName());
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			boolean hasElements = false;
			for (Node n = child.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE)
					hasElements = true;
			}
			if (hasElements)
				so.addProperty(child.getNodeName(), ConvertDocumentToSoap2(child));
			else
				so.addProperty(child.getNodeName(), child.getTextContent());
		}
		return so;
	}
}
