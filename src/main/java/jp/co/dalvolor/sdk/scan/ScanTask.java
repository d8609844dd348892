/*
 * Runs one scan job against a networked multifunction device over a TCP socket and returns a
 * ScanFileHolder holding a result code and, on success, the paths of the saved files. execute
 * first runs synchronous prechecks in order: TCP port enabled, connection, login, permissions and
 * paper, then device status. It then drives a state machine in which each handle method reads the
 * reply to the last request, sends the next request and sets d_cStatus, and the loop reads the
 * next packet header for it. Page data is streamed into one file per page; the writer, page
 * counter, cancel flag and result object are instance state shared by these steps. Once the
 * connection is in use, finishScan runs in a finally block to close the file, refine error codes,
 * log out, release the connection and collect or merge the output files.
 */
package jp.co.dalvolor.sdk.scan;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.TracedObject;
import jp.co.dalvolor.sdk.ResultCode;
import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.TcpSocketIfOperation;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.readerror.ReadErrorFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.login.account.AccountLoginFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.login.customized.CustomizedLoginFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.userlogin.UserLoginFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.accountlogout.AccountLogoutFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.customizedlogout.CustomizedLogoutFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.logout.UserLogoutFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.nyet.NyetResponder;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.inquirepaperinadf.InquirePaperInAdfFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.permission.account.AccountPermissionQuery;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.permission.user.UserPermissionQuery;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.sessiontimeout.SetSessionTimeoutFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.inquiry.DeviceStatus;
import jp.co.dalvolor.sdk.scan.tcp.ScanParameterSetter;
import jp.co.dalvolor.sdk.scan.internal.ScanFileHolder;
import jp.co.dalvolor.sdk.util.FileAccessHelper;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.MfpProfileRegistry;
import jp.co.dalvolor.sdk.util.TcpHelper;
import jp.co.dalvolor.sdk.util.VersionChecker;

/**
 * Extends TcpSocketIfOperation, from which the packetHandler, socket and context used below come.
 */
public class ScanTask extends TcpSocketIfOperation {

	private static final String TAG = ScanTask.class.getSimpleName();

	/**
	 * Static, so every ScanTask instance shares this one monitor for the cancel flag; isReady sets
	 * the flag under it and isCancelled reads it under it.
	 */
	private static final Object LOCK = new Object();

	/**
	 * sendSetScan splits its request template on this character and puts the scan-window value
	 * where it stood, so the template needs the character exactly once.
	 */
	private final static String HEADER_BODY_SEPARATOR = "#";

	/**
	 * 8192 bytes; the size of the scratch buffer that the main loop zero-fills on each pass,
	 * although readScanData replaces the reference with whatever receive returns.
	 */
	private final static int READ_BLOCK_SIZE = 0x2000;

	/**
	 * パケットヘッダのサイズ
	 */
	private final static int HEADER_SIZE = 12;

	/**
	 * 画像データ受信の準備で指定するサイズ
	 */
	private final static int SCAN_DATA_RECEIVE_SIZE = 10 * 1024 * 1024;

	/**
	 * This is passed to SetSessionTimeoutFunc when the firmware supports it.
	 */
	private static final int SET_SESSION_TIMEOUT_VALUE = 50;

	/**
	 * Stream for the page currently being received; opened by openOutputFile, closed at page end
	 * by handleGetScanData and closed again by finishScan, so a broken transfer does not leave it
	 * open.
	 */
	private FileOutputStream d_fileWriter = null;

	// メインループの状態
	private static final int TCP_SOCKET_STATUS_IDLE = 0;
	/**
	 * Only passed through inside the IDLE case: sendScanStart sets it and handleIdleWait moves on
	 * to SCANNER_RESET in the same pass, so the switch has no case for it.
	 */
	private static final int TCP_SOCKET_STATUS_IDLE_WAIT = 1;
	private static final int TCP_SOCKET_STATUS_SCANNER_RESET = 2;
	private static final int TCP_SOCKET_STATUS_SET_SCAN = 3;
	private static final int TCP_SOCKET_STATUS_SCAN_WINDOW = 4;
	private static final int TCP_SOCKET_STATUS_GET_SCAN_DATA = 5;
	private static final int TCP_SOCKET_STATUS_NEXT_PAGE_DATA_AVAILABLE = 6;
	/**
	 * Not handled by the switch; the check after the switch sends the scan-window end request and
	 * stops the loop whenever this state is set.
	 */
	private static final int TCP_SOCKET_STATUS_DONE = 7;
	private static final int TCP_SOCKET_STATUS_PUSH_SCAN = 8;

	// スキャン設定要求に埋め込む値
	private static final int SCANWINDOW_BEGIN = 0;
	/**
	 * Values written in place of the separator in the scan setting request: 0 begins the window, 1
	 * ends it after the last page or after a cancel during scan setting.
	 */
	private static final int SCANWINDOW_END = 1;

	// 応答受信処理の結果
	private static final int RESULT_READ_FAILED = -1;
	/**
	 * AWAIT means the header was not the awaited reply, for example a skip packet or an error
	 * packet that exchange handled; handlers then keep their state and the loop reads another
	 * header.
	 */
	private static final int RESULT_READ_AWAIT = 0;
	private static final int RESULT_READ_SUCCESS = 1;
	private static final int RESULT_READ_SCAN_DATA_CONTINUE = 2;
	private static final int RESULT_READ_SCAN_DATA_PAGE_END = 3;
	private static final int RESULT_READ_SCAN_DATA_ERROR = 4;
	private static final int RESULT_READ_SCAN_DATA_CANCEL = 5;
	private static final int RESULT_READ_NEXT_PAGE_EXIST = 6;
	private static final int RESULT_READ_NEXT_PAGE_NONE = 7;
	private static final int RESULT_READ_START_PUSH_SCAN_FAILED = 8;
	private static final int RESULT_READ_START_PUSH_SCAN_SUCCESS = 9;
	private static final int RESULT_READ_START_PUSH_SCAN_HW_ERROR = 10;
	private static final int RESULT_READ_START_PUSH_SCAN_FW_ERROR = 11;
	/**
	 * Not a device reply: each handler uses it in place of a read when the cancel flag was set at
	 * the start of the pass, and readPushScanResponse also returns it when it sees the flag.
	 */
	private static final int EVENT_CANCEL = 12;

	// スキャン結果コード
	private static final int MFPERROR_CANCEL = 2;
	/**
	 * Negative codes are failures and MFPERROR_CANCEL is the one positive code; any non-zero
	 * result makes finishScan skip file collection.
	 */
	private static final int MFPERROR_CONNECT_FAILED = -3;
	private static final int MFPERROR_RCVDATA = -6;
	private static final int MFPERROR_PRECHECK_SCAN = -1000;
	private static final int MFPERROR_ALREADY_SCANNING = -1001;
	private static final int MFPERROR_SCAN_RETRIEVE = -1002;
	private static final int MFPERROR_POWERSAVE = -1003;
	private static final int MFPERROR_NOT_SUPPORT = -1004;
	private static final int MFPERROR_AUTH_USER = -1005;
	private static final int MFPERROR_AUTH_ACCOUNT = -1006;
	private static final int MFPERROR_TCP_RESTRICTED = -1007;
	private static final int MFPERROR_PAPER = -1009;
	private static final int MFPERROR_ADF = -1010;

	// ファイル形式
	private static final int FILE_FORMAT_JPEG = 129;
	/**
	 * Format codes compared with ScanParameterSetter.getOutputFileFormat and getTmpFileFormat;
	 * openOutputFile picks the pdf extension for the two PDF codes and jpeg for any other.
	 */
	private static final int FILE_FORMAT_PDF = 131;
	private static final int FILE_FORMAT_PDF_OCR = 132;

	ScanRequestBase scanRequest;

	/**
	 * Parent directory of the requested output path plus a trailing slash; openOutputFile and the
	 * collect steps build their paths from it.
	 */
	private String d_rDstDir;

	private String d_rDstFileBase;

	/**
	 * Text after the first dot of the requested file name, or null if there is none; used as the
	 * extension only for single-page output.
	 */
	private String d_rDstFileSuffix;

	private static final int BUFFER_BLOCK_SIZE = 8192;

	/**
	 * Current step of the main loop; each send method sets it to the state whose handler will read
	 * that request's reply.
	 */
	private int d_cStatus = TCP_SOCKET_STATUS_IDLE;

	ScanFileHolder scanResult;

	/**
	 * Page counter, reset to 0 in each execute and incremented before each further page so every
	 * page gets its own numbered file.
	 */
	private int d_saveFileIdentifier;

	private byte[] d_rtBlockReadData;

	/**
	 * Scanをキャンセルするためのフラグ
	 */
	private boolean isScanCanceled = false;

