/*
 * Builds the AppReqLogin SOAP message that carries a customized login screen's id and its entered
 * values. The constructor sets the version, the ability and the address. setLoginInfo must be
 * called before buildSoapMessage, because the body helpers walk loginInfo down to each screen
 * entry's value list.
 */
package jp.co.dalvolor.sdk.protocol.openapi.customauthkey;

import jp.co.dalvolor.sdk.common.CustomizedLoginInfo;
import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.ScreenInfo;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapRequest;
import jp.co.dalvolor.sdk.util.SoapBuilder;

import org.w3c.dom.Element;

public class GetCustomAuthKeyRequest extends OapRequest {
	private CustomizedLoginInfo loginInfo;

	GetCustomAuthKeyRequest(String ipAddr, OapAbility oapAbility) {
		super.setVersion("oap_login", super.createBuilder(), oapAbility.versionInfo.versions);
		super.setOapAbility(oapAbility);
        ipAddress = ipAddr;
	}

    // メンバーを後で設定します
    public void setLoginInfo(CustomizedLoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public String buildSoapMessage() {
        SoapBuilder builder = super.createBuilder();
        // オペレーションを決定
        super.setOperation(builder, "AppReqLogin");
        // authInfo and operatorInfo are inherited from OapRequest; this class never assigns them
        // itself.
        super.addHeader(builder, authInfo, operatorInfo);

        addBody(builder);

        return builder.getXml();
    }

    private void addBody(SoapBuilder builder) {
        Element root = builder.getBody();
        addElement(root, builder, "Language", "En");
        Element container = addElement(root, builder, "CustomSetting", null);
        addIdAndValueList(container, builder);
    }

    private void addIdAndValueList(Element parent, SoapBuilder builder) {
        // This reads loginInfo, so calling buildSoapMessage before setLoginInfo throws a
        // NullPointerException.
        addElement(parent, builder, "Id", loginInfo.screenId);
        Element container = addElement(parent, builder, "ValueListList", null);
        addCustomSettings(container, builder);
    }

    private void addCustomSettings(Element parent, SoapBuilder builder) {
        // With no screen info, ValueListList stays empty and gets no ArraySize element.
        if(loginInfo.screenInfo == null) {
            return;
        }
        // ArraySize comes before the entries. For two screen entries, the first with values a and
        // b, the output is ArraySize 2, then a ValueList holding Id, ArraySize 2, Value a and
        // Value b, then the second ValueList.
        addElement(parent, builder, "ArraySize", String.valueOf(loginInfo.screenInfo.size()));
        for(ScreenInfo setting : loginInfo.screenInfo) {
            Element container = addElement(parent, builder, "ValueList", null);
            addScreenInfo(container, builder, setting);
        }
    }

    private void addScreenInfo(Element parent, SoapBuilder builder, ScreenInfo setting) {
        addElement(parent, builder, "Id", setting.id);
        if(setting.valueList == null) {
            return;
        }
        addElement(parent, builder, "ArraySize", String.valueOf(setting.valueList.size()));
        for(String value : setting.valueList) {
            addElement(parent, builder, "Value", value);
        }
    }
}
