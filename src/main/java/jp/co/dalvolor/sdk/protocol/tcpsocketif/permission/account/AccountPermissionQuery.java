package jp.co.dalvolor.sdk.protocol.tcpsocketif.permission.account;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.permission.user.UserPermissionQuery;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.user.forbidden13.UserForbiddenFunc13;

/**
 * The scan permissions of the logged-in account, read from the forbidden-function bits (*s20005E)
 * that UserPermissionQuery names.
 */
public class AccountPermissionQuery {

	public static class Permissions extends UserPermissionQuery.Permissions {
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
