/*
 * Builds the AppReqGetMiddleServerSetting SOAP message for one MFP; its body carries only the
 * language element.
 */
package jp.co.dalvolor.sdk.protocol.openapi.customizedsetting;

import android.content.Context;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapRequest;
import jp.co.dalvolor.sdk.protocol.openapi.commonstruct.OperatorInfo;
import jp.co.dalvolor.sdk.util.SoapBuilder;

import org.w3c.dom.Element;

public class GetCustomizedSettingRequest extends OapRequest {
    private final MfpInfo mfpInfo;

    GetCustomizedSettingRequest(Context context, MfpInfo mfpInfoToCustomize) {
        this.mfpInfo = mfpInfoToCustomize;

        // The operator info is looked up once, at construction, using the MFP's own authType and
        // the given context.
        OperatorInfo operatorInfo = mfpInfoToCustomize.getOperatorInfo(context, mfpInfoToCustomize.authType);

        super.setDestination(mfpInfoToCustomize.ipAddr, operatorInfo);
        super.setOapAbility(mfpInfoToCustomize.getOapAbility());
    }

    public String buildSoapMessage() {
        SoapBuilder builder = super.createBuilder();
        super.setVersion("oap_get_middle_server_setting", builder, mfpInfo.oap.version);

        // オペレーションを決定
        super.setOperation(builder, "AppReqGetMiddleServerSetting");
        // Null auth and operator arguments are passed here; the operator info found in the
        // constructor went to setDestination instead.
        super.addHeader(builder, null, null);

        addBody(builder);

        return builder.getXml();
    }

    private void addBody(SoapBuilder builder) {
        Element root = builder.getBody();

        addElement(root, builder, "Language", "En");
    }
}