	/**
	 * スキャン実行処理。
	 * 
	 * SDKのローレベルのスキャン処理。 スキャン処理は、スキャンの準備、スキャンの実行、
	 * 終了処理に分けられる。スキャン実行処理では、具体的なスキャンの準備・実行・終了処理を順次呼び出してスキャンを行う。
	 * また、エラー発生時には速やかに終了処理に移動し、エラーコードを含んだスキャン結果を戻り値に設定する。
	 * 
	 * @param operation スキャン要求。
	 * @return スキャン結果。
	 */
	@Override
	protected ResultCode execute(TracedObject operation) {
		Logger.enter(TAG);
		// Scan状態をリセット
		isScanCanceled = false;
		// A run starts at IDLE with a fresh result of 0, so the same task object can be executed
		// again without carrying state from the last run.
		d_cStatus = TCP_SOCKET_STATUS_IDLE;
		// 結果初期化
		this.scanResult = new ScanFileHolder();
		scanResult.setResult(0);

		scanRequest = (ScanRequestBase) operation;

		MfpInfo info = scanRequest.getDevice();

		// The prechecks open the connection and log in; on failure the login is undone and the
		// connection closed here, because this branch returns before the try and so never reaches
		// finishScan.
		int result = this.preCheckScan(info);

		if (result != 0) {
			this.releaseConnection(info);
			// When the device's current error reads as power save, that replaces the precheck code
			// with MFPERROR_POWERSAVE.
			result = this.checkPowerSaving(info, result);
			scanResult.setResult(result);
			return scanResult;
		}

		try {
			// A new TcpHelper per run, set from the device info, frames every send and receive
			// below.
			packetHandler = new TcpHelper();
			packetHandler.setVersionFrom(info);

			// Reuses the connection that preCheckScan opened through fetchConnection; returning
			// from here still runs finishScan, which for MFPERROR_CONNECT_FAILED only drops the
			// connection.
			ConnectionManager.TcpConnection con = ConnectionManager.getInstance().getTcpConnection(info.ipAddr);

			if (con == null) {
				scanResult.setResult(MFPERROR_CONNECT_FAILED);
				this.releaseConnection(info);
				return scanResult;
			}
			// A non-zero code from the session timeout call ends the run here; finishScan then
			// refines the code, logs out and closes the connection as for any other error.
			result = this.setSessionTimeout(info, con);
			if (result != 0) {
				scanResult.setResult(result);
				return scanResult;
			}

			socket = con.socket;

			d_saveFileIdentifier = 0;

			// For "/sdcard/out/scan.pdf" this gives d_rDstDir "/sdcard/out/", base "scan" and
			// suffix "pdf"; "scan.tar.gz" gives suffix "tar", and "scan" or "scan." gives a null
			// suffix.
			File outputFile = new File(scanRequest.getName());
			d_rDstDir = outputFile.getParent() + "/";
			String[] temp = outputFile.getName().split("\\.");
			d_rDstFileBase = temp[0];
			if (temp.length > 1 && !TextUtils.isEmpty(temp[1])) {
				d_rDstFileSuffix = temp[1];
			} else {
				d_rDstFileSuffix = null;
			}

			if (socket != null) {
				TcpHelper.Header rcvPacketHeader = null;
				d_rtBlockReadData = new byte[READ_BLOCK_SIZE];
				// Loop control: a handler returns true when it sent a request and needs the next
				// header, false to end the run.
				boolean justWrited = true;

				// 転送モードが 2 の場合は NYET 受信時に応答を返す
				boolean useNyetJudge = false;
				if (ScanParameterSetter.getParamTableIndex(info) == 2) {
					useNyetJudge = true;
				}

				// Each pass polls the cancel flag, dispatches on d_cStatus with the header read at
				// the end of the previous pass (null on the first pass, which only the IDLE case
				// receives), then reads another header if the handler asked for one.
				while (justWrited) {
					boolean canceled = isCancelled();

					Arrays.fill(d_rtBlockReadData, (byte) 0);
					switch (d_cStatus) {
					case TCP_SOCKET_STATUS_IDLE:
						Logger.d(TAG, "Main Loop TCP_SOCKET_STATUS_IDLE>>>>>");

						// IDLE does two steps in one pass: handleIdle moves to IDLE_WAIT and
						// handleIdleWait sends the reset and sets SCANNER_RESET, so the first
						// header read is the reset reply.
						justWrited = this.handleIdle();
						this.handleIdleWait(canceled, rcvPacketHeader);

						Logger.d(TAG, "Main Loop TCP_SOCKET_STATUS_IDLE<<<<<");
						break;
					case TCP_SOCKET_STATUS_SCANNER_RESET:
						Logger.d(TAG, "Main Loop TCP_SOCKET_STATUS_SCANNER_RESET>>>>>");

						justWrited = this.handleScannerReset(canceled, rcvPacketHeader);

						Logger.d(TAG, "Main Loop TCP_SOCKET_STATUS_SCANNER_RESET<<<<<");
						break;
					case TCP_SOCKET_STATUS_SET_SCAN:
						Logger.d(TAG, "Main Loop TCP_SOCKET_STATUS_SET_SCAN>>>>>");

						justWrited = this.handleSetScan(canceled, info, rcvPacketHeader);

						Logger.d(TAG, "Main Loop TCP_SOCKET_STATUS_SET_SCAN<<<<<");
						break;
					case TCP_SOCKET_STATUS_SCAN_WINDOW:
						Logger.d(TAG, "Main Loop TCP_SOCKET_STATUS_SCAN_WINDOW>>>>>");

						justWrited = this.handleScanWindow(info, canceled, rcvPacketHeader);

						Logger.d(TAG, "Main Loop TCP_SOCKET_STATUS_SCAN_WINDOW<<<<<");
						break;
					case TCP_SOCKET_STATUS_GET_SCAN_DATA:
						Logger.d(TAG, "Main Loop TCP_SOCKET_STATUS_GET_SCAN_DATA>>>>>");

						justWrited = this.handleGetScanData(canceled, rcvPacketHeader);

						Logger.d(TAG, "Main Loop TCP_SOCKET_STATUS_GET_SCAN_DATA<<<<<");
						break;
					case TCP_SOCKET_STATUS_NEXT_PAGE_DATA_AVAILABLE:
						Logger.d(TAG, "Main Loop TCP_SOCKET_STATUS_NEXT_PAGE_DATA_AVAILABLE>>>>>");

						justWrited = this.handleNextPage(info, canceled, rcvPacketHeader);

						Logger.d(TAG, "Main Loop TCP_SOCKET_STATUS_NEXT_PAGE_DATA_AVAILABLE<<<<<");
						break;
					case TCP_SOCKET_STATUS_PUSH_SCAN:
						Logger.d(TAG, "Main Loop TCP_SOCKET_STATUS_START_PUSH_SCAN>>>>>");

						justWrited = this.handlePushScan(canceled, rcvPacketHeader);

						Logger.d(TAG, "Main Loop TCP_SOCKET_STATUS_START_PUSH_SCAN<<<<<");
						break;
					default:
						break;
					}
					// DONE is reached after the last page or after a cancel during scan setting;
					// the window-end request is sent but its reply is not read.
					if (d_cStatus == TCP_SOCKET_STATUS_DONE) {
						sendSetScan(SCANWINDOW_END);
						justWrited = false;
					}
					if (justWrited) {
						// A closed connection surfaces here as EOFException from readHeader and
						// ends the run through the general catch as MFPERROR_RCVDATA.
						rcvPacketHeader = readHeader();
						Logger.d(TAG, "rcvPacketHeader.sessionId:" + TcpHelper.bytesToInt(rcvPacketHeader.sessionId));
						Logger.d(TAG, "rcvPacketHeader.type:" + TcpHelper.bytesToInt(rcvPacketHeader.type));
						Logger.d(TAG, "rcvPacketHeader.length:" + TcpHelper.bytesToInt(rcvPacketHeader.length));
						// A skip packet is answered only in transfer mode 2; in every mode it is
						// then passed to the current handler, whose read method treats it as not
						// the awaited reply and asks for another header.
						if (rcvPacketHeader != null
								&& TcpHelper.bytesToInt(rcvPacketHeader.type) == TcpHelper
										.bytesToInt(TcpHelper.TYPE_SKIP)) {
							if (useNyetJudge) {
								Log.e("KCON", "rcvPacketHeader.type:" + TcpHelper.bytesToInt(rcvPacketHeader.type)
										+ "   TcpHelper.TYPE_SKIP:"
										+ TcpHelper.bytesToInt(TcpHelper.TYPE_SKIP));
								NyetResponder.respond(socket);
							}
						}
					}
				}
			}
		} catch (SocketTimeoutException e) {
			// A read timeout counts as a connection failure, which makes finishScan discard the
			// connection without logging out.
			this.scanResult.setResult(MFPERROR_CONNECT_FAILED);
			e.printStackTrace();
		} catch (Exception e) {
			// Any other exception, including EOF from readHeader and a page file write failure,
			// becomes MFPERROR_RCVDATA.
			this.scanResult.setResult(MFPERROR_RCVDATA);
			e.printStackTrace();
		} finally {
			Logger.i(TAG, "#### Scan Loop Break ####");
			// Runs after a normal end, after errors and after the early returns inside the try.
			finishScan(info);
		}
		Logger.exit(TAG);

		return this.scanResult;

	}

