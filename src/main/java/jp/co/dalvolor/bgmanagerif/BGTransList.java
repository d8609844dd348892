package jp.co.dalvolor.bgmanagerif;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * クラス名：BGTransList<br>
 * <br>
 * 処理概要：トランザクションの情報を格納するためのクラス<br>
 *
 */
public final class BGTransList implements Parcelable {
	/** トランザクション番号 */
	public int transactionNo;
	/** ユーザ名 */
	public String userName;
	/** コマンド種別 */
	public List<Integer> cmdKind = new ArrayList<Integer>(2);
	/**
	* 処理概要：コマンド実行の許可・不許可の指定<br>
	* true    ：許可<br>
	* false   ：不許可<br>
	*/
	public boolean enabled = true;
	/** BGTransListクラスのデフォルトコンストラクタ */
	public BGTransList() {
	}
	
	/**
	* 処理概要：コンストラクタ<br>
	* @param in：読み込むパラメータ
	* @return なし
	*/
	BGTransList(Parcel in) {
		readFromParcel(in);
	}
	public int describeContents() {
		return 0;
	}

	/**
	* 処理概要：BGTransList型保存処理<br>
	* @param dest[out]:保存データ
	* @param flags[in]:保存形式
	* @return なし
	*/
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(transactionNo);
		dest.writeString(userName);
		dest.writeList(cmdKind);
		dest.writeInt(enabled?0:1);
	}
	/**
	* 処理概要：BGTransList型の読み込み処理<br>
	* @param source[in]:読み込むパラメータ
	* @return なし
	*/
	public void readFromParcel(Parcel source) {
		transactionNo = source.readInt();
		userName = source.readString();
		source.readList(cmdKind, null);
		
		if( source.readInt() == 0)
		{
			enabled = true;
		}else{
			enabled = false;
		}
	}
	
    public static final Parcelable.Creator<BGTransList> CREATOR =
		new BGTransListCreator();
}
