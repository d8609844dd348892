/*
 * Builds a SOAP request as a DOM document and turns it into a string. Calls must run in order:
 * init creates the document, buildEnvelope makes it the root and stores it, and only then can
 * buildHeader and buildBody append to that envelope. setVersion must come before building, because
 * the version numbers go into the namespace URIs of the header and the body. buildHeader and
 * buildBody keep the innermost element they create, so callers can fetch it with getHeader or
 * getBody and fill it with newElement and addText. getXml serializes the whole document and drops
 * the XML declaration.
 */
package jp.co.dalvolor.sdk.util;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SoapBuilder {

    /**
     * One DOM document owns every element made here; it is null until init runs, so every other
     * method needs init first.
     */
    private Document document;
    private DocumentBuilderFactory dbf;
    private DocumentBuilder db;

    /**
     * Set by buildEnvelope; buildHeader and buildBody append to it, so they need buildEnvelope to
     * have run.
     */
    private Element envelope;
    /**
     * Holds the AppReqHeader element inside SOAP-ENV:Header, not the Header element itself.
     */
    private Element header;
    /**
     * Holds the operation element inside SOAP-ENV:Body that the request parameters go under.
     */
    private Element body;

    /**
     * Defaults give version 1.0, which turns into a namespace URI ending in OpenAPI-1-0.
     */
    private int majorVersion = 1;
    private int minorVersion = 0;

    /**
     * When true, the me/m prefixes and the ExtOpenAPI namespaces are used. When false, the mh/me
     * prefixes and the versioned OpenAPI URIs are used.
     */
    private boolean extendedMode = false;

    public void init() throws ParserConfigurationException {
        dbf = DocumentBuilderFactory.newInstance();

        db = dbf.newDocumentBuilder();
        document = db.newDocument();
    }

    /**
     * Appends the element as the document root, and a DOM document accepts only one root element.
     * Child elements must therefore come from newElement and be appended by the caller.
     */
    public Element addElement(String name) {
        Element element = document.createElement(name);
        document.appendChild(element);
        return element;
    }

    public void setVersion(int major, int minor) {
        majorVersion = major;
        minorVersion = minor;
    }

    public Element buildEnvelope() {
        envelope = addElement("SOAP-ENV:Envelope");
        if (extendedMode) {
            addExtNamespaces();
        } else {
            addSoapNamespaces();
        }
        return envelope;
    }

    /**
     * Builds SOAP-ENV:Header under the envelope and an AppReqHeader under it, and returns the
     * inner element. The namespace for the AppReqHeader prefix is declared on that element itself.
     * Calling this twice appends a second Header.
     */
    public Element buildHeader() {
        // This local shadows the field; the field ends up holding the inner AppReqHeader instead.
        Element header = newElement("SOAP-ENV:Header");
        envelope.appendChild(header);

        if (extendedMode) {
            Element appReqHeader = newElement("me:AppReqHeader");
            header.appendChild(appReqHeader);

            addMeNamespace(appReqHeader);
            this.header = appReqHeader;
        } else {
            Element appReqHeader = newElement("mh:AppReqHeader");
            header.appendChild(appReqHeader);

            addMhNamespace(appReqHeader);
            this.header = appReqHeader;
        }
        return this.header;
    }

    /**
     * Builds SOAP-ENV:Body and an operation element whose prefix comes from qualifyName. For
     * example, method "GetStatus" becomes me:GetStatus in default mode, and the matching xmlns:me
     * declaration goes on that operation element.
     */
    public Element buildBody(String method) {
        Element soapBody = newElement("SOAP-ENV:Body");
        envelope.appendChild(soapBody);

        Element operation = newElement(qualifyName(method));
        soapBody.appendChild(operation);

        if (extendedMode) {
            addMServiceNamespace(operation);
        } else {
            addMeServiceNamespace(operation);
        }
        this.body = operation;
        return this.body;
    }

    /**
     * Picks the prefix whose namespace buildBody declares on the operation, so the two must change
     * together.
     */
    private String qualifyName(String unqualified) {
        String qualified = "me:" + unqualified;
        if (extendedMode) {
            qualified = "m:" + unqualified;
        }
        return qualified;
    }

    public Element newElement(String name) {
        return document.createElement(name);
    }

    public Element getHeader() {
        return header;
    }

    public Element getBody() {
        return body;
    }

    /**
     * Adds the text as a text node; the serializer escapes markup characters such as & and <, so
     * callers pass raw text.
     */
    public void addText(Element parentElement, String text) {
        parentElement.appendChild(document.createTextNode(text));
    }

    public String getXml() {
        String xml = toString();
        return stripXmlDeclaration(xml);
    }

    /**
     * Sets a default (unprefixed) namespace on the element. DOM accepts an xmlns attribute only in
     * the XMLNS namespace, so createAttributeNS is needed here rather than setAttribute.
     */
    public void addXmlns(Element element, String uri) {
        final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
        Attr nsAtr = document.createAttributeNS(XMLNS_NS, "xmlns");
        nsAtr.setValue(uri);
        element.setAttributeNodeNS(nsAtr);
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    /**
     * Serializes with a default identity Transformer, whose output starts with an XML declaration.
     * If building or running the transformer fails, the stack trace is printed and null is
     * returned.
     */
    public String toString() {
        String str = null;
        try {
            Transformer transf = TransformerFactory.newInstance()
                    .newTransformer();

            StringWriter xml = new StringWriter();

            transf.transform(new DOMSource(document), new StreamResult(xml));

            str = xml.toString();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Declares the SOAP-ENV prefix through the XMLNS namespace and sets the SOAP encodingStyle on
     * the envelope.
     */
    private void addSoapNamespaces() {
        final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
        Attr ns = document.createAttributeNS(XMLNS_NS, "xmlns:SOAP-ENV");
        ns.setValue("http://schemas.xmlsoap.org/soap/envelope/");
        envelope.setAttributeNodeNS(ns);

        String ENCODESTYLE_NS = "http://schemas.xmlsoap.org/soap/encoding/";
        envelope.setAttribute("SOAP-ENV:encodingStyle", ENCODESTYLE_NS);
    }

    /**
     * Declares SOAP-ENV, SOAP-ENC, xsi and xsd, and sets no encodingStyle. Only SOAP-ENV is
     * declared through the XMLNS namespace; the others are plain attributes.
     */
    private void addExtNamespaces() {
        final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
        Attr ext = document.createAttributeNS(XMLNS_NS, "xmlns:SOAP-ENV");
        ext.setValue("http://schemas.xmlsoap.org/soap/envelope/");
        envelope.setAttributeNodeNS(ext);

        String ENCODESTYLE_NS = "http://schemas.xmlsoap.org/soap/encoding/";
        envelope.setAttribute("xmlns:SOAP-ENC", ENCODESTYLE_NS);
        envelope.setAttribute("xmlns:xsi",
                "http://www.w3.org/2001/XMLSchema-instance");
        envelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
    }

    private void addMhNamespace(Element element) {
        final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
        Attr mhAtr = document.createAttributeNS(XMLNS_NS, "xmlns:mh");
        mhAtr.setValue(mhUri());
        element.setAttributeNodeNS(mhAtr);
    }

    private void addMeNamespace(Element element) {
        final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
        Attr meAtr = document.createAttributeNS(XMLNS_NS, "xmlns:me");
        meAtr.setValue("http://www.dalvolor.com/Header/ExtOpenAPI");
        element.setAttributeNodeNS(meAtr);
    }

    /**
     * Builds the header namespace from the version, for example setVersion(2, 1) gives a URI
     * ending in OpenAPI-2-1.
     */
    private String mhUri() {
        return "http://www.dalvolor.com/Header/OpenAPI-"
                + String.valueOf(majorVersion) + "-"
                + String.valueOf(minorVersion);
    }

    private void addMeServiceNamespace(Element element) {
        final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
        Attr meAtr = document.createAttributeNS(XMLNS_NS, "xmlns:me");
        meAtr.setValue(meServiceUri());
        element.setAttributeNodeNS(meAtr);
    }

    private void addMServiceNamespace(Element element) {
        final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
        Attr mAtr = document.createAttributeNS(XMLNS_NS, "xmlns:m");
        mAtr.setValue("http://www.dalvolor.com/service/ExtOpenAPI");
        element.setAttributeNodeNS(mAtr);
    }

    /**
     * Follows the same pattern as mhUri under the service path, so both URIs carry the same
     * version.
     */
    private String meServiceUri() {
        return "http://www.dalvolor.com/service/OpenAPI-"
                + String.valueOf(majorVersion) + "-"
                + String.valueOf(minorVersion);
    }

    /**
     * Drops everything up to and including the first '>', which ends the declaration the
     * transformer writes. For example, "<?xml version="1.0"?><a/>" becomes "<a/>". If there is no
     * '>', indexOf gives -1 and the whole string is kept.
     */
    private String stripXmlDeclaration(String xml) {
        int index = xml.indexOf(">");

        return xml.substring(index + 1);
    }
}
