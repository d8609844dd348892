/*
 * Sends scan parameters to a device over TCP and predicts the file format it will produce. The
 * device's product type and its reported TCP version select a parameter table index from 0 to 3.
 * createWorker uses that index both as the encoder mode and as the reply the response parser waits
 * for, so the message layout and the expected reply stay paired. setScanParameterSync runs the
 * task on the calling thread and returns its status.
 */
package jp.co.dalvolor.sdk.scan.tcp;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.scan.ScanRequestBase;
import jp.co.dalvolor.sdk.scan.internal.ScanParamAdapter;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.MfpProfileRegistry;
import jp.co.dalvolor.sdk.util.VersionChecker;

public class ScanParameterSetter extends BaseTcpSocketFunc{
	// Rows: requested file format; columns: parameter table index of the device
	private final static int[][] formatTable = {
			{ 0x0081, 0x0081, 0x0081, 0x0081, 0x0081 },
			{ 0x0081, 0x0081, 0x0083, 0x0081, 0x0081 },
			{ 0x0081, 0x0081, 0x0084, 0x0081, 0x0081 } };

	public static int setScanParameterSync(MfpInfo device, ScanRequestBase param) {
		Logger.debug("SetScanParameterFunc", "setScanParameter(synch)");
		int result = -1;
		// Returns -1 without contacting the device if either argument is null; param must be a
		// ScanParamAdapter, or the cast throws ClassCastException.
		if ((device == null) || (param == null)) {
			Logger.debug("SetScanParameterFunc", "param error");
		} else {
			SetScanParamTask task = createWorker(device, (ScanParamAdapter)param);
			result = task.execute(true);
		}
		return result;
	}

	public static int getOutputFileFormat(MfpInfo device, ScanRequestBase param) {
		// A requested 0x83 on a device at table index 2 gives 0x83, and at any other index 0x81; a
		// format other than 0x83 or 0x84 always gives 0x81.
		int format = ((ScanParamAdapter)param).getFileFormat();
		int index = 0;
		switch(format) {
		case 0x0083:
			index = 1;
			break;
		case 0x0084:
			index = 2;
			break;
		default:
			index = 0;
			break;
		}
		int tableIndex = getParamTableIndex(device);
		int ret = formatTable[index][tableIndex];
		Logger.debug("SetScanParameterFunc", "Output File Format From Mfp = " + ret);
		Logger.debug("SetScanParameterFunc", "( PDF = 131 JPEG : 129)");
		return ret;
	}

	private static SetScanParamTask createWorker(
			MfpInfo device, ScanParamAdapter param) {
		int command = getParamTableIndex(device);

		ScanParamEncoder encoder = new ScanParamEncoder();
		encoder.setScanParam(param);
		encoder.setMode(command);

		SetScanParamResponse response = new SetScanParamResponse();
		response.setExpectedIndex(command);

		SetScanParamTask result = new SetScanParamTask(encoder, response);
		result.setMfpInfo(device);

		return result;
	}

	public static int getParamTableIndex(MfpInfo device) {
		int command = 0;

		// Type 2 gives 3 and type 1 gives 0; other types go by version: 2 unless the
		// set_scan_parameter3 check returns -1, and then 1 if the set_scan_parameter2 check
		// returns 0, else 0.
		int type = MfpProfileRegistry.getDeviceType(device.productId);
		if (type == 2) {
			command = 3;
		} else if (type != 1) {
			if (compareVersion(device, "set_scan_parameter3") == -1) {
				if (compareVersion(device, "set_scan_parameter2") == 0) {
					command = 1;
				}
			} else {
				command = 2;
			}
		}

		return command;
	}

	private static int compareVersion(MfpInfo device, String expected) {
		// A new Version object is passed on every call.
		Version version = new Version();
		return VersionChecker.Checker.checkVersion(
				expected, device.tcp.version, version);
	}

	public interface ResultListener {
	    public void onResult(int status);
	}
}
