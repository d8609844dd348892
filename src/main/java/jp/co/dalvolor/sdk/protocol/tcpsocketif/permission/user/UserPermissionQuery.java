package jp.co.dalvolor.sdk.protocol.tcpsocketif.permission.user;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.user.forbidden.UserForbiddenFunc;

/**
 * The scan permissions of the logged-in user, read from the forbidden-function bits (*s20008E).
 */
public class UserPermissionQuery {

	/** Bit of the forbidden-function value that forbids scanning (flag3). */
	public static final int SCAN_FORBIDDEN_BIT = 0x0004;

	/** Bit of the forbidden-function value that forbids colour scanning (flag4). */
	public static final int COLOR_SCAN_FORBIDDEN_BIT = 0x0008;

	public static class Permissions {
		public boolean scanForbidden = false;
		public boolean colorScanForbidden = false;
	}

	/**
	 * Returns the query's code, 0 on success, with permissions filled in.
	 */
	public static int query(MfpInfo info, Permissions permissions) {
		UserForbiddenFunc.Permissions forbidden = new UserForbiddenFunc.Permissions();
		int ret = UserForbiddenFunc.queryForbidden(info, forbidden);
		permissions.scanForbidden = forbidden.flag3;
		permissions.colorScanForbidden = forbidden.flag4;
		return ret;
	}
}
