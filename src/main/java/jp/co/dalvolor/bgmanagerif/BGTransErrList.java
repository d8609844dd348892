/*
 * Carries one transaction's error report between processes as a Parcel: error kind, user name,
 * transaction number, a list of command kinds and a list of results per command kind.
 * writeToParcel and readFromParcel handle the fields in one fixed order, and the Parcel
 * constructor used by BGTransErrListCreator fills a fresh object through readFromParcel.
 */
package jp.co.dalvolor.bgmanagerif;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * クラス名：BGTransErrList<br>
 * <br>
 * 処理概要：バックグラウンドトランザクションエラーの情報を格納するためのクラス<br>
 *
 */
public final class BGTransErrList implements Parcelable {
	
	/** エラー種別 */
	public int errKind;
	/** ユーザ名 */
	public String userName;
	/** トランザクション番号 */
	public int transactionNo;
	/** コマンド種別 */
	public List<Integer> cmdKind = new ArrayList<Integer>(2);
	/** コマンド種別ごとのエラー結果 */
	public List<Integer> result = new ArrayList<Integer>(2);
	

	/** BGTransErrListクラスのデフォルトコンストラクタ */
	public BGTransErrList() {
	}
	
	/**
	* 処理概要：コンストラクタ<br>
	* @param in：読み込むパラメータ
	* @return なし
	*/
	BGTransErrList(Parcel in) {
		readFromParcel(in);
	}
	public int describeContents() {
		return 0;
	}

	/**
	* 処理概要：BGTransErrList型保存処理<br>
	* @param dest[out]:保存データ
	* @param flags[in]:保存形式
	* @return なし
	*/
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(errKind);
		dest.writeString(userName);
		dest.writeInt(transactionNo);
		dest.writeList(cmdKind);
		dest.writeList(result);
	}

	/**
	* 処理概要：BGTransErrList型の読み込み処理<br>
	* @param source[in]:読み込むパラメータ
	* @return なし
	*/
	public void readFromParcel(Parcel source) {
		errKind = source.readInt();
		userName = source.readString();
		transactionNo = source.readInt();
		// readList adds the decoded Integers to the existing list, which the field initializer
		// creates empty before the constructor body runs; a null class loader is enough for boxed
		// Integers.
		source.readList(cmdKind, null);
		source.readList(result, null);
	}

    public static final Parcelable.Creator<BGTransErrList> CREATOR =
		new BGTransErrListCreator();
}
