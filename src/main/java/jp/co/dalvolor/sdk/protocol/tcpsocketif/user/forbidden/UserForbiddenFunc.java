/*
 * Queries the device for twelve forbidden-permission flags with one blocking request, writes them
 * into the caller's Permissions object, and returns the task's status code.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.user.forbidden;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;

public class UserForbiddenFunc extends BaseTcpSocketFunc {
	public static interface Callback {
		void onResult(Permissions forbiddenPermissions);
	}

	/**
	 * All flags stay false until a successful reply is decoded into them, each flag taken from one
	 * bit of the reply value.
	 */
	public static class Permissions {
		public boolean flag1 = false;
		public boolean flag2 = false;
		public boolean flag3 = false;
		public boolean flag4 = false;
		public boolean flag5 = false;
		public boolean flag6 = false;
		public boolean flag7 = false;
		public boolean flag8 = false;
		public boolean flag9 = false;
		public boolean flag10 = false;
		public boolean flag11 = false;
		public boolean flag12 = false;
	}

	/**
	 * Returns -1 with no network use if either argument is null; otherwise it returns the task's
	 * code, which is 0 once any reply packet was read.
	 */
	public static int queryForbidden(MfpInfo mfpInfo, Permissions forbiddenPermissions) {
		int code = -1;
		if (mfpInfo != null && forbiddenPermissions != null) {
			UserForbiddenTask task = createTask(mfpInfo, forbiddenPermissions);
			code = task.execute(true, forbiddenPermissions);
		}
		return code;
	}

	private static UserForbiddenTask createTask(MfpInfo mfpInfo,
			Permissions forbiddenPermissions) {
		UserForbiddenRequest request = new UserForbiddenRequest();
		UserForbiddenResult result = new UserForbiddenResult();
		UserForbiddenTask task = new UserForbiddenTask(request, result);
		task.setMfpInfo(mfpInfo);
		return task;
	}

}
