/*
 * Reads the device's authentication capability over OpenAPI into an OapAuthCapability, needing
 * only the OpenAPI ability already stored in mfpInfo. getAuthCapability builds an
 * AppReqGetAuthCapability request that asks for English and sends it with OapApi.exchange. It then
 * copies the codes and settings of the first AuthCapability node and every Entry node into the
 * capability, shaped like the TCP socket interface's result.
 */
package jp.co.dalvolor.sdk.protocol.openapi.authcapability;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapApi;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapRequest;
import jp.co.dalvolor.sdk.protocol.openapi.base.ResponseParser;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.auth.AuthCapabilityFunc;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.SoapBuilder;
import jp.co.dalvolor.sdk.util.XmlDocument;

//----------------------------------------------------------
// get auth capability function class (AppReqGetAuthCapability), asked before any login
//----------------------------------------------------------
public class OapAuthCapabilityFunc extends OapApi {
	/**
	 * A fixed length stamped on each entry, since the XML reply carries no length for one.
	 */
	private static final int ENTRY_LENGTH = 36;

	//----------------------------------------------------------------
	// OapAuthCapabilityFunc#getAuthCapability (Synch)
	// Return values:
	//   0: capability filled
	//   -1: parameter error, or no OpenAPI ability in mfpInfo
	//   -5: a reply without AuthCapability
	//   other: error code of sending (-3) or of the reply (-4, -5)
	//----------------------------------------------------------------
	public static int getAuthCapability(MfpInfo mfpInfo, int timeouts, int retryCount, OapAuthCapability capability) {
		Logger.d("OapAuthCapabilityFunc", "getAuthCapability(Synch)");
		if (mfpInfo == null || capability == null || !checkOapAbility(mfpInfo.getOapAbility())) {
			return -1;
		}
		OapAbility ability = mfpInfo.getOapAbility();
		OapRequest request = new OapRequest();
		request.setTimeouts(timeouts, retryCount);
		SoapBuilder builder = request.createBuilder();
		request.setVersion("oap_get_auth_capability", builder, ability.versionInfo.versions);
		request.setOperation(builder, "AppReqGetAuthCapability");
		request.addHeader(builder, null, null);
		request.addElement(builder.getBody(), builder, "Language", "En");

		ResponseParser parser = new ResponseParser();
		int result = exchange(mfpInfo.ipAddr, ability, "oap_get_auth_capability", builder, "AppReqGetAuthCapability", parser);
		if (result != 0) {
			return result;
		}
		XmlDocument doc = parser.getDocument();
		ArrayList<XmlDocument.XmlNode> nodes = parser.findNodes(doc, "AuthCapability");
		// A successful reply that lacks an AuthCapability node is treated as a reply error, -5.
		if (nodes.size() == 0) {
			return -5;
		}
		XmlDocument.XmlNode node = nodes.get(0);
		// Missing numbers read as 0; Setting1 fills authMode and Setting2 fills authType, so
		// Setting1 2 and Setting2 5 give authMode 2 and authType 5.
		capability.resultCode = parser.getInt(doc, node, "ResultCode", 0);
		capability.authMode = parser.getInt(doc, node, "Setting1", 0);
		capability.authType = parser.getInt(doc, node, "Setting2", 0);
		capability.setting3 = parser.getInt(doc, node, "Setting3", 0);
		capability.optionFlag = parser.getInt(doc, node, "OptionFlag", 0);
		// A fresh list replaces any earlier entries, so calling twice with the same capability
		// does not pile them up.
		capability.entries = new ArrayList<>();
		for (XmlDocument.XmlNode entryNode : parser.findNodes(doc, "Entry")) {
			AuthCapabilityFunc.AuthEntry entry = new AuthCapabilityFunc.AuthEntry();
			entry.length = ENTRY_LENGTH;
			entry.name = parser.getText(doc, entryNode, "Name");
			entry.value = parser.getInt(doc, entryNode, "Value", 0);
			capability.entries.add(entry);
		}
		capability.entryCount = capability.entries.size();
		// entryLength is 0 when there are no entries, else 36: three Entry nodes give entryCount 3
		// and entryLength 36.
		capability.entryLength = capability.entryCount == 0 ? 0 : ENTRY_LENGTH;
		return 0;
	}
}