	/**
	 * スキャン終了後に呼び出される、一時ディレクトリ内のファイルをリスト化する処理。
	 * 
	 * そのファイルをフルパスで リストに格納する。
	 */
	private ArrayList<String> listTempFiles() {
		Logger.enter(TAG);
		ArrayList<String> tempFileList;
		File tempPath = new File(d_rDstDir);
		FileAccessHelper fileUtil = new FileAccessHelper();
		// No filter is applied here: the result is whatever FileAccessHelper.listFilePaths returns
		// for the output directory.
		tempFileList = fileUtil.listFilePaths(tempPath);
		// An empty list is only logged here; collectSingle turns it into MFPERROR_RCVDATA.
		if (tempFileList.size() == 0) {
			Logger.w(TAG,
					"### Scan was finished. But any files are not in Temp-Directory ###");
		}
		Logger.exit(TAG);
		return tempFileList;
	}

	/**
	 * Sets the device session timeout to 50 only when VersionChecker reports the
	 * set_session_timeout feature for this firmware (checkVersion returning 0); otherwise returns
	 * 0 without sending anything.
	 */
	private int setSessionTimeout(MfpInfo info, ConnectionManager.TcpConnection con) {
		Version rArrayFwVersion = new Version();

		int ret = 0;

		String version = "set_session_timeout";

		if (VersionChecker.Checker.checkVersion(version, info.tcp.version,
				rArrayFwVersion) == 0) {
			// A failure is left for finishScan, which logs out or drops the connection.
			ret = SetSessionTimeoutFunc.setSessionTimeout2(context, con, SET_SESSION_TIMEOUT_VALUE);
		}
		return ret;
	}

	/**
	 * スキャン終了後に呼び出される、一時ディレクトリ内のファイルを変換する処理。
	 * 
	 * StringComparatorによるファイルリストのソートとFileAccessHelperによるファイルの結合を行う。
	 * 処理後に、結合されたファイルのパスをリストに格納して返す。
	 */
	private ArrayList<String> convertTempFiles() {
		Logger.enter(TAG);
		ArrayList<String> tempFileList;
		File tempPath = new File(d_rDstDir);
		// The entries accepted by JpegFileFilter are the inputs to the merge.
		FilenameFilter convertTargetFilter = new JpegFileFilter(this);

		String[] targetFileNameStrings = tempPath.list(convertTargetFilter);
		// Returning null makes collectMultiPage report MFPERROR_RCVDATA.
		if (targetFileNameStrings.length == 0) {
			Logger.w(TAG,
					"### Scan was finished. But any files are not in Temp-Directory ###");
			return null;
		}

		String[] targetFileStrings = new String[targetFileNameStrings.length];

		for (int i = 0; i < targetFileNameStrings.length; i++) {
			targetFileStrings[i] = d_rDstDir + "/"
					+ targetFileNameStrings[i];
		}
		// The sorted order is the order in which the images are passed to convertImagesToPdf.
		Arrays.sort(targetFileStrings, new StringComparator(this));

		FileAccessHelper fileUtil = new FileAccessHelper();

		String convertedFileName = scanRequest.getName();
		// The PDF is written at the path the caller requested, and the page images are deleted
		// afterwards.
		fileUtil.convertImagesToPdf(convertedFileName, targetFileStrings);
		for (int i = 0; i < targetFileStrings.length; i++) {
			fileUtil.deleteFile(targetFileStrings[i]);
		}

		tempFileList = new ArrayList<String>();
		tempFileList.add(convertedFileName);
		Logger.exit(TAG);
		return tempFileList;
	}

	/**
	 * Only changes state; returns true so the loop reads a header after handleIdleWait has sent
	 * the reset.
	 */
	private boolean handleIdle() throws IOException {
		this.sendScanStart();
		return true;
	}

	/**
	 * Sends the reset request, which moves the state to SCANNER_RESET so the next header is
	 * handled as the reset reply.
	 */
	private boolean handleIdleWait(boolean canceled, TcpHelper.Header rcvPacketHeader) throws IOException {
		boolean justWrited;
		Logger.enter(TAG);
		// スキャナーリセット
		this.sendResetCommand();
		Logger.exit(TAG);
		justWrited = true;
		return justWrited;
	}

	/**
	 * A cancel at this step sends nothing and ends the loop at once; a rejected reset or an
	 * unhandled error packet ends with MFPERROR_RCVDATA; any other reply keeps waiting.
	 */
	private boolean handleScannerReset(boolean canceled, TcpHelper.Header rcvPacketHeader) throws IOException {
		boolean justWrited;
		int readStatus;

		if (canceled == false) {
			readStatus = this.readResetResponse(rcvPacketHeader);
		} else {
			readStatus = EVENT_CANCEL;
		}

		switch (readStatus) {
		case RESULT_READ_SUCCESS:
			// 成功でスキャン設定
			this.sendSetScan(SCANWINDOW_BEGIN);
			justWrited = true;
			break;
		case EVENT_CANCEL:
			// キャンセルで完了
			{
				Logger.i(TAG, "Scan is canceled.");
				scanResult.setResult(MFPERROR_CANCEL);
			}
			justWrited = false;
			break;
		case RESULT_READ_FAILED:
			// エラーが想定される応答なのでエラーで完了
			scanResult.setResult(MFPERROR_RCVDATA);
			justWrited = false;
			break;
		default:
			justWrited = true;
		}
		return justWrited;
	}

	/**
	 * On success the scan parameters are set synchronously before choosing a window request or a
	 * push scan; a cancel here goes to DONE so the loop closes the window with the end request
	 * before stopping.
	 */
	private boolean handleSetScan(boolean canceled, MfpInfo info, TcpHelper.Header rcvPacketHeader) throws IOException {
		boolean justWrited;
		int readStatus;

		if (canceled == false) {
			readStatus = this.readSetScanResponse(rcvPacketHeader);
		} else {
			readStatus = EVENT_CANCEL;
		}

		switch (readStatus) {
		case RESULT_READ_SUCCESS:
			// A non-zero return from the parameter call ends the run as MFPERROR_RCVDATA without
			// sending the window end.
			int ret = ScanParameterSetter.setScanParameterSync(info, scanRequest);
			if (ret != 0) {
				scanResult.setResult(MFPERROR_RCVDATA);
				justWrited = false;
				break;
			}
			if (!scanRequest.isPushScan()) {
				// スキャンウィンドウ指定
				this.sendScanWindow();
				justWrited = true;
			} else {
				// プッシュスキャン開始
				this.sendPushScan();
				justWrited = true;
			}
			break;
		case EVENT_CANCEL:
			// キャンセルで完了
			{
				Logger.i(TAG, "Scan is canceled.");
				scanResult.setResult(MFPERROR_CANCEL);
				// SCANWINDOW ENDを行わせるための設定
				d_cStatus = TCP_SOCKET_STATUS_DONE;
			}
			justWrited = true;
			break;
		case RESULT_READ_FAILED:
			// エラーが想定される応答なのでエラーで完了
			scanResult.setResult(MFPERROR_RCVDATA);
			justWrited = false;
			break;
		default:
			justWrited = true;
		}
		return justWrited;
	}

	/**
	 * Success opens the first page file before requesting data, because readScanData writes into
	 * d_fileWriter; a cancel sends the reset request and stops without reading its reply.
	 */
	private boolean handleScanWindow(MfpInfo info, boolean canceled, TcpHelper.Header rcvPacketHeader) throws IOException {
		boolean justWrited;
		int readStatus;
		if (canceled == false) {
			readStatus = this.readScanWindowResponse(rcvPacketHeader);
		} else {
			readStatus = EVENT_CANCEL;
		}
		switch (readStatus) {
		case RESULT_READ_SUCCESS:
			openOutputFile(info);
			this.sendGetScanData();
			justWrited = true;
			break;
		case EVENT_CANCEL:
			// キャンセルで完了
			{
				Logger.i(TAG, "Scan is canceled.");
				scanResult.setResult(MFPERROR_CANCEL);
				this.sendResetCommand();
			}
			justWrited = false;
			break;
		case RESULT_READ_FAILED:
			// エラーが想定される応答なのでエラーで完了
			scanResult.setResult(MFPERROR_RCVDATA);
			justWrited = false;
			break;
		default:
			justWrited = true;
		}
		return justWrited;
	}

