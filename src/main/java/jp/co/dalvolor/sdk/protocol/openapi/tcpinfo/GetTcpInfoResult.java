/*
 * Parses the SOAP reply to the device-info-detail request and copies the settings of the first
 * TcpSocket element into a TcpInfo supplied earlier through setOutputObject. Each port is read
 * only when its matching enable flag is true, and otherwise becomes -1.
 */
package jp.co.dalvolor.sdk.protocol.openapi.tcpinfo;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.common.TcpInfo;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapApi;
import jp.co.dalvolor.sdk.protocol.openapi.base.ResponseParser;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.XmlDocument;

public class GetTcpInfoResult extends ResponseParser {
	private TcpInfo outputObject = null;

	public int parseResponse(String recvStr) {
		int result;

		//parameter error
		if (this.outputObject == null) {
			Logger.d("GetTcpInfoResult", "OutputObject is null");
			result = -1;
		} else if (recvStr == null) {
			Logger.d("GetTcpInfoResult", "message = " + recvStr);
			result = -5;
		} else {
			//parse the message and check for an error
			result = super.parseEnvelope(recvStr);

			// A nonzero code from parseEnvelope is returned unchanged, and the output object is
			// left as it was.
			if (result != 0) {
				Logger.d("GetTcpInfoResult", "receive Error Message");
			} else {
				fillTcpSettings(super.getDocument(), this.outputObject);
			}
		}

		return result;
	}

	public void setOutputObject(TcpInfo outputObject) {
		this.outputObject = outputObject;
	}

	private void fillTcpSettings(XmlDocument xmlDocument, TcpInfo tcpInfo) {
		ArrayList<XmlDocument.XmlNode> tcpSettingNodes = super.findNodes(xmlDocument, "TcpSocket");
		// If there is no TcpSocket node, the result is still 0 and the TcpInfo is untouched.
		if (tcpSettingNodes.size() == 0) {
			return;
		}

		try {
			XmlDocument.XmlNode tcpSettingNode = tcpSettingNodes.get(0);
			tcpInfo.nonSslEnable = isEnabled(tcpSettingNode, xmlDocument, "Enable");
			// The enable flag is read first because getPortNumber skips the port element when that
			// flag is false.
			tcpInfo.nonSslPort = getPortNumber(tcpSettingNode, xmlDocument, tcpInfo.nonSslEnable, "PortNo");
			tcpInfo.sslEnable = isEnabled(tcpSettingNode, xmlDocument, "UserSslTsl");
			tcpInfo.sslPort = getPortNumber(tcpSettingNode, xmlDocument, tcpInfo.sslEnable, "SslPortNo");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private int getPortNumber(XmlDocument.XmlNode settingNode, XmlDocument xmlDocument, boolean enable, String elementName) throws NumberFormatException {
		int result = -1;
		if (enable) {
			XmlDocument.XmlNode portNode = xmlDocument.findChild(settingNode, elementName);
			if (portNode != null) {
				result = new Integer(portNode.entry.element.text);
			}
		}

		return result;
	}

	private boolean isEnabled(XmlDocument.XmlNode settingNode, XmlDocument xmlDocument, String elementName) {
		boolean result = false;
		XmlDocument.XmlNode node = xmlDocument.findChild(settingNode, elementName);
		if (node != null) {
			result = OapApi.toBoolean(node.entry.element.text);
		}

		return result;
	}
}
