package jp.co.dalvolor.sdk.protocol.openapi.base;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.SoapBuilder;
import jp.co.dalvolor.sdk.util.VersionChecker;

//----------------------------------------------------------
// base of the OpenAPI function classes (static helpers)
//----------------------------------------------------------
public class OapApi {

	/**
	 * True when the ability names at least one OpenAPI version (OapAbility.isValid) and carries its
	 * port info.
	 */
	public static boolean checkOapAbility(OapAbility ability) {
		return ability != null && ability.versionInfo != null && ability.isValid() && ability.portInfo != null
				&& ability.portInfo.port != null;
	}

	/**
	 * The version to speak for command with a device of these versions. A null or empty list
	 * leaves the default Version, as VersionChecker refuses a null list.
	 */
	public static Version getVersion(String command, ArrayList<Version> deviceVersions) {
		Version version = new Version();
		if (deviceVersions != null && !deviceVersions.isEmpty()) {
			VersionChecker.Checker.checkVersion(command, deviceVersions, version);
		}
		return version;
	}

	/**
	 * Sends the request of command to the device and parses its reply into parser: 0, or the error
	 * code of sending or of the reply.
	 */
	public static int exchange(String ip, OapAbility ability, String command, SoapBuilder builder, String action,
			ResponseParser parser) {
		return exchange(ip, ability.portInfo, getVersion(command, ability.versionInfo.versions), builder, action, parser);
	}

	/**
	 * The same, to the ports of portInfo, speaking version: for a device whose ability is not known yet.
	 */
	public static int exchange(String ip, OapAbility.PortInfo portInfo, Version version, SoapBuilder builder,
			String action, ResponseParser parser) {
		OapThread thread = new OapThread(version);
		int result = thread.sendRequest(ip, portInfo, builder.getXml(), action);
		return result != 0 ? result : parser.parseEnvelope(thread.getResponse());
	}

	public static void logCommand(String command, ArrayList<Version> deviceVersions) {
		Logger.d("OapApi", "command " + command + " versions " + (deviceVersions == null ? 0 : deviceVersions.size()));
	}

	public static boolean toBoolean(String text) {
		return text != null && "true".equalsIgnoreCase(text.trim());
	}
}
