/*
 * Holds one print job's settings, connection target and credentials, and turns the settings into
 * PJL header text. A Builder creates the instance and fills each setting through an enable flag
 * plus a value. Given an MfpInfo, the Builder also picks the target address and the user. The
 * built object is read back through getters: PjlHeaderWriter reads it when getPjlHeaderData runs,
 * and PrintExecutor reads the print file name and stores a context on it. User name and password
 * fall back to values read from DeviceInfo when none are set.
 */
package jp.co.dalvolor.sdk.print;

import java.net.InetSocketAddress;
import java.net.UnknownHostException;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.MfpParamBase;
import jp.co.dalvolor.sdk.common.MfpSettingAutoManual;
import jp.co.dalvolor.sdk.common.MfpSettingBoolean;
import jp.co.dalvolor.sdk.common.MfpSettingInteger;
import jp.co.dalvolor.sdk.common.OapRawPortInfo;
import jp.co.dalvolor.sdk.print.pjl.PjlHeaderWriter;
import jp.co.dalvolor.sdk.util.DeviceInfo;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.PjlData;
import jp.co.dalvolor.sdk.util.RemoteAddress;
import jp.co.dalvolor.sdk.util.UserInfo;

public class MfpPrintParam extends MfpParamBase {
	private final static String CLASSNAME = MfpPrintParam.class.getSimpleName();
	
	/**
	 * Created in the constructor and filled by Builder.pageSelect with an all-pages flag and a
	 * start and end page.
	 */
	private MfpPrintSettingPageSelect paramPageSelect;
	
	/**
	 * Each setting object below is created once in the constructor and never reassigned, so the
	 * getters and Builder calls always work on the same instances. Each one carries an enable flag
	 * next to its value.
	 */
	private MfpSettingInteger	paramPrintType;		// 印刷タイプ
	private MfpSettingInteger	paramPaperDirection;	// 紙の向き
	private MfpSettingAutoManual	paramZoom;			// 縮小/拡大
	private MfpSettingInteger	paramFeedTray;		// 給紙トレイ
	private MfpSettingInteger	paramPaperType;		// 用紙種類
	private MfpSettingInteger	paramCirculation;	// 丁合
	private MfpSettingBoolean	paramSort;			// ソート
	private MfpSettingBoolean	paramShift;			// シフト
	private MfpSettingBoolean	param180Turn;		// 180°回転
	private MfpSettingBoolean	paramBlankCheck;	// 白紙時排出
	private MfpSettingInteger	paramPrintKind;		// 冊子印刷種類
	private MfpSettingInteger	paramBinding;		// 冊子印刷とじ方向
	private MfpSettingInteger	paramStaple;		// 後処理ステープル
	private MfpSettingBoolean	paramHalfFold;		// 後処理中折れ
	private MfpSettingInteger	paramPunch;			// 後処理パンチ
	private MfpSettingInteger	paramFold;			// 後処理折り
	private MfpSettingInteger	paramOutputTray;	// 排紙トレイ
	private MfpSettingInteger	paramFitInSide;		// 内側にフィット
	private MfpSettingInteger 	paramColorChoice;	// カラー選択
	private MfpSettingInteger	paramColorSet;		// カラー設定
	private MfpSettingInteger	paramNup;			// 面付け
	private MfpSettingInteger	paramNupOrder;		// 面付け配置
	private MfpSettingBoolean	paramNupBorder;		// 面付け境界線
	
	/**
	 * Plain strings with no default: they stay null until their setters run. PrintExecutor rejects
	 * a null or empty print file name.
	 */
	private String printJobName;
	private String printFileName;
	private String driverJobId;
	/**
	 * These are set only through Builder.securityPrint and Builder.encryptKey, and stay null
	 * otherwise.
	 */
	private String mSecurityPrintId;
	private String mSecurityPrintPassword;
	private String mEncryptKey;

