/*
 * Parses an AppReqLogin response envelope and keeps the text of its first AuthKey element for
 * getAuthKey.
 */
package jp.co.dalvolor.sdk.protocol.openapi.customauthkey;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.protocol.openapi.base.ResponseParser;
import jp.co.dalvolor.sdk.util.XmlDocument;

public class GetCustomAuthKeyResponse extends ResponseParser {
	private String authKey = null;

	// レスポンスパース
	public int parse(String data) {
		if (data == null)
			return -5;

		// A nonzero envelope code is returned unchanged, so this method itself adds -5 only for
		// null input or a missing AuthKey.
		int ret = super.parseEnvelope(data);
		if (ret != 0) {
			return ret;
		}

		// ============================================================
		// AuthKeyリスト要素取得
		// XMLのパース。
		// ============================================================
		authKey = findAuthKey(super.getDocument());
		if (authKey == null) {
			return -5;
		}
		return 0;
	}
	
	public String getAuthKey() { 
		return authKey; 
	}

	// ============================================================
	// AuthKeyリスト要素取得
	// ============================================================
	private String findAuthKey(XmlDocument xmlDoc) {
		// An empty match list gives null, which parse turns into -5.
		ArrayList<XmlDocument.XmlNode> authKeyNodeList = super.findNodes(xmlDoc, "AuthKey");
        if (authKeyNodeList.size() == 0) {
			return null;
		}

        // When several AuthKey nodes are found, only the first is used.
        XmlDocument.XmlNode mainAuthKeyNode = authKeyNodeList.get(0);
        return mainAuthKeyNode.entry.element.text;
	}
}
