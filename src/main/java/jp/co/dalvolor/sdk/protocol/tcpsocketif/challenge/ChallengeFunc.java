/*
 * Runs one blocking challenge exchange: a task is built around a fresh request and parser, pointed
 * at the given MfpInfo, and the bytes it parsed are returned.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.challenge;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;

public class ChallengeFunc extends BaseTcpSocketFunc {
	public static interface Callback {
		void onResult(byte[] value);
	}

	/**
	 * Returns null with no network use when isValidParam rejects mfpInfo, and also null when the
	 * exchange or the parsing fails.
	 */
	public static byte[] getChallengeValue(MfpInfo mfpInfo) {
		byte[] value = null;
		if (!BaseTcpSocketFunc.isValidParam(mfpInfo)) {
			Logger.debug("GetChallengeValueFunc", "param Error");
			return value;
		}
		ChallengeTask task = createTask(mfpInfo);
		value = task.requestChallenge(true);
		return value;
	}

	private static ChallengeTask createTask(MfpInfo mfpInfo) {
		ChallengeRequest request = new ChallengeRequest();
		ChallengeResult result = new ChallengeResult();
		ChallengeTask task = new ChallengeTask(request, result);
		task.setMfpInfo(mfpInfo);
		return task;
	}

}
