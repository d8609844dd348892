package com.jalrera.pagescopemobile.ui.mail.ews;

import android.util.Base64;

import com.jalrera.pagescopemobile.ui.common.PageMobileException;
import com.jalrera.pagescopemobile.ui.common.exception.KMAppAuthException;
import com.jalrera.pagescopemobile.ui.common.exception.KMAppNetworkException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base of the EWS (Exchange Web Services) requests: the SOAP envelope, lookups in the answer, and
 * the POST to the server.
 */
public abstract class XmlRequest {
    private static final String SOAP_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String TYPES_NAMESPACE = "http://schemas.microsoft.com/exchange/services/2006/types";

    private final String address;
    private final String username;
    private final String password;

    /** host is the server's host name; the address already names it, and Basic auth needs no domain. */
    public XmlRequest(String address, String username, String password, String host) {
        this.address = address;
        this.username = username;
        this.password = password;
    }

    public abstract String buildRequest() throws PageMobileException;

    public abstract String getAction();

    /**
     * Puts root, not yet in the document, into soap:Envelope/soap:Body, declaring the soap: and t:
     * prefixes the requests use, and returns the document as text.
     */
    protected String toRequestString(Document document, Element root) throws PageMobileException {
        Element envelope = document.createElement("soap:Envelope");
        envelope.setAttribute("xmlns:soap", SOAP_NAMESPACE);
        envelope.setAttribute("xmlns:t", TYPES_NAMESPACE);
        Element body = document.createElement("soap:Body");
        body.appendChild(root);
        envelope.appendChild(body);
        document.appendChild(envelope);
        try {
            StringWriter writer = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            throw new PageMobileException(e);
        }
    }

    /** The attribute attr of parent's first childTag element, or null when there is none. */
    protected String getChildAttribute(Element parent, String attr, String childTag) {
        NodeList nodes = parent.getElementsByTagName(childTag);
        return nodes.getLength() == 0 ? null : ((Element) nodes.item(0)).getAttribute(attr);
    }

    /** The text of parent's first childTag element, or null when there is none. */
    protected String getChildText(Element parent, String childTag) {
        NodeList nodes = parent.getElementsByTagName(childTag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    /**
     * POSTs buildRequest() to the address with the SOAPAction and the user's credentials (Basic),
     * and returns the server's answer.
     */
    public String send() throws PageMobileException, KMAppAuthException, KMAppNetworkException {
        byte[] request = buildRequest().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", getAction());
            String credentials = username + ":" + password;
            connection.setRequestProperty("Authorization", "Basic "
                    + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new KMAppAuthException();
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0;) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } catch (IOException e) {
            throw new KMAppNetworkException(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
