package jp.co.dalvolor.sdk.protocol.tcpsocketif.getoptionalfunction;

import java.io.Serializable;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;

/**
 * OptionalFunctionを取得する機能
 *
 */
public class  GetOptionalFunctionFunc extends BaseTcpSocketFunc {

	
	/**
	 * OptionalFunctionを取得する
	 * 
	 * @param mfpInfo
	 * 	  MfpInfo
	 * @param outOptionalFunction
	 * 	  取得結果の格納先
	 * @return 処理結果
	 */
	public static int getOptionalFunction(MfpInfo mfpInfo, OptionalFunction outOptionalFunction) {

		// mfpInfoをチェック
		if (outOptionalFunction == null || !BaseTcpSocketFunc.isValidMfpInfo(mfpInfo)) {
			Logger.d("GetOptionalFunctionFunc", "param Error");
			// Rejected before the version check or any connection, so the holder is untouched.
			return -1;
		}

		// ブロッキング実行
		return createTask(mfpInfo).execute(true, outOptionalFunction);
	} 


	/**
	 * GetOptionalFunctionTaskを作成して返す
	 * 
	 * @param mfpInfo
	 *            マルチファンクションプリンタの情報
	 * @return GetOptionalFunctionTask
	 */
	private static GetOptionalFunctionTask createTask(MfpInfo mfpInfo) {
		// Task作成
		GetOptionalFunctionRequest request 
							= new GetOptionalFunctionRequest();
		GetOptionalFunctionResult result 
							= new GetOptionalFunctionResult();
		GetOptionalFunctionTask task
							= new GetOptionalFunctionTask(request, result);
		task.setMfpInfo(mfpInfo);
		return task;
	}


	/**
	 * 非同期処理用リスナー <BR>
	 * OptionalFunctionが取得できなかった場合は、OptionalFunction=nullで呼ばれる。
	 */
	public interface Listener 
	{
		/**
		 * 処理完了時にこの関数が呼ばれる 
		 * 
		 * @param optionalFunction 
		 *		取得したOptionalFunction。取得できなかった場合はnull<BR>
		 */
		public void onResult(OptionalFunction optionalFunction);
	}

	
	/**
	 * Fields are written only when a payload was extracted. Otherwise they keep what the caller
	 * set, which is false for a new object.
	 */
	public static class OptionalFunction implements Serializable{
		
		/**
		 * Serializable 
		 * 
		 */
		private static final long serialVersionUID = 1483618319991978821L;
		
		/**
		 * PDF機能サポート状態<BR>
		 * true:OK<BR>
		 * false:NG 
		 */
		public boolean isPdfSupport				= false;
		
		/**
		 * TIFF機能サポート状態<BR>
		 * true:OK<BR>
		 * false:NG 
		 */
		public boolean isTiffSupport			= false;
		
		/**
		 * CompactPDF機能サポート状態<BR>
		 * true:OK<BR>
		 * false:NG 
		 */
		public boolean isCompactPDFSupport		= false;
		
		/**
		 * XPS機能サポート状態<BR>
		 * true:OK<BR>
		 * false:NG 
		 */
		public boolean isXPSSupport				= false;
		
		/**
		 * CompactXPS機能サポート状態<BR>
		 * true:OK<BR>
		 * false:NG 
		 */
		public boolean isCompactXPSSupport		= false;
		
		/**
		 * PPTX機能サポート状態<BR>
		 * true:OK<BR>
		 * false:NG 
		 */
		public boolean isPPTXSupport			= false;
		
		/**
		 * DOCX機能サポート状態<BR>
		 * true:OK<BR>
		 * false:NG 
		 */
		public boolean isDOCXSupport			= false;
		
		/**
		 * XLSX機能サポート状態<BR>
		 * true:OK<BR>
		 * false:NG 
		 */
		public boolean isXLSXSupport			= false;
		
		/**
		 * JPEG機能サポート状態<BR>
		 * true:OK<BR>
		 * false:NG 
		 */
		public boolean isJPEGSupport			= false;
		
		
		/**
		 * RAW機能サポート状態<BR>
		 * true:OK<BR>
		 * false:NG 
		 */
		public boolean isRAWSupport				= false;
	}
}
