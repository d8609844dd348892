/*
 * Asks a device for its OpenAPI ability before anything about it is known and copies the reply
 * into an OapAbility. getAbility builds an AppReqGetAbility SOAP request and sends it through
 * OapApi.exchange to the non-SSL default port with a default Version. Only on a 0 result does it
 * call fillAbility, which reads the product names, every Version node and the first PortInfo node
 * from the parsed document. The ability is filled in place, so versions are appended to whatever
 * list it already holds.
 */
package jp.co.dalvolor.sdk.protocol.openapi.ability;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapApi;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapRequest;
import jp.co.dalvolor.sdk.protocol.openapi.base.ResponseParser;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.SoapBuilder;
import jp.co.dalvolor.sdk.util.XmlDocument;

//----------------------------------------------------------
// get ability function class: what the device is, its OpenAPI versions and ports
//----------------------------------------------------------
public class GetAbilityFunc extends OapApi {
	/** The device's OpenAPI port (HTTP) before its ability is known. */
	public static int defaultPort = 50001;

	//----------------------------------------------------------------
	// GetAbilityFunc#getAbility (Synch)
	// Sends AppReqGetAbility (OpenAPI 1.0) to the default port.
	// Return values:
	//   0: ability filled
	//   -1: parameter error
	//   other: error code of sending (-3) or of the reply (-4, -5)
	//----------------------------------------------------------------
	public static int getAbility(String ip, OapAbility ability) {
		Logger.d("GetAbilityFunc", "getAbility(Synch)");
		if (ip == null || ability == null) {
			return -1;
		}
		OapRequest request = new OapRequest();
		SoapBuilder builder = request.createBuilder();
		request.setOperation(builder, "AppReqGetAbility");
		request.addHeader(builder, null, null);

		OapAbility.PortInfo portInfo = new OapAbility.PortInfo();
		// Only the non-SSL port is set here; the SSL port keeps its -1 default.
		portInfo.port.nonSsl = defaultPort;
		ResponseParser parser = new ResponseParser();
		// A default Version is spoken, since the device's versions are what this call finds out.
		int result = exchange(ip, portInfo, new Version(), builder, "AppReqGetAbility", parser);
		if (result == 0) {
			fillAbility(parser, parser.getDocument(), ability);
		}
		return result;
	}

	private static void fillAbility(ResponseParser parser, XmlDocument doc, OapAbility ability) {
		ArrayList<XmlDocument.XmlNode> products = parser.findNodes(doc, "Product");
		if (products.size() != 0) {
			ability.deviceInfo.productId = parser.getText(doc, products.get(0), "ProductID");
			ability.deviceInfo.productName = parser.getText(doc, products.get(0), "ProductName");
			ability.deviceInfo.modelName = parser.getText(doc, products.get(0), "ModelName");
		}
		for (XmlDocument.XmlNode node : parser.findNodes(doc, "Version")) {
			ability.versionInfo.versions.add(new Version(parser.getInt(doc, node, "Major", 0),
					parser.getInt(doc, node, "Minor", 0)));
		}
		ArrayList<XmlDocument.XmlNode> ports = parser.findNodes(doc, "PortInfo");
		if (ports.size() != 0) {
			XmlDocument.XmlNode portNode = ports.get(0);
			// A missing PortNo reads as -1, which also marks the non-SSL port as disabled.
			ability.portInfo.port.nonSsl = parser.getInt(doc, portNode, "PortNo", -1);
			ability.portInfo.port.nonSslEnable = ability.portInfo.port.nonSsl != -1;
			ability.portInfo.port.ssl = parser.getInt(doc, portNode, "SslPortNo", -1);
			XmlDocument.XmlNode sslNode = doc.findChild(portNode, "SslSetting");
			if (sslNode != null) {
				ability.portInfo.encryption.enabled = parser.getBoolean(doc, sslNode, "Enable", false);
				// Without a Type the encryption counts as 3 (non-SSL only); when there is no
				// SslSetting node at all, enabled stays false.
				ability.portInfo.encryption.type = parser.getInt(doc, sslNode, "Type", 3);
			}
			// SSL counts as enabled only when encryption is on and its type is not 3, so Enable
			// true with Type 2 gives sslEnable true, while Type 3 gives false.
			ability.portInfo.port.sslEnable = ability.portInfo.encryption.enabled
					&& ability.portInfo.encryption.type != 3;
		}
	}
}
