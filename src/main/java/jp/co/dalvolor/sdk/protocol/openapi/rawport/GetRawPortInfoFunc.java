/*
 * Reads a device's raw print port settings through one AppReqGetDeviceInfoDetail exchange that
 * asks for RequestItem RawPort. getRawPortInfo builds the envelope with OapRequest, using the
 * version the device lists for oap_get_device_info_detail. It puts either the operator's AuthKey
 * or their credentials into the body and sends the message with the inherited exchange. Each
 * RawPort element of the reply then becomes one OapRawPortInfo.
 */
package jp.co.dalvolor.sdk.protocol.openapi.rawport;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.OapRawPortInfo;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapApi;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapRequest;
import jp.co.dalvolor.sdk.protocol.openapi.base.ResponseParser;
import jp.co.dalvolor.sdk.protocol.openapi.commonstruct.OperatorInfo;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.SoapBuilder;
import jp.co.dalvolor.sdk.util.XmlDocument;

//----------------------------------------------------------
// get raw print port function class (AppReqGetDeviceInfoDetail, RequestItem RawPort)
//----------------------------------------------------------
public class GetRawPortInfoFunc extends OapApi {

	//----------------------------------------------------------------
	// GetRawPortInfoFunc#getRawPortInfo (Synch)
	// operator: its token is the AuthKey; without one its credentials are sent
	// Return values:
	//   0: the device's raw ports appended to rawPorts
	//   -1: parameter error
	//   -5: a reply without RawPort
	//   other: error code of sending (-3) or of the reply (-4, -5)
	//----------------------------------------------------------------
	public static int getRawPortInfo(String ip, OapAbility ability, OperatorInfo operator, int timeouts, int retryCount,
			ArrayList<OapRawPortInfo> rawPorts) {
		Logger.d("GetRawPortInfoFunc", "getRawPortInfo(Synch)");
		// Results are appended, so rawPorts must exist; entries it already holds are kept.
		if (ip == null || !checkOapAbility(ability) || operator == null || rawPorts == null) {
			return -1;
		}
		OapRequest request = new OapRequest();
		request.setTimeouts(timeouts, retryCount);
		SoapBuilder builder = request.createBuilder();
		// The builder's version changes only when the device lists this command with a major
		// version above 0.
		request.setVersion("oap_get_device_info_detail", builder, ability.versionInfo.versions);
		// This must come first: the header and body additions below attach to the elements this
		// call builds.
		request.setOperation(builder, "AppReqGetDeviceInfoDetail");
		// With both arguments null nothing is added, so the AppReqHeader stays empty.
		request.addHeader(builder, null, null);
		// Children are appended in call order, so RequestItem comes before OperatorInfo in the
		// operation element.
		request.addElement(builder.getBody(), builder, "RequestItem", "RawPort");
		// A non-empty token wins, and the user credentials are then not sent at all.
		if (operator.token != null && !operator.token.isEmpty()) {
			request.addCustomBody(builder, operator.token);
		} else {
			request.addOperator(builder, operator.userType, operator.userName, operator.userPassword, operator.accountName,
					operator.accountPassword, operator.authServer);
		}

		ResponseParser parser = new ResponseParser();
		// Any nonzero code from sending or parsing is passed straight back to the caller.
		int result = exchange(ip, ability, "oap_get_device_info_detail", builder, "AppReqGetDeviceInfoDetail", parser);
		if (result != 0) {
			return result;
		}
		XmlDocument doc = parser.getDocument();
		ArrayList<XmlDocument.XmlNode> nodes = parser.findNodes(doc, "RawPort");
		// A valid Body with no RawPort element anywhere gives -5, and rawPorts is left unchanged.
		if (nodes.size() == 0) {
			return -5;
		}
		for (XmlDocument.XmlNode node : nodes) {
			OapRawPortInfo info = new OapRawPortInfo();
			info.isEnabled = toBoolean(parser.getText(doc, node, "Enable"));
			// A missing or non-numeric PortNo gives -1; " 9100 " is trimmed and gives 9100.
			info.portNo = parser.getInt(doc, node, "PortNo", -1);
			rawPorts.add(info);
		}
		return 0;
	}
}
