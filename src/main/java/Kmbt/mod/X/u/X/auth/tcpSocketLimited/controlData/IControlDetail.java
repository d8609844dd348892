/*
 * Shared contract and code tables for one input control on a customizable login screen.
 * controlInfo holds an IControlDetail and sends it widget work: building the view, reading the
 * widget back into the stored value with view2Value, copying values, enabling or disabling, and
 * checking input. The int tables give the codes used for usage, edit type, control type, language,
 * width, input characters and date-time display. controlInfo and controlBodyData compare their
 * stored codes against these, so changing a value here changes which controls are shown, read back
 * or validated.
 */
package Kmbt.mod.X.u.X.auth.tcpSocketLimited.controlData;

import android.content.Context;
import android.view.View;

public interface IControlDetail {
	// usage
	public static final int USAGE_ALL = 1;
	/**
	 * USAGE_DISPLAY shares the value 2 with controlInfo.USAGE_DEVICE. controlBodyData uses it to
	 * leave valueList unset, and controlInfo uses the same number to skip a control entirely.
	 */
	public static final int USAGE_DISPLAY = 2;
	public static final int USAGE_APP = 3;

	// editType
	public static final int EDIT_TYPE_NOMAL = 1;
	/**
	 * With EDIT_TYPE_HIDE, controlInfo builds no view, skips view2Value and reports the input
	 * check as passed. The other three edit types get a view.
	 */
	public static final int EDIT_TYPE_HIDE = 2;
	public static final int EDIT_TYPE_MANDATORY = 3;
	public static final int EDIT_TYPE_READ_ONLY = 4;

	// controlType
	public static final int CONTROL_TYPE_STRING = 1;
	/**
	 * These codes match controlInfo's CONTROL_TYPE_ values one for one, so
	 * controlBodyData.convertControlType returns the same number it is given. Codes 7 and 8 are
	 * not defined here.
	 */
	public static final int CONTROL_TYPE_NUMERIC = 2;
	public static final int CONTROL_TYPE_TOGGLE = 3;
	public static final int CONTROL_TYPE_DATE_TIME = 4;
	public static final int CONTROL_TYPE_TEXT = 5;
	public static final int CONTROL_TYPE_STATIC_SELECTION = 6;
	public static final int CONTROL_TYPE_DYNAMIC_SELECTION = 9;
	public static final int CONTROL_TYPE_SEARCH_STRING = 10;

	// language
	public static final int LANG_DEFAULT = 0;

	public static final int LANG_EN = 1;

	public static final int LANG_JA = 2;

	public static final int LANG_FR = 3;

	public static final int LANG_IT = 4;

	public static final int LANG_DE = 5;

	public static final int LANG_ES = 6;

	/**
	 * LANG_ZH_CN and LANG_ZH_TW equal TcpSocket.LANGUAGE_ZHS and LANGUAGE_ZHT (7 and 8).
	 */
	public static final int LANG_ZH_CN = 7;

	public static final int LANG_ZH_TW = 8;

	public static final int LANG_KO = 9;

	// display
	public static final int DISPLAY_TYPE_VISIBLE = 1;
	public static final int DISPLAY_TYPE_INVISIBLE = 2;

	// width
	public static final int DISPLAY_WIDTH_LARGE = 1;
	public static final int DISPLAY_WIDTH_MIDDLE = 2;
	public static final int DISPLAY_WIDTH_SMALL = 3;

	// inputChar（入力可能文字）
	public static final int INPUT_CHAR_ALL = 1;
	public static final int INPUT_CHAR_ASCII = 2;
	public static final int INPUT_CHAR_NUMERIC = 3;

	// defaultValueFlag
	public static final int DEFAULT_DISPLAY_INVALID = 1;
	public static final int DEFAULT_DISPLAY_VALID = 2;

	// timeZone
	public static final int TIME_ZONE_PLUS = 0;
	public static final int TIME_ZONE_MINUS = 1;

	// dateTimeDisplayType
	// 日時表示タイプ
	public static final int DATE_TIME_DISPLAY_TYPE1 = 1;
	public static final int DATE_TIME_DISPLAY_TYPE2 = 2;
	public static final int DATE_TIME_DISPLAY_TYPE3 = 3;
	public static final int DATE_TIME_DISPLAY_TYPE4 = 4;

	/**
	 * 表示用のビューを取得する
	 * @param context
	 *            アプリケーションコンテキスト
	 * @param title
	 * 			データTitle タイトル文字列
	 * @param message
	 * 			データTitle メッセージ文字列
	 * @return
	 * 			ビューインスタンス
	 */
	public View getView(Context context,String title,String message);

	/**
	 * 表示値コントロールの表示データを、WidgetからIControlDetailに反映する
	 */
	public void view2Value();

	/**
	 * プライベート変数を人が読める形で文字列に変換して返す。
	 * @return
	 * プライベート変数の文字列表現
	 */
	public String debOut();

	/**
	 * サブクラス内に記憶された値を文字列表現で返す。
	 * @return
	 * 値の文字列表現。
	 */
	public String getCLValue();

	
	public String getMM();
	/**
	 * 同じIControlDetailからコピーする
	 * 
	 * @param s
	 *            自分と同じクラスを実装するクラスの参照
	 */
	public boolean setCopyValue(IControlDetail s);

	/**
	 * 有効無効を制御する<br>
	 * 
	 * @param context
	 * アプリケーションコンテキスト
	 * @param enable
	 * true＝有効、false＝無効
	 */
	public void enableControl(Context context, boolean enable);
	
	/**
	 * 入力チェック処理<br>
	 * 
	 * @return 正常の場合＝true,異常の場合＝false
	 */
	public boolean checkInputValue();
		
}
