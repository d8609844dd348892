/*
 * Builds a SOAP request with SoapBuilder, calling init, setVersion and the envelope, header and
 * body builders in turn. It then compares getXml with the exact expected text.
 */
package jp.co.dalvolor.sdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.w3c.dom.Element;

public class SoapBuilderTest {
    @Test
    public void envelopeCarriesTheVersionedNamespacesAndTheRequest() throws Exception {
        SoapBuilder soap = new SoapBuilder();
        soap.init();
        // Version 4, 2 appears as OpenAPI-4-2 in both the header namespace and the service
        // namespace.
        soap.setVersion(4, 2);
        soap.buildEnvelope();
        soap.buildHeader();
        soap.buildBody("AppReqGetDeviceInfoDetail");
        Element item = soap.newElement("RequestItem");
        soap.addText(item, "TcpSocket");
        // getBody gives the request element made by buildBody, not SOAP-ENV:Body, so RequestItem
        // lands inside it without a prefix.
        soap.getBody().appendChild(item);

        assertEquals("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><SOAP-ENV:Header>"
                + "<mh:AppReqHeader xmlns:mh=\"http://www.dalvolor.com/Header/OpenAPI-4-2\"/></SOAP-ENV:Header>"
                + "<SOAP-ENV:Body><me:AppReqGetDeviceInfoDetail xmlns:me=\"http://www.dalvolor.com/service/OpenAPI-4-2\">"
                + "<RequestItem>TcpSocket</RequestItem></me:AppReqGetDeviceInfoDetail></SOAP-ENV:Body></SOAP-ENV:Envelope>",
                soap.getXml());
    }
}
