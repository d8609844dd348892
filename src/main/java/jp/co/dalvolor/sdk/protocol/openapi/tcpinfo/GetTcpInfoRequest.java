/*
 * Builds the SOAP request that asks a device for its TCP socket detail, with the target, ability
 * and command version fixed at construction.
 */
package jp.co.dalvolor.sdk.protocol.openapi.tcpinfo;

import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapRequest;
import jp.co.dalvolor.sdk.protocol.openapi.commonstruct.OperatorInfo;
import jp.co.dalvolor.sdk.util.SoapBuilder;

public class GetTcpInfoRequest extends OapRequest {

	GetTcpInfoRequest(String ip, OapAbility ability, OperatorInfo operator) {
		SoapBuilder builder = super.createBuilder();
		super.setOapAbility(ability);
		// ability must be non-null, since its versionInfo is read here.
		super.setVersion("oap_get_device_info_detail", builder, ability.versionInfo.versions);
		super.setDestination(ip, operator);
	}

	public String buildRequest() {
		SoapBuilder builder = super.createBuilder();
		super.setOperation(builder, "AppReqGetDeviceInfoDetail");
		super.addHeader(builder, null, null);
		addBody(builder);

		return builder.getXml();
	}

	private void addBody(SoapBuilder builder) {
		addRequestItem(builder);
		// A custom body replaces the operator credentials, so the two are never both added.
		if (customBody != null) {
			super.addCustomBody(builder, customBody);
		} else {
			super.addOperator(builder, userType, userName, userPassword, accountName, accountPassword, authServer);
		}
	}


	private void addRequestItem(SoapBuilder builder) {
		// Asks only for the TcpSocket item, which is the node GetTcpInfoResult later looks for.
		addElement(builder.getBody(), builder, "RequestItem", "TcpSocket");
	}


}