	/**
	 * Private, so instances come only from Builder. It makes every setting object non-null, which
	 * the Builder setters and the getters depend on, since they call into these objects without
	 * null checks.
	 */
	private MfpPrintParam(){
		Logger.enter(CLASSNAME);
		paramPrintType 		= new MfpSettingInteger();
		paramPaperDirection = new MfpSettingInteger();
		paramZoom			= new MfpSettingAutoManual();
		paramFeedTray		= new MfpSettingInteger();
		paramPaperType		= new MfpSettingInteger();
		paramCirculation	= new MfpSettingInteger();
		paramSort			= new MfpSettingBoolean();
		paramShift			= new MfpSettingBoolean();
		param180Turn		= new MfpSettingBoolean();
		paramBlankCheck		= new MfpSettingBoolean();
		paramPrintKind		= new MfpSettingInteger();
		paramBinding		= new MfpSettingInteger();
		paramStaple			= new MfpSettingInteger();
		paramHalfFold		= new MfpSettingBoolean();
		paramPunch			= new MfpSettingInteger();
		paramFold			= new MfpSettingInteger();
		paramOutputTray		= new MfpSettingInteger();
		paramFitInSide		= new MfpSettingInteger();
		paramColorChoice    = new MfpSettingInteger();
		paramColorSet       = new MfpSettingInteger();
		paramNup			= new MfpSettingInteger();
		paramNupOrder		= new MfpSettingInteger();
		paramNupBorder		= new MfpSettingBoolean();
		paramPageSelect		= new MfpPrintSettingPageSelect();
		Logger.exit(CLASSNAME);
	}
	
	 /**
	  * Returns null when no remote was set, for example when Builder(MfpInfo) found no enabled raw
	  * port. Otherwise it delegates to RemoteAddress with the fixed arguments shown.
	  */
	 public InetSocketAddress getSocketAddress() {
		 Logger.enter(CLASSNAME);
		 InetSocketAddress ret = null;
		 if( this.remote != null){
			 ret = this.remote.getSocketAddress(2, true);
		 }
		 Logger.exit(CLASSNAME);
		 return ret;
	 }
	 
	 /**
	  * Prefers the name held in mUserInfo. When there is no UserInfo, or its name is null or
	  * empty, the value is DeviceInfo's getVisibility(), read on a fresh DeviceInfo after
	  * isSupported() is called and its result ignored.
	  */
	 public String getUserName() {
		 Logger.enter(CLASSNAME);
		 String ret = null;
		 if (this.mUserInfo != null) {
			 ret = this.mUserInfo.getUserName();
		 }

		 if (ret == null || ret.length() == 0) {
			 // ユーザ名未入力時
			 DeviceInfo devInfo = new DeviceInfo();

			 devInfo.isSupported();
			 ret = devInfo.getVisibility();
		 }
		 Logger.exit(CLASSNAME);
		 return ret;
	 }
	 
	 public String getUserPassword() {
		 Logger.enter(CLASSNAME);
		 String strPassword;
		 // The comparison ignores case, so "PUBLIC" and "public" as user names both get the fixed
		 // password literal instead of any stored password.
		 if (getUserName().toLowerCase().equals("public")) {
			 strPassword = "Public";
		 }
		 else {
			 strPassword = (this.mUserInfo != null) ? this.mUserInfo.getUserPassword() : null;

			 // Only null triggers the serial-number fallback; an empty stored password is returned
			 // as it is.
			 if (strPassword == null) {
				 // パスワードが設定されていない場合シリアル番号を使用する
				 DeviceInfo devInfo = new DeviceInfo();

				 devInfo.isSupported();
				 strPassword = devInfo.getSerialNumber();
			 }
		 }
		 Logger.exit(CLASSNAME);
		 return strPassword;
	 }

	 public String getPrintJobName(){
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return printJobName;
	 }
	 
	 public String getPrintFileName(){
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return printFileName;
	 }
	 
	 public String getDriverJobId(){
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return driverJobId;
	 }
	 
	 /**
	  * Builds the header from scratch on every call: PjlHeaderWriter fills a new PjlData from this
	  * object's current settings, so changes made after build() show up here.
	  */
	 public String getPjlHeaderData() {
		 Logger.enter(CLASSNAME);
		 PjlData pjlData = new PjlData();
		 PjlHeaderWriter.write(this, pjlData);
		 String ret = pjlData.getText();
		 Logger.exit(CLASSNAME);
		 return ret;
	 }

	 /**
	  * Static and works on the caller's PjlData. It appends the footer there and returns getText()
	  * of that whole object, not a separate footer string. PjlDataWriter.getFooter instead starts
	  * from an empty PjlData.
	  */
	 public static String getPjlFooterData(PjlData pjlData) {
		 Logger.enter(CLASSNAME);
		 pjlData.appendFooter();
		 String ret = pjlData.getText();
		 Logger.exit(CLASSNAME);
		 return ret;
	 }

