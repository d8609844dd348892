/*
 * Holds the display language and the ordered list of controlInfo entries that make up one
 * customized login screen. getAllView adds each control's view to a parent ViewGroup, with
 * separators between them, and can prefill values from saved ScreenInfo entries either by position
 * or by control ID. view2Value copies on-screen edits into each control's detail object, and
 * getCustomizedLoginInfo then turns the list into a CustomizedLoginInfo. That result holds one
 * ScreenInfo per control, with null in place of any control that fails its input check. setData
 * must run first, because every other method reads the control list.
 */
package Kmbt.mod.X.u.X.auth.tcpSocketLimited.controlData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalrera.pagescopemobile.ui.R;

import java.io.Serializable;
import java.util.ArrayList;

import jp.co.dalvolor.sdk.common.CustomizedLoginInfo;
import jp.co.dalvolor.sdk.common.ScreenInfo;

/**
 * アプリ固有の認証画面を管理するリスト
 */
public class controlBodyData implements Serializable {
	private static final long serialVersionUID = 187265498714L;
	/**
	 * Copied unchanged into CustomizedLoginInfo.lang.
	 */
	int lang;
	int size;
	/**
	 * This list is null until setData runs, and each method that walks it throws
	 * NullPointerException before then.
	 */
	ArrayList<controlInfo> control;
	
	/**
	 * If any control's ID appears in this set, the three-argument getAllView matches saved entries
	 * by ID for the whole list instead of by position.
	 */
	private static final ArrayList<String> sIdArrayOfErie = new ArrayList<String>(); 
	static {
		sIdArrayOfErie.add("BioGrpNo");
		sIdArrayOfErie.add("ExtSvrName");
		sIdArrayOfErie.add("PINCode");
		sIdArrayOfErie.add("PrjName");
		sIdArrayOfErie.add("PrjPass");
		sIdArrayOfErie.add("UsrName");
		sIdArrayOfErie.add("UsrPass");
	};

	/**
	 * 表示言語の設定
	 * 
	 * @param lang
	 *            セットする表示言語
	 */
	public void setLang(int lang) {
		this.lang = lang;
	}

	public void setData(int size, ArrayList<controlInfo> control) {
		this.size = size;
		this.control = control;
	}

	public View getAllView(ViewGroup parent, Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A separator follows a view only when that view is non-null and it is not the last
		// control. If the last control yields no view, the separator after the control before it
		// stays at the end. For example, with three controls where the third returns null, the
		// layout ends with a separator.
		int controlCount = this.control.size();
		for (int i = 0; i < controlCount; i++) {
			controlInfo data = control.get(i);
			View view = data.getView(context);
			if (view != null) {
				parent.addView(view);
				
				if (i < controlCount - 1) {
					LinearLayout separator = (LinearLayout) inflater.inflate(
							R.layout.select_mfp_custom_separator, null);
					parent.addView(separator);
				}
			}
		}

		return parent;
	}
	
	public View getAllView(ViewGroup parent, Context context, ArrayList<ScreenInfo> loginScreenInfo) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		int controlCount = this.control.size();
		// This is decided once for the whole list, so a single matching ID switches every control
		// to ID matching.
		boolean hasControlID = hasControlIdOfErie();
		for (int i = 0; i < controlCount; i++) {
			controlInfo aControlInfo = control.get(i);
			
			View view;
			if( hasControlID ) {
				view = getViewOnSomeErieId(context, i, loginScreenInfo, aControlInfo);
			} else {
				view = getViewOnNoErieId(context, i, loginScreenInfo, aControlInfo);
			}
			
			if (view != null) {
				parent.addView(view);
				
				if (i < controlCount - 1) {
					LinearLayout separator = (LinearLayout) inflater.inflate(
							R.layout.select_mfp_custom_separator, null);
					parent.addView(separator);
				}
			}
		}

