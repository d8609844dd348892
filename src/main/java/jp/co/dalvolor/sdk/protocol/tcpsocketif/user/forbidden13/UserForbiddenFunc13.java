/*
 * Queries the device for thirteen forbidden-permission flags, either blocking into the caller's
 * Permissions13 or asynchronously through a callback. Both overloads build a task around a fresh
 * request and parser for the given MfpInfo.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.user.forbidden13;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;

public class UserForbiddenFunc13 extends BaseTcpSocketFunc {
	public static interface Callback {
		void onResult(Permissions13 forbiddenPermissions);
	}

	/**
	 * All flags stay false until a successful reply is decoded; each comes from one bit of the
	 * reply value, with flag13 taken from the 0x1000 bit.
	 */
	public static class Permissions13 {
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
		public boolean flag13 = false;
	}

	/**
	 * Returns -1 with no network use if either argument is null; otherwise it returns the blocking
	 * task's code, where 0 means a packet was read.
	 */
	public static int queryForbidden(MfpInfo mfpInfo, Permissions13 forbiddenPermissions) {
		int code = -1;
		if (mfpInfo != null && forbiddenPermissions != null) {
			UserForbiddenTask13 task = createTask(mfpInfo, forbiddenPermissions);
			code = task.execute(true, forbiddenPermissions);
		}
		return code;
	}

	/**
	 * Returns -1 on a null argument with no network use. Otherwise returns 0 at once, and the
	 * flags (null on failure) arrive only through the callback.
	 */
	public static int queryForbidden(MfpInfo mfpInfo, Callback callback) {
		int code = -1;
		if (mfpInfo != null && callback != null) {
			// No Permissions13 is passed here because the thread's run allocates its own object
			// for the callback.
			UserForbiddenTask13 task = createTask(mfpInfo, null);
			task.setListener(callback);
			code = task.execute(false, null);
		}
		return code;
	}

	private static UserForbiddenTask13 createTask(MfpInfo mfpInfo,
			Permissions13 forbiddenPermissions) {
		UserForbiddenRequest13 request = new UserForbiddenRequest13();
		UserForbiddenResult13 result = new UserForbiddenResult13();
		UserForbiddenTask13 task = new UserForbiddenTask13(request, result);
		task.setMfpInfo(mfpInfo);
		return task;
	}

}