	/**
	 * The failure, hardware and firmware codes of the start reply are all reported as
	 * MFPERROR_RCVDATA; success continues with the window request as a normal scan does.
	 */
	private boolean handlePushScan(boolean canceled, TcpHelper.Header rcvPacketHeader) throws IOException {
		boolean justWrited;
		int readStatus;

		if (canceled == false) {
			readStatus = this.readPushScanResponse(rcvPacketHeader);
		} else {
			readStatus = EVENT_CANCEL;
		}

		switch (readStatus) {
		case RESULT_READ_START_PUSH_SCAN_SUCCESS:
			// スキャンウィンドウ指定
			this.sendScanWindow();
			justWrited = true;
			break;
		case RESULT_READ_FAILED:
		case RESULT_READ_START_PUSH_SCAN_FAILED:
		case RESULT_READ_START_PUSH_SCAN_HW_ERROR:
		case RESULT_READ_START_PUSH_SCAN_FW_ERROR:
			// エラーが想定される応答なのでエラーで完了
			scanResult.setResult(MFPERROR_RCVDATA);
			justWrited = false;
			break;
		case EVENT_CANCEL:
			// キャンセルで完了
			{
				Logger.i(TAG, "Scan is canceled.");
				scanResult.setResult(MFPERROR_CANCEL);
				this.sendResetCommand();
			}
			justWrited = false;
			break;
		default:
			justWrited = true;
		}
		return justWrited;
	}

	/**
	 * 画像データ受信状態の処理。
	 * 
	 * @param canceled キャンセル要求の有無
	 * @param rcvPacketHeader 受信ヘッダ
	 * @return 次にヘッダを読み込む場合 true
	 * @throws IOException
	 */
	private boolean handleGetScanData(boolean canceled, TcpHelper.Header rcvPacketHeader) throws IOException {
		boolean justWrited;
		int readStatus;

		if (canceled == false) {
			readStatus = this.readScanData(rcvPacketHeader);
		} else {
			readStatus = EVENT_CANCEL;
		}

		switch (readStatus) {
		case RESULT_READ_SCAN_DATA_CONTINUE:
			// まだつづくデータを受信する。
			this.waitForScanData();
			justWrited = true;
			break;
		// Page end closes this page's file before asking whether another page follows; the next
		// file is opened only if the device says one exists.
		case RESULT_READ_SCAN_DATA_PAGE_END:
			// close out file
			d_fileWriter.close();

			// 次ぺーじ要求送信
			this.sendNextPage();
			justWrited = true;
			break;
		case RESULT_READ_SCAN_DATA_CANCEL:
			// parseEndOfData has set MFPERROR_CANCEL
			justWrited = false;
			break;
		case RESULT_READ_FAILED:
		case RESULT_READ_SCAN_DATA_ERROR:
			scanResult.setResult(MFPERROR_RCVDATA);
			justWrited = false;
			break;
		case EVENT_CANCEL:
			// キャンセルで完了
			{
				Logger.i(TAG, "Scan is canceled.");
				scanResult.setResult(MFPERROR_CANCEL);
				this.sendResetCommand();
			}
			justWrited = false;
			break;
		default:
			justWrited = true;
		}
		return justWrited;
	}

	/**
	 * After each page the device is asked for another: yes increments the page counter and opens a
	 * new file before requesting data, no moves to DONE so the loop sends the window end.
	 */
	private boolean handleNextPage(MfpInfo info, boolean canceled, TcpHelper.Header rcvPacketHeader) throws IOException {
		boolean justWrited;
		int readStatus;

		if (canceled == false) {
			readStatus = this.readNextPageResponse(rcvPacketHeader);
		} else {
			readStatus = EVENT_CANCEL;
		}

		switch (readStatus) {
		case RESULT_READ_FAILED:
			scanResult.setResult(MFPERROR_RCVDATA);
			justWrited = false;
			break;
		case RESULT_READ_NEXT_PAGE_EXIST:
			// On the second page the counter goes from 0 to 1, so openOutputFile adds "(1)" to the
			// base name.
			d_saveFileIdentifier++;
			openOutputFile(info);
			// 画像データ転送要求を発行して、ステータスを変更
			this.sendGetScanData();
			justWrited = true;
			break;
		case RESULT_READ_NEXT_PAGE_NONE:
			// スキャンウィンドウ終了へ
			d_cStatus = TCP_SOCKET_STATUS_DONE;
			justWrited = true;
			break;
		case EVENT_CANCEL:
			// キャンセルで完了
			{
				Logger.i(TAG, "Scan is canceled.");
				scanResult.setResult(MFPERROR_CANCEL);
				this.sendResetCommand();
			}
			justWrited = false;
			break;
		default:
			justWrited = true;
		}
		return justWrited;
	}

	/**
	 * Reads exactly the 12-byte header and parses it; the body stays on the socket for the read
	 * method of the current state.
	 */
	private TcpHelper.Header readHeader() throws IOException {
		Logger.enter(TAG);
		byte[] headerData = null;

		// Header
		headerData = packetHandler.receive(socket, HEADER_SIZE);
		// A device that closed the connection gives a short header: the scan ends with MFPERROR_RCVDATA.
		if (headerData.length < HEADER_SIZE) {
			throw new java.io.EOFException();
		}

		Logger.exit(TAG);
		return packetHandler.parseHeader(headerData);
	}

	/**
	 * 最初の処理でスキャナーリセット要求送信へ進むための枝
	 * 
	 * 次の状態は TCP_SOCKET_STATUS_IDLE_WAIT
	 * 
	 * @throws IOException
	 */
	private void sendScanStart() throws IOException {
		Logger.enter(TAG);
		d_cStatus = TCP_SOCKET_STATUS_IDLE_WAIT;
		Logger.exit(TAG);
	}

	/**
	 * スキャナーリセット要求送信。
	 * 
	 * @throws IOException 送信に失敗。
	 */
	private void sendResetCommand() throws IOException {
		Logger.enter(TAG);
		// Each request is sent as its command bytes followed by sendInit; the state set afterwards
		// names which reply the loop expects.
		packetHandler.send(socket, "\u001bE".getBytes());
		packetHandler.sendInit(socket);
		d_cStatus = TCP_SOCKET_STATUS_SCANNER_RESET;
		Logger.exit(TAG);
	}

	/**
	 * スキャナーリセット応答受信と受信処理。
	 * 
	 * @param rcvPacketHeader 受信ヘッダ
	 * @throws IOException 受信処理に失敗
	 */
	private int readResetResponse(TcpHelper.Header rcvPacketHeader) throws IOException {
		// Starts as failed: an ACK whose body is not the accept reply, or an error packet that
		// exchange cannot handle, returns RESULT_READ_FAILED with MFPERROR_RCVDATA; a handled
		// error packet or any other type returns AWAIT.
		int result = RESULT_READ_FAILED;
		Logger.enter(TAG);

		// 応答ヘッダーの場合
		if (TcpHelper.bytesToInt(rcvPacketHeader.type) == TcpHelper
				.bytesToInt(TcpHelper.TYPE_ACK)) {
			if (this.isResetAccepted(packetHandler.receiveBody(socket, rcvPacketHeader))) {
				result = RESULT_READ_SUCCESS;
			} else {
				scanResult.setResult(MFPERROR_RCVDATA);
			}
		} else if (TcpHelper.bytesToInt(rcvPacketHeader.type) == TcpHelper
				.bytesToInt(TcpHelper.TYPE_ERROR)
				&& !packetHandler.exchange(socket, rcvPacketHeader)) {
			scanResult.setResult(MFPERROR_RCVDATA);
		} else {
			result = RESULT_READ_AWAIT;
		}
		Logger.exit(TAG);
		return result;

	}

	/**
	 * スキャナーリセット応答Bodyの判定。
	 * 
	 * @param body 判定対象BodyのByte型配列
	 * @return 判定結果。true：正常、false：異常
	 */
	private boolean isResetAccepted(byte[] body) {
		// The whole body must equal the accept reply to give true; the reject reply and any other
		// body both give false.
		boolean isAccepted = false;
		Logger.enter(TAG);
		String bodySt = new String(body);
		Logger.d(TAG, "Receive body:" + bodySt);

		// Scanner Reset成功
		if (bodySt.equals("\u001b*s20112r1V")) {
			isAccepted = true;
		} else if (bodySt.equals("\u001b*s20112r0V")) {
			// Scanner Resetエラー
			isAccepted = false;

		}
		Logger.exit(TAG);

		return isAccepted;
	}

	/**
	 * スキャン設定要求送信。
	 * 
	 * @throws IOException 送信に失敗。
	 */
	private void sendSetScan(int scanWindow) throws IOException {
		Logger.enter(TAG);
		// The template is split at the separator and the window value inserted between the two
		// parts, so a value of 1 stands where the separator was.
		String[] stringArray = "\u001b*w#J".split(HEADER_BODY_SEPARATOR);
		String request = stringArray[0] + scanWindow + stringArray[1];
		packetHandler.send(socket, request.getBytes());
		packetHandler.sendInit(socket);
		// Both the begin and end requests set SET_SCAN; after the end request the loop has already
		// decided to stop.
		d_cStatus = TCP_SOCKET_STATUS_SET_SCAN;
		Logger.exit(TAG);
	}

