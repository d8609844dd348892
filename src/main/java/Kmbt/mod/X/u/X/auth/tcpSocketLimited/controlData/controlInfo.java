/*
 * Holds one control's metadata: usage, title, message, ID, edit type and type code, together with
 * the IControlDetail that does the widget work for it. Each method first filters by usage and edit
 * type and only then calls into the detail object. Controls with USAGE_DEVICE (2) are skipped
 * everywhere, and edit types other than normal, mandatory and read-only get no view and no
 * read-back. setData must run before any other method, because each one uses cd.
 */
package Kmbt.mod.X.u.X.auth.tcpSocketLimited.controlData;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * コントロールの状態を保持する
 */
public class controlInfo implements Serializable {
		private static final long serialVersionUID = 187265498714L;

		// controlType
		static public final int CONTROL_TYPE_STRING = 1;
		static public final int CONTROL_TYPE_NUMERIC = 2;
		static public final int CONTROL_TYPE_TOGGLE = 3;
		static public final int CONTROL_TYPE_DATETIME = 4;
		static public final int CONTROL_TYPE_TEXT = 5;
		static public final int CONTROL_TYPE_STATIC_SINGLE_SELECTION = 6;
		static public final int CONTROL_TYPE_DYNAMIC_SINGLE_SELECTION = 9;
		static public final int CONTROL_TYPE_SEARCH_STRING_SELECTION = 10;
		
		static public final int USAGE_DEVICE_APP = 1;
		/**
		 * USAGE_DEVICE equals IControlDetail.USAGE_DISPLAY (2), the code controlBodyData checks to
		 * leave a control's values out.
		 */
		static public final int USAGE_DEVICE = 2;
		static public final int USAGE_APPLICATION = 3;
		
		String title;
		String message;
		int usage;
		int titleID;
		String controlID;
		int editType;
		int controlType;

		/**
		 * The concrete class must fit controlType, because setValue casts cd by that code; a
		 * mismatch throws ClassCastException.
		 */
		IControlDetail cd;

		/**
		 * 制御情報を設定する
		 * 
		 * @param usage
		 * @param titleID
		 * @param title
		 * @param message
		 * @param controlID
		 * @param editType
		 * @param controlType
		 * @param cd
		 */
		public void setData(int usage, int titleID, String title,
				String message, String controlID, int editType, int controlType,
				IControlDetail cd) {
			this.usage = usage;
			this.titleID = titleID;
			this.title = title;
			this.message = message;
			this.controlID = controlID;
			this.editType = editType;
			this.controlType = controlType;
			this.cd = cd;
		}
		
		/**
		 * 表示用のViewを1つ作成して返す
		 * データが空の際に利用する
		 * @param context - アプリケーションコンテキスト
		 * @return View
		 */
		public View getView(Context context) {
			View result = null;
			if (this.usage == USAGE_DEVICE) {
				// 未処理
			} else if (editType == IControlDetail.EDIT_TYPE_NOMAL
					|| editType == IControlDetail.EDIT_TYPE_MANDATORY
					|| editType == IControlDetail.EDIT_TYPE_READ_ONLY) {
				// Edit types 1, 3 and 4 get a view. HIDE (2), an unknown code or device usage
				// return null, so controlBodyData adds nothing for this control.
				result = cd.getView(context, title, message);
			}
			
			// A read-only control is disabled right after its view is built. enableControl leaves
			// read-only controls alone, so it stays disabled even after enable(true).
			if (this.usage != USAGE_DEVICE && editType == IControlDetail.EDIT_TYPE_READ_ONLY) {
				cd.enableControl(context, false);
			}

			return result;

		}
		
		/**
		 * 表示用のViewを1つ作成して返す
		 * @param context - アプリケーションコンテキスト
		 * @return View
		 */
		public View getView(Context context,ArrayList<String> valueList) {
			View result = null;
			if (this.usage == USAGE_DEVICE) {
				// 未処理
			} else if (editType == IControlDetail.EDIT_TYPE_NOMAL
					|| editType == IControlDetail.EDIT_TYPE_MANDATORY
					|| editType == IControlDetail.EDIT_TYPE_READ_ONLY) {
				// The saved value is stored in the detail before its view is built.
				setValue(valueList);
				result = cd.getView(context, title, message);
			}
			
			if (this.usage != USAGE_DEVICE && editType == IControlDetail.EDIT_TYPE_READ_ONLY) {
				cd.enableControl(context, false);
			}

			return result;

		}
		