		return parent;
	}



	private View getViewOnNoErieId(Context context, int i,
			ArrayList<ScreenInfo> loginScreenInfo, controlInfo aControlInfo) {
		View view = null;
		// Matching here is by position: with 3 saved entries, the fourth control (i = 3) gets no
		// view and is left off the screen entirely.
		if(loginScreenInfo.size() > i) {
			view = aControlInfo.getView(context, loginScreenInfo.get(i).valueList);
		}
		return view;
	}

	private View getViewOnSomeErieId(Context context, int i,
			ArrayList<ScreenInfo> loginScreenInfo, controlInfo aControlInfo) {
		View view = null;
		// Matching by ID, the index plays no part: with 3 saved entries, the fourth control still
		// gets its view, prefilled if its ID is saved.
		ScreenInfo aScreenInfo = getScreenInfoByControlId(aControlInfo, loginScreenInfo);

		// When no saved entry has this ID, the control is built as if there were no data.
		if(aScreenInfo == null ) {
			view = aControlInfo.getView(context);
		} else {
			view = aControlInfo.getView(context, aScreenInfo.valueList);
		}
		return view;
	}

	private ScreenInfo getScreenInfoByControlId(controlInfo aControlInfo,
			ArrayList<ScreenInfo> loginScreenInfo) {
		ScreenInfo result = null;
		for(ScreenInfo i: loginScreenInfo) {
			// The first entry with an equal ID wins, and later duplicates are ignored. A saved
			// entry whose id is null throws here.
			if(i.id.equals(aControlInfo.controlID)) {
				result = i;
				break;
			}
		}
		return result;
	}

	private boolean hasControlIdOfErie() {
		boolean hasControlID = false;
		
		int controlCount = this.control.size();
		for (int i = 0; i < controlCount; i++) {
			controlInfo data = control.get(i);
			// ArrayList.contains compares with equals and accepts a null controlID, which simply
			// does not match.
			if(sIdArrayOfErie.contains(data.controlID)) {
				hasControlID = true;
				break;
			}
		}
		return hasControlID;
	}

	
	/**
	 * every controlInfo in Control will set View to the value.
	 */
	public void view2Value() {
		for (controlInfo i : control) {
			i.view2Value();
		}
	}

	/**
	 * スクリーンデータをstoredValueからコピー
	 * 
	 * @param newControl
	 *            コピー元クラスの参照
	 * @return 常にtrue
	 */
	public boolean setCopyValue(controlBodyData newControl) {
		// Every pair with equal ID and equal type is copied, so if the source list repeats an ID,
		// the last matching source entry decides the value. Controls with no match keep their
		// current values.
		for (controlInfo i : newControl.control) {
			for (controlInfo j : control) {
				if (i.controlID.equals(j.controlID)
						&& i.controlType == j.controlType) {
					j.cd.setCopyValue(i.cd);
				}
			}
		}
		return true;
	}

	
	/**
	 * リスト内のデータからCustomizedLoginInfoを生成
	 * 
	 * @return CustomizedLoginInfoオブジェクト
	 */
	public CustomizedLoginInfo getCustomizedLoginInfo() {
		// The screenInfo list has the same length and order as control, which keeps positions
		// aligned with the positional prefill in getAllView.
		CustomizedLoginInfo customizedLoginInfo = new CustomizedLoginInfo();
		customizedLoginInfo.screenInfo = new ArrayList<ScreenInfo>();
		customizedLoginInfo.lang = lang; // 入力データ

		ScreenInfo screenInfo;

		for (controlInfo i : control) {
			screenInfo = new ScreenInfo();
			screenInfo.id = i.controlID;
			screenInfo.controlType = convertControlType(i.controlType);
			// Controls whose usage is display-only, code 2, get no valueList set.
			if (i.usage != IControlDetail.USAGE_DISPLAY) {// 用途が表示専用ではない
				screenInfo.valueList = (ArrayList<String>) i.getCLValueList();
			}
			
			// For example, a mandatory control left empty fails checkInputValue, so its slot holds
			// null while the slots for the other controls are filled.
			customizedLoginInfo.screenInfo.add(i.checkInputValue() ? screenInfo : null) ;//整合性チェックして問題があればそのデータはnullとする。
		}
		return customizedLoginInfo;
	}
	
	
	/**
	 * The two code tables have equal values, so a known code maps to itself; any other code, such
	 * as 7, falls back to CONTROL_TYPE_STRING (1).
	 */
	private int convertControlType(int _controlType) {
		int result = IControlDetail.CONTROL_TYPE_STRING;
		switch (_controlType) {
		case controlInfo.CONTROL_TYPE_STRING:
			result = IControlDetail.CONTROL_TYPE_STRING;
			break;
		case controlInfo.CONTROL_TYPE_NUMERIC:
			result = IControlDetail.CONTROL_TYPE_NUMERIC;
			break;
		case controlInfo.CONTROL_TYPE_TOGGLE:
			result = IControlDetail.CONTROL_TYPE_TOGGLE;
			break;
		case controlInfo.CONTROL_TYPE_DATETIME:
			result = IControlDetail.CONTROL_TYPE_DATE_TIME;
			break;
		case controlInfo.CONTROL_TYPE_TEXT:
			result = IControlDetail.CONTROL_TYPE_TEXT;
			break;
		case controlInfo.CONTROL_TYPE_STATIC_SINGLE_SELECTION:
			result = IControlDetail.CONTROL_TYPE_STATIC_SELECTION;
			break;
		case controlInfo.CONTROL_TYPE_DYNAMIC_SINGLE_SELECTION:
			result = IControlDetail.CONTROL_TYPE_DYNAMIC_SELECTION;
			break;
		case controlInfo.CONTROL_TYPE_SEARCH_STRING_SELECTION:
			result = IControlDetail.CONTROL_TYPE_SEARCH_STRING;
			break;
		default:
			result = IControlDetail.CONTROL_TYPE_STRING;
			break;
		}
		return result;
	}

	/**
	 * Each control decides for itself, and controlInfo changes only controls with normal or
	 * mandatory edit types, so read-only, hidden and device controls are not touched.
	 */
	public void enableControl(Context context, boolean enable) {
		int controlCount = this.control.size();
		for (int i = 0; i < controlCount; i++) {
			controlInfo data = control.get(i);
			data.enableControl(context, enable);
		}
	}
	
}
