package jp.co.dalvolor.sdk.protocol.openapi.base;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.VersionChecker;

//----------------------------------------------------------
// base of the OpenAPI function classes (static helpers)
//----------------------------------------------------------
public class OapApi {

	/**
	 * True when the ability names at least one OpenAPI version and carries its port info.
	 */
	public static boolean checkOapAbility(OapAbility ability) {
		return ability != null && ability.versionInfo != null && ability.versionInfo.versions != null
				&& !ability.versionInfo.versions.isEmpty() && ability.portInfo != null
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

	public static void logCommand(String command, ArrayList<Version> deviceVersions) {
		Logger.d("OapApi", "command " + command + " versions " + (deviceVersions == null ? 0 : deviceVersions.size()));
	}

	public static boolean toBoolean(String text) {
		return text != null && "true".equalsIgnoreCase(text.trim());
	}
}