		/**
		 * 外部データを適切なフォーマットに変換し、該当オブジェクトを探し出して値を設定します。
		 * 
		 * @param valueList，外部から渡された文字列リスト
		 */
		public void setValue(ArrayList<String> valueList) {
			// Only the first element is used, and an empty list throws IndexOutOfBoundsException.
			// An unknown type code leaves the value unchanged, and the text type uses setData in
			// place of setValue.
			switch (controlType) {
			case CONTROL_TYPE_STRING:
				((stringControl) cd).setValue(valueList.get(0));
				break;
			case CONTROL_TYPE_NUMERIC:
				((numericControl) cd).setValue(Integer.valueOf(valueList.get(0)));
				break;
			case CONTROL_TYPE_TOGGLE:
				((toggleControl) cd).setValue(valueList.get(0));
				break;
			case CONTROL_TYPE_DATETIME:
				((dateTimeControl) cd).setValue(valueList.get(0));
				break;
			case CONTROL_TYPE_TEXT:
				((textControl) cd).setData(valueList.get(0));
				break;
			case CONTROL_TYPE_STATIC_SINGLE_SELECTION:
				((staticSingleSelectionControl) cd).setValue(valueList.get(0));
				break;
			case CONTROL_TYPE_DYNAMIC_SINGLE_SELECTION:
				((dynamicSingleSelectionControl) cd).setValue(valueList.get(0));
				break;
			case CONTROL_TYPE_SEARCH_STRING_SELECTION:
				((searchStringControl) cd).setValue(valueList.get(0));
				break;
			}
		}

		/**
		 * 表示値コントロールの表示値を内部変数に反映する。
		 */
		public void view2Value() {
			if (this.usage == USAGE_DEVICE) {
				// 未処理
			} else// 表示対象
			if (editType == IControlDetail.EDIT_TYPE_NOMAL
					|| editType == IControlDetail.EDIT_TYPE_MANDATORY
					|| editType == IControlDetail.EDIT_TYPE_READ_ONLY) {
				// The read-back runs for edit types 1, 3 and 4 only, the same ones that got a
				// view, so hidden and device controls keep their stored values.
				cd.view2Value();
			}
		}

		
		/**
		 * カスタマイズログイン画面からカスタム値を抜出す。<br>
		 * @return カスタマイズログインの値を1つ含むリスト
		 */
		public List<String> getCLValueList() {
			// Always a one-element list holding the detail's current value, which
			// getCustomizedLoginInfo uses as ScreenInfo.valueList.
			ArrayList<String> retList = new ArrayList<String>();
			retList.add( cd.getCLValue());
			return retList;
		}
		
		/**
		 * 有効無効を制御する
		 * @param context
		 * アプリケーションコンテキスト
		 * @param enable
		 * true：有効、false：無効
		 */
		public void enableControl(Context context,boolean enable) {
			if (this.usage == USAGE_DEVICE) {
				// 未処理
			} else// 表示対象
			if (editType == IControlDetail.EDIT_TYPE_NOMAL
					|| editType == IControlDetail.EDIT_TYPE_MANDATORY) {
				// Only normal and mandatory controls change state, which keeps read-only controls
				// disabled.
				cd.enableControl(context,enable);
			}

		}
		
		/**
		 * 入力チェック
		 * @return
		 * true = OK
		 */
		public boolean checkInputValue(){
			// Device and hidden controls keep this default and count as passing.
			boolean noErr = true;
			
			if (this.usage == USAGE_DEVICE) {
				// 操作が発生しないので入力チェックも必要無し
			} else {
				if (editType == IControlDetail.EDIT_TYPE_NOMAL
						|| editType == IControlDetail.EDIT_TYPE_MANDATORY
						|| editType == IControlDetail.EDIT_TYPE_READ_ONLY) {
				// TextUtils.isEmpty treats both null and "" as empty, so a mandatory control with
				// no value fails here without the detail's own check being called. Any other
				// control that is shown is judged by cd.checkInputValue alone.
				if( editType == IControlDetail.EDIT_TYPE_MANDATORY &&  //必須項目 AND
						TextUtils.isEmpty(cd.getCLValue())){           //設定値なし
					noErr = false;
				}else{
					noErr = cd.checkInputValue();//必須項目で値があるか、または任意項目で値があるが入力チェックがOKか
				}
				} else {
					//EDIT_TYPE_HIDE系は無視されるのでチェック無しでOK
				}
			}
			
			return noErr;
		}

};
