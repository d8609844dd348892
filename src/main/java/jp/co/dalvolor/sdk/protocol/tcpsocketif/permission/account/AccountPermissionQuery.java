package jp.co.dalvolor.sdk.protocol.tcpsocketif.permission.account;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.user.forbidden13.UserForbiddenFunc13;

/**
 * The scan permissions of the logged-in account, read from the forbidden-function bits (*s20005E).
 */
public class AccountPermissionQuery {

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
		UserForbiddenFunc13.Permissions13 forbidden = new UserForbiddenFunc13.Permissions13();
		int ret = UserForbiddenFunc13.queryForbidden(info, forbidden);
		permissions.scanForbidden = forbidden.flag3;
		permissions.colorScanForbidden = forbidden.flag4;
		return ret;
	}
}
