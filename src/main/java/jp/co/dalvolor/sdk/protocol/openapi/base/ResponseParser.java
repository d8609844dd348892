package jp.co.dalvolor.sdk.protocol.openapi.base;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.dalvolor.sdk.util.XmlDocument;

//----------------------------------------------------------
// OpenAPI reply parser: the SOAP envelope and the reading of its elements
//----------------------------------------------------------
public class ResponseParser {
	private XmlDocument document;

	//----------------------------------------------------------------
	// ResponseParser#parseEnvelope
	// Return values:
	//   0: a SOAP Body without a Fault; getDocument holds it
	//   -4: the Body holds a SOAP Fault
	//   -5: not XML, or no Body
	//----------------------------------------------------------------
	public int parseEnvelope(String xml) {
		document = null;
		XmlDocument doc;
		try {
			doc = new XmlDocument(xml);
		} catch (IOException e) {
			return -5;
		}
		if (doc.findNodes("Body").isEmpty()) {
			return -5;
		}
		if (!doc.findNodes("Fault").isEmpty()) {
			return -4;
		}
		document = doc;
		return 0;
	}

	public XmlDocument getDocument() {
		return document;
	}

	/** Every element of that name, in document order. */
	public ArrayList<XmlDocument.XmlNode> findNodes(XmlDocument doc, String tag) {
		return doc.findNodes(tag);
	}

	/** The untrimmed text of parent's direct child tag, or null when there is no such child. */
	public String getText(XmlDocument doc, XmlDocument.XmlNode parent, String tag) {
		XmlDocument.XmlNode node = doc.findChild(parent, tag);
		return node == null ? null : node.entry.element.text;
	}

	/** The text of parent's direct child tag as an int, or def when missing or not a number. */
	public int getInt(XmlDocument doc, XmlDocument.XmlNode parent, String tag, int def) {
		String text = getText(doc, parent, tag);
		try {
			return text == null ? def : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public long getLong(XmlDocument doc, XmlDocument.XmlNode parent, String tag, long def) {
		String text = getText(doc, parent, tag);
		try {
			return text == null ? def : Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** "true" or "false"; anything else gives def. */
	public boolean getBoolean(XmlDocument doc, XmlDocument.XmlNode parent, String tag, boolean def) {
		String text = getText(doc, parent, tag);
		if (text != null && "true".equals(text.trim())) {
			return true;
		}
		if (text != null && "false".equals(text.trim())) {
			return false;
		}
		return def;
	}
}