	/**
	 * スキャン設定応答受信と受信処理。
	 * 
	 * @param rcvPacketHeader 受信ヘッダ
	 * @throws IOException 受信処理に失敗
	 */
	private int readSetScanResponse(TcpHelper.Header rcvPacketHeader) throws IOException {
		// Same decision rules as readResetResponse, with the scan setting reply as the accepted
		// body.
		int result = RESULT_READ_FAILED;
		Logger.enter(TAG);

		// 応答ヘッダーの場合
		if (TcpHelper.bytesToInt(rcvPacketHeader.type) == TcpHelper
				.bytesToInt(TcpHelper.TYPE_ACK)) {
			if (this.isSetScanAccepted(packetHandler.receiveBody(socket, rcvPacketHeader))) {
				result = RESULT_READ_SUCCESS;
			} else {
				scanResult.setResult(MFPERROR_RCVDATA);
			}
		} else if (TcpHelper.bytesToInt(rcvPacketHeader.type) == TcpHelper
				.bytesToInt(TcpHelper.TYPE_ERROR)
				&& !packetHandler.exchange(socket, rcvPacketHeader)) {
			scanResult.setResult(MFPERROR_RCVDATA);
		} else {
			result = RESULT_READ_AWAIT;
		}
		Logger.exit(TAG);
		return result;

	}

	/**
	 * スキャン設定応答Bodyの判定。
	 * 
	 * @param body 判定対象BodyのByte型配列
	 * @return 判定結果。true：正常、false：異常
	 */
	private boolean isSetScanAccepted(byte[] body) {
		boolean isAccepted = false;
		Logger.enter(TAG);
		String bodySt = new String(body);
		Logger.d(TAG, "Receive body:" + bodySt);

		// スキャン設定成功
		if (bodySt.equals("\u001b*s20100r1V")) {
			isAccepted = true;
		} else if (bodySt.equals("\u001b*s20100r0V")) {
			// スキャン設定エラー
			isAccepted = false;

		}
		Logger.exit(TAG);

		return isAccepted;
	}

	/**
	 * スキャンウィンドウ指定送信。
	 * 
	 * @throws IOException 送信に失敗。
	 */
	private void sendScanWindow() throws IOException {
		Logger.enter(TAG);
		// Used by both normal and push scans; a push scan sends it only after its start request
		// succeeds.
		packetHandler.send(socket, "\u001b*f0S".getBytes());
		packetHandler.sendInit(socket);
		d_cStatus = TCP_SOCKET_STATUS_SCAN_WINDOW;
		Logger.exit(TAG);
	}

	/**
	 * スキャンウィンドウ指定応答受信と受信処理。
	 * 
	 * @param rcvPacketHeader 受信ヘッダ
	 * @throws IOException 受信処理に失敗
	 */
	private int readScanWindowResponse(TcpHelper.Header rcvPacketHeader) throws IOException {
		// Same decision rules as readResetResponse, with the scan window reply as the accepted
		// body.
		int result = RESULT_READ_FAILED;
		Logger.enter(TAG);

		// 応答ヘッダーの場合
		if (TcpHelper.bytesToInt(rcvPacketHeader.type) == TcpHelper
				.bytesToInt(TcpHelper.TYPE_ACK)) {
			if (this.isScanWindowAccepted(packetHandler.receiveBody(socket, rcvPacketHeader))) {
				result = RESULT_READ_SUCCESS;
			} else {
				scanResult.setResult(MFPERROR_RCVDATA);
			}
		} else if (TcpHelper.bytesToInt(rcvPacketHeader.type) == TcpHelper
				.bytesToInt(TcpHelper.TYPE_ERROR)
				&& !packetHandler.exchange(socket, rcvPacketHeader)) {
			scanResult.setResult(MFPERROR_RCVDATA);
		} else {
			result = RESULT_READ_AWAIT;
		}
		Logger.exit(TAG);
		return result;

	}

	/**
	 * スキャンウィンドウ指定応答Bodyの判定。
	 * 
	 * @param body 判定対象BodyのByte型配列
	 * @return 判定結果。true：正常、false：異常
	 */
	private boolean isScanWindowAccepted(byte[] body) {
		boolean isAccepted = false;
		Logger.enter(TAG);
		String bodySt = new String(body);
		Logger.d(TAG, "Receive body:" + bodySt);

		// スキャンウィンドウ指定成功
		if (bodySt.equals("\u001b*s20113r1V")) {
			isAccepted = true;
		} else if (bodySt.equals("\u001b*s20113r0V")) {
			// スキャンウィンドウ指定エラー
			isAccepted = false;

		}
		Logger.exit(TAG);

		return isAccepted;
	}

	/**
	 * プッシュスキャン開始要求送信
	 * 
	 * @throws IOException
	 */
	private void sendPushScan() throws IOException {
		Logger.enter(TAG);
		// Sets PUSH_SCAN so the next header is read by readPushScanResponse.
		packetHandler.send(socket, "\u001b*w0W".getBytes());
		packetHandler.sendInit(socket);
		d_cStatus = TCP_SOCKET_STATUS_PUSH_SCAN;
		Logger.exit(TAG);
	}

	/**
	 * プッシュスキャン開始リクエスト応答
	 * 
	 * @param rcvPacketHeader 受信ヘッダ
	 * @throws IOException
	 */
	private int readPushScanResponse(TcpHelper.Header rcvPacketHeader) throws IOException {
		int result = RESULT_READ_FAILED;
		Logger.enter(TAG);

		// Reads the flag directly, so a cancel that arrives after the pass began still returns
		// EVENT_CANCEL here; handlePushScan treats it like the polled cancel.
		if (isScanCanceled) {
			result = EVENT_CANCEL;
		} else if (TcpHelper.bytesToInt(rcvPacketHeader.type) == TcpHelper
				.bytesToInt(TcpHelper.TYPE_ACK)) {
			// body部分を取得して判定
			switch (parsePushScanBody(packetHandler.receiveBody(socket,
					rcvPacketHeader))) {
			// Code 0, meaning the failure body or any unmatched body, leaves RESULT_READ_FAILED.
			case 0:
				break;
			case 1:
				result = RESULT_READ_START_PUSH_SCAN_SUCCESS;
				break;
			case 2:
				result = RESULT_READ_START_PUSH_SCAN_HW_ERROR;
				break;
			case 3:
				result = RESULT_READ_START_PUSH_SCAN_FW_ERROR;
				break;
			default:
				result = RESULT_READ_AWAIT;
				break;
			}
		} else if (TcpHelper.bytesToInt(rcvPacketHeader.type) == TcpHelper
				.bytesToInt(TcpHelper.TYPE_ERROR)
				&& !packetHandler.exchange(socket, rcvPacketHeader)) {
			scanResult.setResult(MFPERROR_RCVDATA);
		} else {
			result = RESULT_READ_AWAIT;
		}

		Logger.exit(TAG);
		return result;

	}

	/**
	 * プッシュスキャン開始リクエスト応答Bodyの判定。
	 * 
	 * @return 0：失敗、1：成功、2：Hwエラー、3：Fwエラー
	 */
	private int parsePushScanBody(byte[] body) {
		// An unknown body falls through to 0, the same result as an explicit failure reply.
		int result = 0;
		Logger.enter(TAG);
		String bodySt = new String(body);
		Logger.d(TAG, "Receive body:" + bodySt);

		if (bodySt.equals("\u001b*s20101r0V")) {
			// プッシュスキャン開始リクエスト失敗
			result = 0;
		} else if (bodySt.equals("\u001b*s20101r1V")) {
			// プッシュスキャン開始リクエスト成功
			result = 1;
		} else if (bodySt.equals("\u001b*s20101r2V")) {
			// プッシュスキャン開始リクエスト Hwエラー
			result = 2;
		} else if (bodySt.equals("\u001b*s20101r3V")) {
			// プッシュスキャン開始リクエスト Fwエラー
			result = 3;
		}
		Logger.exit(TAG);

		return result;
	}

	/**
	 * 画像データ転送要求送信
	 * 
	 * @throws IOException
	 */
	private void sendGetScanData() throws IOException {
		Logger.enter(TAG);
		// Unlike the other requests this is followed by sendCommand with 10 MiB instead of
		// sendInit; waitForScanData repeats only that command for later chunks.
		packetHandler.send(socket, "\u001b*w0S".getBytes());
		packetHandler.sendCommand(socket, SCAN_DATA_RECEIVE_SIZE);
		d_cStatus = TCP_SOCKET_STATUS_GET_SCAN_DATA;

		Logger.exit(TAG);
	}

	/**
	 * 続く画像データの受信準備。
	 * 
	 * @throws IOException
	 */
	private void waitForScanData() throws IOException {
		Logger.enter(TAG);
		packetHandler.sendCommand(socket, SCAN_DATA_RECEIVE_SIZE);
		Logger.exit(TAG);

	}

