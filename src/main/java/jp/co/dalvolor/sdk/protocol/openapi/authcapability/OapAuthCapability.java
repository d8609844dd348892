package jp.co.dalvolor.sdk.protocol.openapi.authcapability;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.auth.AuthCapabilityFunc;

//----------------------------------------------------------
// auth capability read over OpenAPI: the same fields as the TCP socket IF's result, handed on
// with copyTo
//----------------------------------------------------------
public class OapAuthCapability extends AuthCapabilityFunc.AuthTypeIndex {
}