	 /**
	  * 印刷ジョブ名を指定する。
	  *
	  * @param jobName 印刷ジョブ名
	  */
	 public void setPrintJobName(String jobName){
		 Logger.enter(CLASSNAME);
		 this.printJobName = jobName;
		 Logger.exit(CLASSNAME);
	 }
	 
	 /**
	  * 印刷ファイル名をセットする
	  * @param fileName ファイル名
	  */
	 public void setPrintFileName(String fileName){
		 Logger.enter(CLASSNAME);
		 this.printFileName = fileName;
		 Logger.exit(CLASSNAME);
	 }
	 
	 /**
	  * ドライバーJOBID
	  * @param id ドライバーJOBID
	  */
	 public void setDriverJobId(String id){
		 Logger.enter(CLASSNAME);
		 this.driverJobId = id;
		 Logger.exit(CLASSNAME);
	 }
	 
	 /**
	  * The setting getters return the live field objects, not copies. Through them a caller can
	  * reach settings that Builder has no method for: zoom, paper type, 180° turn, blank check,
	  * fold, output tray and fit-inside.
	  */
	 public MfpSettingInteger getParamPrintType() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramPrintType;
	 }

	 public MfpSettingInteger getParamPaperDirection() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramPaperDirection;
	 }

	 public MfpSettingAutoManual getParamZoom() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramZoom;
	 }

	 public MfpSettingInteger getParamFeedTray() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramFeedTray;
	 }

	 public MfpSettingInteger getParamPaperType() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramPaperType;
	 }

	 public MfpSettingInteger getParamCirculation() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramCirculation;
	 }

	 public MfpSettingBoolean getParamSort() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramSort;
	 }

	 public MfpSettingBoolean getParamShift() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramShift;
	 }

	 public MfpSettingBoolean getParam180Turn() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return param180Turn;
	 }

	 public MfpSettingBoolean getParamBlankCheck() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramBlankCheck;
	 }

	 public MfpSettingInteger getParamPrintKind() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramPrintKind;
	 }

	 public MfpSettingInteger getParamBinding() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramBinding;
	 }

	 public MfpSettingInteger getParamStaple() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramStaple;
	 }

	 public MfpSettingBoolean getParamHalfFold() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramHalfFold;
	 }

	 public MfpSettingInteger getParamPunch() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramPunch;
	 }

	 public MfpSettingInteger getParamFold() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramFold;
	 }

	 public MfpSettingInteger getParamOutputTray() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramOutputTray;
	 }

	 public MfpSettingInteger getParamFitInSide() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramFitInSide;
	 }

	 public MfpSettingInteger getParamColorChoice() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramColorChoice;
	 }

	 public MfpSettingInteger getParamColorSet() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramColorSet;
	 }

	 public MfpSettingInteger getParamNup() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramNup;
	 }

	 public MfpSettingInteger getParamNupOrder() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramNupOrder;
	 }

	 public MfpSettingBoolean getParamNupBorder() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramNupBorder;
	 }

	 public MfpPrintSettingPageSelect getParamPageSelect() {
		 Logger.enter(CLASSNAME);
		 Logger.exit(CLASSNAME);
		 return paramPageSelect;
	 }
	 
	 /**
	  * Unlike the other getters, these three do not log entry or exit.
	  */
	 public String getParamSecurityPrintId(){
		 return mSecurityPrintId;
	 }
	 
	 public String getParamSecurityPrintPassword(){
		 return mSecurityPrintPassword;
	 }

	 public String getEncryptKey(){
		 return mEncryptKey;
	 }

	 /**
	  * Each Builder wraps exactly one MfpPrintParam, created in its constructor. build() returns
	  * that same instance, so calls made after build() still change the returned object, and
	  * repeated build() calls return the same object.
	  */
	 public static class Builder{
		private MfpPrintParam param;

		public Builder(){
			param = new MfpPrintParam();
		}

		/**
		 * For the device mfpInfo: the job goes to its first enabled raw print port, as its user.
		 */
		public Builder(MfpInfo mfpInfo){
			this();
			param.mfpInfo = mfpInfo;
			param.mUserInfo = new UserInfo(mfpInfo.userId, mfpInfo.pass);
			for (OapRawPortInfo port : mfpInfo.rawPortList) {
				// The remote is set at most once: after one enabled port yields an address, later
				// enabled ports are skipped. Disabled ports never count. If none succeeds, remote
				// stays null.
				if (port.isEnabled && param.remote == null) {
					try {
						param.remote = new RemoteAddress(mfpInfo.ipAddr, port.portNo);
					} catch (UnknownHostException e) {
						e.printStackTrace();
					}
				}
			}
		}

		public MfpPrintParam build(){
			return param;
		}

		/**
		 * Every Builder setting method follows this pattern: store the enable flag, then the
		 * value, then return this for chaining. setValue is called even when isEnable is false.
		 */
		public Builder printType(boolean isEnable, int printType){
			param.paramPrintType.setIsEnable(isEnable);
			param.paramPrintType.setValue(printType);
			return this;
		}


		public Builder paperDirection(boolean isEnable, int paperDirection){
			param.paramPaperDirection.setIsEnable(isEnable);
			param.paramPaperDirection.setValue(paperDirection);
			return this;
		}

		public Builder feedTray(boolean isEnable, int feedTray){
			param.paramFeedTray.setIsEnable(isEnable);
			param.paramFeedTray.setValue(feedTray);
			return this;
		}

		public Builder circulation(boolean isEnable, int paramCirculation){
			if(param == null){
				Logger.error("hoge", "mMfpPrintParam == null");
			}else{
				if(param.paramCirculation == null){
					Logger.error("hoge", "mMfpPrintParam.paramCirculation == null");
				}
			}
			param.paramCirculation.setIsEnable(isEnable);
			param.paramCirculation.setValue(paramCirculation);
			return this;
		}

		public Builder sort(boolean isEnable, boolean sort){
			param.paramSort.setIsEnable(isEnable);
			param.paramSort.setValue(sort);
			return this;
		}

		public Builder shift(boolean isEnable, boolean paramShift){
			param.paramShift.setIsEnable(isEnable);
			param.paramShift.setValue(paramShift);
			return this;
		}

		public Builder printKind(boolean isEnable, int paramPrintKind){
			param.paramPrintKind.setIsEnable(isEnable);
			param.paramPrintKind.setValue(paramPrintKind);
			return this;
		}

		public Builder binding(boolean isEnable, int paramBinding){
			param.paramBinding.setIsEnable(isEnable);
			param.paramBinding.setValue(paramBinding);
			return this;
		}

		public Builder staple(boolean isEnable, int paramStaple){
			param.paramStaple.setIsEnable(isEnable);
			param.paramStaple.setValue(paramStaple);
			return this;
		}

		public Builder halfFold(boolean isEnable, boolean paramHalfFold){
			param.paramHalfFold.setIsEnable(isEnable);
			param.paramHalfFold.setValue(paramHalfFold);
			return this;
		}

		public Builder punch(boolean isEnable, int paramPunch){
			param.paramPunch.setIsEnable(isEnable);
			param.paramPunch.setValue(paramPunch);
			return this;
		}

		public Builder colorChoice(boolean isEnable, int paramColorChoice){
			param.paramColorChoice.setIsEnable(isEnable);
			param.paramColorChoice.setValue(paramColorChoice);
			return this;
		}

		public Builder colorSet(boolean isEnable, int paramColorSet){
			param.paramColorSet.setIsEnable(isEnable);
			param.paramColorSet.setValue(paramColorSet);
			return this;
		}

		public Builder nup(boolean isEnable, int paramNup){
			param.paramNup.setIsEnable(isEnable);
			param.paramNup.setValue(paramNup);
			return this;
		}

		public Builder nupOrder(boolean isEnable, int paramNupOrder){
			param.paramNupOrder.setIsEnable(isEnable);
			param.paramNupOrder.setValue(paramNupOrder);
			return this;
		}

		public Builder nupBorder(boolean isEnable, boolean paramNupBorder){
			param.paramNupBorder.setIsEnable(isEnable);
			param.paramNupBorder.setValue(paramNupBorder);
			return this;
		}

		/**
		 * all, start and end go to setData without checks here, so any range rules rest with
		 * MfpPrintSettingPageSelect.
		 */
		public Builder pageSelect(boolean isEnable, boolean all, int start, int end){
			param.paramPageSelect.setIsEnable(isEnable);
			param.paramPageSelect.setData(all, start, end);
			return this;
		}

		/**
		 * The id and password are stored unchanged and read back through getParamSecurityPrintId
		 * and getParamSecurityPrintPassword.
		 */
		public Builder securityPrint(boolean enable, String user, String password){
			param.mSecurityPrintId = user;
			param.mSecurityPrintPassword = password;
			return this;
		}

		  public Builder encryptKey(String encryptKey){
			  param.mEncryptKey = encryptKey;
			  return this;
		  }
	 }
}