	/**
	 * 画像データ転送の受信処理。
	 * 
	 * 画像データはファイルに書き込み、EOID受信時はページ終了の状態を判定する。
	 * 
	 * @param rcvPacketHeader 受信ヘッダ
	 * @throws IOException
	 */
	private int readScanData(TcpHelper.Header rcvPacketHeader) throws IOException {
		int result = RESULT_READ_AWAIT;
		Logger.enter(TAG);

		int totalRead = 0;
		int totalReadForWrite = 0;
		int lengthToRead = 0;
		// The header length includes the header itself; a length of 20492 leaves 20480 data bytes,
		// read and written in chunks of 8192, 8192 and 4096.
		if (TcpHelper.bytesToInt(rcvPacketHeader.type) == TcpHelper
				.bytesToInt(TcpHelper.TYPE_ACK)) {
			// ヘッダーを除いた部分が画像データ
			totalReadForWrite = TcpHelper.bytesToInt(rcvPacketHeader.length)
					- HEADER_SIZE;
			while (totalRead < totalReadForWrite) {
				lengthToRead = BUFFER_BLOCK_SIZE;
				if (totalRead + lengthToRead > totalReadForWrite) {
					lengthToRead = totalReadForWrite - totalRead;
				}
				// The returned array replaces the scratch buffer, and only its first lengthToRead
				// bytes are written.
				d_rtBlockReadData = packetHandler.receive(socket,
						lengthToRead);
				try {
					d_fileWriter.write(d_rtBlockReadData, 0, lengthToRead);
					totalRead = lengthToRead + totalRead;
				} catch (IOException e) {
					// A write failure is rethrown as a plain IOException. execute's general catch
					// then reports it as MFPERROR_RCVDATA, not as a connection failure.
					throw new IOException("File Error.");
				}

			}

			// データ受信を待つ
			result = RESULT_READ_SCAN_DATA_CONTINUE;
		} else if (TcpHelper.bytesToInt(rcvPacketHeader.type) == TcpHelper
				.bytesToInt(TcpHelper.TYPE_ERROR)) {
			// The result stays RESULT_READ_AWAIT either way; only scanResult changes when exchange
			// fails.
			if (!packetHandler.exchange(socket, rcvPacketHeader)) {
				scanResult.setResult(MFPERROR_RCVDATA);
			}
		} else if (TcpHelper.bytesToInt(rcvPacketHeader.type) == TcpHelper
				.bytesToInt(TcpHelper.TYPE_END)) {
			// EOIDの処理
			byte[] eoidBody;
			eoidBody = packetHandler.receiveBody(socket, rcvPacketHeader);

			// A body that is not 4 bytes sets MFPERROR_RCVDATA but is still parsed, and the parsed
			// value decides the next step.
			if (eoidBody.length != 4) {
				Logger.e(TAG, "EOID is not correct format." + "["
						+ eoidBody.length + "byte received...]");
				scanResult.setResult(MFPERROR_RCVDATA);
			}
			result = parseEndOfData(eoidBody);
		}

		Logger.exit(TAG);
		return result;

	}

	/**
	 * Maps the EOID value to a read result, also writing the matching scan result for cancel and
	 * error; a page end leaves scanResult unchanged.
	 */
	private int parseEndOfData(byte[] body) throws IOException {
		int result;
		Logger.enter(TAG);

		// 0 means the page ended and 1 means the device canceled. Any other code is a data error.
		switch (TcpHelper.bytesToInt(body)) {
		case 0:
			// ページ終了
			result = RESULT_READ_SCAN_DATA_PAGE_END;
			break;
		case 1:
			scanResult.setResult(MFPERROR_CANCEL);
			result = RESULT_READ_SCAN_DATA_CANCEL;
			break;
		default:
			// ここが実行されるのは・・・EOIDのパラメータが0か1ではない場合
			scanResult.setResult(MFPERROR_RCVDATA);
			result = RESULT_READ_SCAN_DATA_ERROR;
			break;
		}

		Logger.exit(TAG);
		return result;
	}

	/**
	 * プッシュスキャン次ページデータ有無問い合わせ
	 * 
	 * @throws IOException
	 */
	public void sendNextPage() throws IOException {
		Logger.enter(TAG);
		packetHandler.send(socket, "\u001b*s20201E".getBytes());
		packetHandler.sendInit(socket);
		// The next header is read by readNextPageResponse through handleNextPage.
		d_cStatus = TCP_SOCKET_STATUS_NEXT_PAGE_DATA_AVAILABLE;
		Logger.exit(TAG);
	}

	/**
	 * プッシュスキャン次ページデータ有無問い合わせ 応答レシーブ
	 * 
	 * @param rcvPacketHeader 受信ヘッダ
	 * @throws IOException
	 */
	public int readNextPageResponse(TcpHelper.Header rcvPacketHeader) throws IOException {
		// Result 0 equals RESULT_READ_AWAIT and is returned for packets other than ACK and for
		// handled error packets; an ACK body matching neither reply gives RESULT_READ_FAILED with
		// MFPERROR_RCVDATA.
		Logger.enter(TAG);
		int result = 0;

		if (TcpHelper.bytesToInt(rcvPacketHeader.type) == TcpHelper
				.bytesToInt(TcpHelper.TYPE_ACK)) {
			// 続くデータの有無で次の状態が異なる
			result = this.parseNextPageBody(packetHandler.receiveBody(socket, rcvPacketHeader));
			if (result == RESULT_READ_FAILED) {
				scanResult.setResult(MFPERROR_RCVDATA);
			}
		} else if (TcpHelper.bytesToInt(rcvPacketHeader.type) == TcpHelper
				.bytesToInt(TcpHelper.TYPE_ERROR)
				&& !packetHandler.exchange(socket, rcvPacketHeader)) {
			scanResult.setResult(MFPERROR_RCVDATA);
			result = RESULT_READ_FAILED;
		}

		Logger.enter(TAG);

		return result;
	}

	/**
	 * プッシュスキャン次ページデータ有無問い合わせ 応答ボディのパース処理
	 * 
	 * @param bodyData 応答ボディ
	 * @throws IOException
	 */
	public int parseNextPageBody(byte[] bodyData) throws IOException {
		Logger.enter(TAG);

		int result = RESULT_READ_FAILED;
		String bodyDataString = new String(bodyData);
		Logger.d(TAG, "Receive body:" + bodyDataString);
		// Only an exact match on one of the two replies decides; any other body is
		// RESULT_READ_FAILED.
		if (bodyDataString.equals("\u001b*s20201d1V")) {
			result = RESULT_READ_NEXT_PAGE_EXIST;
		} else if (bodyDataString.equals("\u001b*s20201d0V")) {
			result = RESULT_READ_NEXT_PAGE_NONE;
		}

		Logger.exit(TAG);

		return result;
	}

	/**
	 * Builds the page file path from directory, base name, page number and extension; with base
	 * "scan" and suffix "pdf", a single-page scan gives "scan.pdf" then "scan(1).pdf", and a
	 * multi-page JPEG scan gives "scan(0).jpeg", "scan(1).jpeg".
	 */
	private void openOutputFile(MfpInfo info) throws FileNotFoundException {
		Logger.enter(TAG);

		StringBuffer saveFileName = new StringBuffer(d_rDstDir);
		saveFileName.append(d_rDstFileBase);
		// The page number is added to every multi-page file starting at (0), and to single-page
		// requests only from the second page on.
		if (scanRequest.isMultiPage()
				|| d_saveFileIdentifier > 0) {
			saveFileName.append("(");
			saveFileName.append(d_saveFileIdentifier);
			saveFileName.append(")");
		}

		// Multi-page output ignores the requested suffix and takes its extension from the output
		// format.
		if (scanRequest.isMultiPage()) {
			saveFileName.append(".");
			int format = ScanParameterSetter.getOutputFileFormat(info, scanRequest);
			if (format != FILE_FORMAT_PDF
					&& format != FILE_FORMAT_PDF_OCR) {
				saveFileName.append("jpeg");
			} else {
				saveFileName.append("pdf");
			}
		} else if (!TextUtils.isEmpty(d_rDstFileSuffix)) {
			saveFileName.append(".");
			saveFileName.append(d_rDstFileSuffix);

		}
		Logger.d(TAG, "saving:" + saveFileName.toString());
		// This overwrites any existing file of the same name. The stream stays open until the
		// page-end EOID or finishScan closes it.
		d_fileWriter = new FileOutputStream(new File((saveFileName.toString())));
		Logger.exit(TAG);
	}

	/**
	 * Reuses an existing connection for the address; otherwise tries SSL when enabled and non-SSL
	 * when SSL is disabled or its connect fails, then looks the connection up again, so null means
	 * no attempt succeeded or none was allowed.
	 */
	private ConnectionManager.TcpConnection fetchConnection(MfpInfo info) {

		ConnectionManager database = ConnectionManager.getInstance();
		ConnectionManager.TcpConnection con = database.getTcpConnection(info.ipAddr);

		if (con == null) {
			boolean result = false;
			if (info.tcp.port.sslEnable) {
				result = database.connectTcp(info, true);
			}
			if (result == false && info.tcp.port.nonSslEnable) {
				database.connectTcp(info, false);
			}

			con = database.getTcpConnection(info.ipAddr);
		}
		return con;
	}

