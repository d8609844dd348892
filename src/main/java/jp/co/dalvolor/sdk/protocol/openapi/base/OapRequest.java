package jp.co.dalvolor.sdk.protocol.openapi.base;

import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.openapi.commonstruct.OperatorInfo;
import jp.co.dalvolor.sdk.util.SoapBuilder;

import org.w3c.dom.Element;

//----------------------------------------------------------
// OpenAPI request builder: the SOAP envelope of one operation
//----------------------------------------------------------
public class OapRequest {
	protected String ipAddress;
	/** Header options; they stay null, so the AppReqHeader goes out empty. */
	protected String authInfo;
	protected OperatorInfo operatorInfo;
	/**
	 * The operator as MfpInfo packs it into OperatorInfo; authServer is the external auth server
	 * index.
	 */
	protected String userType;
	protected String userName;
	protected String userPassword;
	protected String accountName;
	protected String accountPassword;
	protected int authServer = -1;
	/** The AuthKey (OperatorInfo.token), sent instead of the operator when set. */
	protected String customBody;

	private OapAbility oapAbility;
	/** The version found by setVersion; every later builder speaks it. */
	private Version version;
	private int mfpLoginType;
	private int authType;
	private int timeouts;
	private int retryCount;

	public SoapBuilder createBuilder() {
		SoapBuilder builder = new SoapBuilder();
		try {
			builder.init();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		if (version != null) {
			builder.setVersion(version.major, version.minor);
		}
		return builder;
	}

	public void setVersion(String command, SoapBuilder builder, ArrayList<Version> deviceVersions) {
		Version found = OapApi.getVersion(command, deviceVersions);
		if (found.major > 0) {
			builder.setVersion(found.major, found.minor);
			version = found;
		}
	}

	public void setOapAbility(OapAbility oapAbility) {
		this.oapAbility = oapAbility;
	}

	public OapAbility getOapAbility() {
		return oapAbility;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setDestination(String ip, OperatorInfo operator) {
		ipAddress = ip;
		if (operator != null) {
			userType = operator.userType;
			userName = operator.userName;
			userPassword = operator.userPassword;
			accountName = operator.accountName;
			accountPassword = operator.accountPassword;
			authServer = operator.authServer;
			if (operator.token != null && !operator.token.isEmpty()) {
				customBody = operator.token;
			}
		}
	}

	public void setLoginType(int mfpLoginType, int authType) {
		this.mfpLoginType = mfpLoginType;
		this.authType = authType;
	}

	public void setTimeouts(int timeouts, int retryCount) {
		this.timeouts = timeouts;
		this.retryCount = retryCount;
	}

	/**
	 * Envelope, then Header, then Body with the operation element, in this order.
	 */
	public void setOperation(SoapBuilder builder, String operation) {
		builder.buildEnvelope();
		builder.buildHeader();
		builder.buildBody(operation);
	}

	/**
	 * Header options: an AuthKey and an operator block go into the AppReqHeader when given.
	 */
	public void addHeader(SoapBuilder builder, String authInfo, OperatorInfo operatorInfo) {
		if (authInfo != null) {
			addAuthKey(builder.getHeader(), builder, authInfo);
		}
		if (operatorInfo != null) {
			addOperator(builder.getHeader(), builder, operatorInfo.userType, operatorInfo.userName, operatorInfo.userPassword,
					operatorInfo.accountName, operatorInfo.accountPassword, operatorInfo.authServer);
		}
	}

	/**
	 * Appends name to parent, with text unless it is null.
	 */
	public Element addElement(Element parent, SoapBuilder builder, String name, String text) {
		Element element = builder.newElement(name);
		if (text != null) {
			builder.addText(element, text);
		}
		parent.appendChild(element);
		return element;
	}

	/**
	 * OperatorInfo { AuthKey } in the operation element.
	 */
	public void addCustomBody(SoapBuilder builder, String authKey) {
		addAuthKey(builder.getBody(), builder, authKey);
	}

	/**
	 * OperatorInfo { UserType, UserName, UserPassword, AccountName, AccountPassword, AuthServer }
	 * in the operation element; empty strings and an AuthServer below 0 are left out.
	 */
	public void addOperator(SoapBuilder builder, String userType, String userId, String userPassword,
			String accountName, String accountPassword, int authServer) {
		addOperator(builder.getBody(), builder, userType, userId, userPassword, accountName, accountPassword, authServer);
	}

	private void addAuthKey(Element parent, SoapBuilder builder, String authKey) {
		Element info = addElement(parent, builder, "OperatorInfo", null);
		addElement(info, builder, "AuthKey", authKey);
	}

	private void addOperator(Element parent, SoapBuilder builder, String userType, String userId, String userPassword,
			String accountName, String accountPassword, int authServer) {
		Element info = addElement(parent, builder, "OperatorInfo", null);
		String[] names = {"UserType", "UserName", "UserPassword", "AccountName", "AccountPassword"};
		String[] values = {userType, userId, userPassword, accountName, accountPassword};
		for (int i = 0; i < names.length; i++) {
			if (values[i] != null && !values[i].isEmpty()) {
				addElement(info, builder, names[i], values[i]);
			}
		}
		if (authServer >= 0) {
			addElement(info, builder, "AuthServer", String.valueOf(authServer));
		}
	}
}