	/**
	 * Returns 0 on success, a login error code, or -1 for an authentication type not listed; the
	 * linked-user-setting type also logs in the account only when an account id is set.
	 */
	private int checkAuthentication(MfpInfo info) {
		int authResult = -1;
		switch (info.authType) {
		case MfpInfo.AUTHENTICATION_USER:
		case MfpInfo.AUTHENTICATION_USER_AND_ACCOUNT_LINKED_ON:
		case MfpInfo.AUTHENTICATION_NON: {
			authResult = this.loginNormal(info);
		}
			break;
		case MfpInfo.AUTHENTICATION_ACCOUNT: {
			authResult = this.loginAccountOnly(info);
		}
			break;
		case MfpInfo.AUTHENTICATION_USER_AND_ACCOUNT: {
			authResult = this.loginAccountThenUser(info);
		}
			break;
		case MfpInfo.AUTHENTICATION_USER_AND_ACCOUNT_LINKED_USER_SETTING:
			if (info.accountId == null) {
				authResult = this.loginNormal(info);
			} else {
				authResult = this.loginAccountThenUser(info);
			}
			break;
		case MfpInfo.AUTHENTICATION_CUSTOMIZED: {
			authResult = this.loginCustomized(info);
		}
			break;
		default:
			break;
		}
		return authResult;
	}

	/**
	 * Mirrors the login choice of checkAuthentication, logging out the account before the user,
	 * then closes any open connection for the address whatever the logouts return.
	 */
	private void releaseConnection(MfpInfo info) {
		switch (info.authType) {
		case MfpInfo.AUTHENTICATION_USER:
		case MfpInfo.AUTHENTICATION_USER_AND_ACCOUNT_LINKED_ON:
		case MfpInfo.AUTHENTICATION_NON:
			UserLogoutFunc.logoutUser2(info);
			break;
		case MfpInfo.AUTHENTICATION_ACCOUNT: {
			AccountLogoutFunc.logout(info);
		}
			break;
		case MfpInfo.AUTHENTICATION_USER_AND_ACCOUNT:
			AccountLogoutFunc.logout(info);
			UserLogoutFunc.logoutUser2(info);
			break;
		case MfpInfo.AUTHENTICATION_USER_AND_ACCOUNT_LINKED_USER_SETTING: {
			if (info.accountId == null) {
				UserLogoutFunc.logoutUser2(info);
			} else {
				AccountLogoutFunc.logout(info);
				UserLogoutFunc.logoutUser2(info);
			}
		}
			break;
		case MfpInfo.AUTHENTICATION_CUSTOMIZED:
			CustomizedLogoutFunc.logout(info, new CustomizedLogoutFunc.Result());
			break;
		default:
			break;
		}
		ConnectionManager database = ConnectionManager.getInstance();
		ConnectionManager.TcpConnection con = database.getTcpConnection(info.ipAddr);
		if (con != null) {
			database.closeTcpConnection(info.ipAddr, con);
		}
	}

	/**
	 * Any non-zero login status becomes MFPERROR_AUTH_USER.
	 */
	private int loginNormal(MfpInfo info) {
		return UserLoginFunc.login(context, info) != 0 ? MFPERROR_AUTH_USER : 0;
	}

	private int loginAccountOnly(MfpInfo info) {
		return AccountLoginFunc.login(context, info) != 0 ? MFPERROR_AUTH_ACCOUNT : 0;
	}

	/**
	 * Logs in the user first and the account only if that succeeds, so an account failure leaves
	 * the user login for releaseConnection to undo.
	 */
	private int loginAccountThenUser(MfpInfo info) {
		int retValue = loginNormal(info);
		if (retValue == 0) {
			retValue = loginAccountOnly(info);
		}
		return retValue;
	}

	/**
	 * Both the call status and the outcome code in loginOutcome must be 0; any failure is reported
	 * as MFPERROR_AUTH_USER.
	 */
	private int loginCustomized(MfpInfo info) {
		CustomizedLoginFunc.LoginOutcome loginOutcome = new CustomizedLoginFunc.LoginOutcome();
		if (CustomizedLoginFunc.login(info, info.customizedLogin, loginOutcome) == 0
				&& loginOutcome.resultCode == 0) {
			return 0;
		}
		return MFPERROR_AUTH_USER;
	}

	/**
	 * The flag is read under the same lock that isReady writes it with.
	 */
	private boolean isCancelled() {
		synchronized (LOCK) {

			return isScanCanceled;
		}
	}

	/**
	 * Acts as the cancel request: the first call sets the flag and returns true, later calls
	 * return false; the main loop sees the flag on its next pass, and execute clears it when a run
	 * begins.
	 */
	@Override
	public boolean isReady() {

		boolean result = true;
		Logger.enter(TAG);
		synchronized (LOCK) {
			if (isScanCanceled == false) {
				isScanCanceled = true;
			}
			// すでにキャンセル処理が実行済み
			else {
				result = false;
			}
		}
		Logger.exit(TAG);
		return result;
	}

	/**
	 * Scan is refused when either permission set forbids scanning, or forbids colour scanning
	 * while the request is colour; a failed query returns false and lets the scan go on.
	 */
	private boolean isForbiddenScan(MfpInfo info) {
		int ret = 0;
		boolean isStop = false;
		UserPermissionQuery.Permissions scanPermInfo = new UserPermissionQuery.Permissions();
		AccountPermissionQuery.Permissions accountScanPermInfo = new AccountPermissionQuery.Permissions();
		ret = checkForbiddenQuery(info, scanPermInfo, accountScanPermInfo);

		if (ret == 0) {
			isStop = hasForbiddenFunction(scanPermInfo, accountScanPermInfo);
			Logger.d(TAG, "Scan is forbidden function = " + isStop);
			if (isStop == false) {
				Logger.d(TAG, "Scan is forbidden function = " + isStop
						+ " but color only.");
				isStop = isColorOnlyForbidden(scanPermInfo, accountScanPermInfo);
			}
		}
		return isStop;
	}

	/**
	 * The user query runs when a user id or customized login is set and the account query when an
	 * account id is set; when both run only the account status is returned, and with neither 0 is
	 * returned with default permission sets.
	 */
	private int checkForbiddenQuery(MfpInfo info, UserPermissionQuery.Permissions scanPermInfo,
			AccountPermissionQuery.Permissions accountScanPermInfo) {
		Logger.enter(TAG);
		int ret = 0;
		if (info.userId != null || info.customizedLogin != null) {
			ret = UserPermissionQuery.query(info, scanPermInfo);
		}
		if (info.accountId != null) {
			ret = AccountPermissionQuery.query(info, accountScanPermInfo);
		}
		Logger.exit(TAG);
		return ret;
	}

	private boolean hasForbiddenFunction(UserPermissionQuery.Permissions scanPermInfo,
			AccountPermissionQuery.Permissions accountScanPermInfo) {
		return (scanPermInfo.scanForbidden || accountScanPermInfo.scanForbidden);
	}

	private boolean isColorOnlyForbidden(UserPermissionQuery.Permissions scanPermInfo,
			AccountPermissionQuery.Permissions accountScanPermInfo) {
		boolean isColorForbidden = scanPermInfo.colorScanForbidden || accountScanPermInfo.colorScanForbidden;
		int scanMode = scanRequest.getType();
		return (scanMode == MfpScanParam.COLOR_TYPE_COLOR && isColorForbidden);
	}

	/**
	 * 用紙の有無を問い合わせるメソッド
	 */
	private int checkPaperInAdf(MfpInfo info) {
		Logger.enter(TAG);

		int userPref = scanRequest.getInputPlace();

		// A negative inquiry result is a connection failure; otherwise the ADF check runs first
		// and the paper-detected check only if it passes, e.g. input place 1 with condition 100
		// gives MFPERROR_ADF, input place 0 with 101 gives MFPERROR_PAPER.
		int paperCondition = InquirePaperInAdfFunc.inquire(info);
		int ret;

		if (paperCondition < 0) {
			ret = MFPERROR_CONNECT_FAILED;
		} else {
			ret = checkAdfPaper(userPref, paperCondition);
			if (ret == 0) {
				Logger.exit(TAG);

				ret = checkPaperDetected(userPref, paperCondition);
			}
		}
		return ret;
	}

	private int checkAdfPaper(int userPref, int paperCondition) {
		int ret = 0;
		if (userPref != 0 && paperCondition == 100) {
			Logger.d(TAG, "Paper is not in ADF, but user setting is ADF");
			ret = MFPERROR_ADF;
		}
		Logger.exit(TAG);
		return ret;
	}

	private int checkPaperDetected(int userPref, int paperCondition) {
		int ret = 0;
		if (userPref == 0
				&& (paperCondition == 101 || paperCondition == 102)) {
			ret = MFPERROR_PAPER;
			Logger.d(TAG, "detect!! Paper in Adf");
		}
		return ret;
	}

	/**
	 * Opens the connection as a side effect; execute later reuses it through ConnectionManager.
	 */
	private boolean canConnect(MfpInfo info) {
		boolean ret = true;
		if (fetchConnection(info) == null) {
			Logger.w(TAG, "cannot connect to MFP(" + info.ipAddr + ")");
			ret = false;
		}
		return ret;
	}

	/**
	 * TCP ポート (SSL / 非SSL) のいずれかが有効な場合に true を返す。
	 */
	private boolean isTcpEnabled(MfpInfo info) {
		boolean ret = false;
		// A null info, tcp or port gives false, which preCheckScan reports as
		// MFPERROR_NOT_SUPPORT.
		if (info != null && info.tcp != null && info.tcp.port != null
				&& (info.tcp.port.nonSslEnable || info.tcp.port.sslEnable)) {
			Logger.w(TAG, "Tcp Connection inhibited by MFP");
			ret = true;
		}
		return ret;
	}

	/**
	 * Connection type 1 for this product id in the profile registry is refused by checkPrecheck as
	 * MFPERROR_TCP_RESTRICTED.
	 */
	private boolean isTcpRestricted(MfpInfo profile) {
		return MfpProfileRegistry.getConnectionType(profile.productId) == 1;
	}

	/**
	 * Checks permissions, then paper, then TCP restriction, stopping at the first failure.
	 */
	private int checkPrecheck(MfpInfo info) {
		int ret;
		if (isForbiddenScan(info)) {
			ret = MFPERROR_PRECHECK_SCAN;
		} else {
			ret = checkPaperInAdf(info);
			if (ret == 0) {
				if (isTcpRestricted(info)) {
					ret = MFPERROR_TCP_RESTRICTED;
				} else {
					ret = 0;
				}
			}
		}
		return ret;
	}

	/**
	 * デバイス状態を取得する
	 */
	private int checkDeviceStatus(MfpInfo info) {
		Logger.enter(TAG);

		DeviceStatus devStatus = new DeviceStatus();
		int bindRet = jp.co.dalvolor.sdk.protocol.tcpsocketif.inquiry.InquireDeviceStatusFunc.inquire(info, devStatus);
		int ret;

		Logger.d(TAG, "devStatus.secondaryStatus = " + devStatus.secondaryStatus);
		if (bindRet == 0) {
			ret = mapDeviceStatusError(devStatus);
		} else {
			ret = MFPERROR_CONNECT_FAILED;
		}
		Logger.d(TAG, "return device Status = " + ret);
		Logger.exit(TAG);
		return ret;
	}

	/**
	 * Only a status accepted by isCodeOfCategory counts as an error: 240043 and 240044 map to
	 * their own codes and any other accepted status to MFPERROR_RCVDATA; otherwise 0 is returned.
	 */
	private int mapDeviceStatusError(DeviceStatus devStatus) {
		int ret = 0;
		boolean isError = devStatus.isCodeOfCategory(devStatus.secondaryStatus, false);
		Logger.d(TAG, "isError = " + isError);
		if (isError) {
			switch (devStatus.secondaryStatus) {
			case 240043:
				ret = MFPERROR_ALREADY_SCANNING;
				break;
			case 240044:
				ret = MFPERROR_SCAN_RETRIEVE;
				break;
			default:
				ret = MFPERROR_RCVDATA;
				break;
			}
		}
		return ret;
	}

	/**
	 * From the connection step on, the device holds an open connection and possibly a login, which
	 * execute releases when any later check fails.
	 */
	private int preCheckScan(MfpInfo info) {
		Logger.enter(TAG);
		int ret;

		if (!isTcpEnabled(info)) {
			Logger.exit(TAG);
			ret = MFPERROR_NOT_SUPPORT;
		} else if (!canConnect(info)) {
			Logger.exit(TAG);
			ret = MFPERROR_CONNECT_FAILED;
		} else if ((ret = checkAuthentication(info)) != 0) {
			Logger.exit(TAG);
		}
		// scan応答確認（同期）
		else if ((ret = checkPrecheck(info)) != 0) {
			Logger.exit(TAG);
		} else if ((ret = checkDeviceStatus(info)) != 0) {
			Logger.exit(TAG);
		} else {
			Logger.exit(TAG);
			ret = 0;
		}
		return ret;
	}

	private int checkPowerSaving(MfpInfo info, int ret) {
		Logger.enter(TAG);

		// 10507: 省電力モード
		if (ReadErrorFunc.readCurrentError2(info) == 10507) {
			Logger.d(TAG, "Mfp is in PowerSaving Mode");
			Logger.exit(TAG);
			ret = MFPERROR_POWERSAVE;
		} else {
			Logger.exit(TAG);
		}
		return ret;
	}

	/**
	 * The page file is closed first so the files are complete before collection, the error code is
	 * refined from the device error before logout, and files are collected only when the result is
	 * still 0.
	 */
	private void finishScan(MfpInfo info) {

		Logger.enter(TAG);
		// A page file left open by a broken transfer is closed here.
		if (d_fileWriter != null) {
			try {
				d_fileWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		int result = scanResult.getCode();
		// 致命的障害が発生した場合にはconnectionを捨てる
		if (result == MFPERROR_CONNECT_FAILED) {
			ConnectionManager database = ConnectionManager.getInstance();
			ConnectionManager.TcpConnection con = database.getTcpConnection(info.ipAddr);
			if (con != null) {
				database.closeTcpConnection(info.ipAddr, con);
			}
		} else {
			if (result != 0) {
				handleErrorFinish(info);

			}
			this.releaseConnection(info);
			if (scanResult.getCode() == 0) {
				result = 0;
				// For a multi-page request with a PDF temporary format, JPEG output is merged into
				// one PDF and other output formats keep result 0 without a file list; every other
				// request lists the output directory.
				if (scanRequest.isMultiPage()
						&& scanRequest.getTmpFileFormat() == FILE_FORMAT_PDF) {
					int scanFormat = ScanParameterSetter.getOutputFileFormat(info, scanRequest);
					if (scanFormat == FILE_FORMAT_JPEG) {
						result = collectMultiPage();
					}
				} else {
					result = collectSingle();
				}
				scanResult.setResult(result);
			}
			Logger.exit(TAG);
		}
	}

	private int collectMultiPage() {
		int result;
		ArrayList<String> convertedTempPdfLists = convertTempFiles();
		if (convertedTempPdfLists == null || convertedTempPdfLists.size() == 0) {
			result = MFPERROR_RCVDATA;
		} else {
			scanResult.setFileList(convertedTempPdfLists);
			result = 0;
		}
		return result;
	}

	/**
	 * Writes a failure into scanResult itself as well as returning the code, which finishScan then
	 * writes again.
	 */
	private int collectSingle() {
		int result;
		ArrayList<String> tempLists = listTempFiles();
		if (tempLists == null || tempLists.size() == 0) {
			result = MFPERROR_RCVDATA;
			scanResult.setResult(result);
		} else {
			scanResult.setFileList(tempLists);
			result = 0;
		}
		return result;
	}

	/**
	 * Refines a failed result from the device's current error number: 500 leaves it unchanged; for
	 * MFPERROR_RCVDATA or -5, 1024 gives MFPERROR_SCAN_RETRIEVE and mapErrorCode may replace it
	 * with a login error; 10507 gives MFPERROR_POWERSAVE whatever came before.
	 */
	private void handleErrorFinish(MfpInfo info) {
		int errNum = ReadErrorFunc.readCurrentError2(info);
		if (errNum == 500) {
			Logger.w(TAG,
					"### Scan is Error Finish. But Mfp does not have Error Stack ###");
		} else {
			int oldResultNum = scanResult.getCode();
			if (oldResultNum == MFPERROR_RCVDATA
					|| oldResultNum == -5) {
				if (errNum == 1024) {
					scanResult.setResult(MFPERROR_SCAN_RETRIEVE);
				}
				mapErrorCode(errNum, scanResult.getCode());
			}
			// 10507: 省電力モード
			if (errNum == 10507) {
				scanResult.setResult(MFPERROR_POWERSAVE);
			}
			Logger.e(TAG, "### Scan is Error Finish. Error Number = " + errNum
					+ " ###");
		}
	}

	/**
	 * Writes back the code passed in unless the error number maps to a login error; errNum 10008
	 * sets MFPERROR_AUTH_ACCOUNT, while errNum 1024 keeps the MFPERROR_SCAN_RETRIEVE just set.
	 */
	private void mapErrorCode(int errNum, int oldResultNum) {
		switch (errNum) {
		case 10002:
		case 10029:
			oldResultNum = MFPERROR_AUTH_USER;
			break;
		case 10008:
			oldResultNum = MFPERROR_AUTH_ACCOUNT;
			break;
		default:
			break;
		}
		scanResult.setResult(oldResultNum);

	}

}
