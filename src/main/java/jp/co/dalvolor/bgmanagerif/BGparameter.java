package jp.co.dalvolor.bgmanagerif;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * クラス名：BGparameter<br>
 * <br>
 * 処理概要：バックグラウンド処理を実行するために必要なパラメータを格納するためのクラス<br>
 *
 */
public final class BGparameter implements Parcelable, Serializable {
	/** 文書ファイル名保存先フォルダパス（初期値：""） */
	public String inputdata_savepath;
	/** アプリケーション情報名 */
	public String app_name;
	
	/** BGparameterクラスのデフォルトコンストラクタ */
	public BGparameter() {
		this.inputdata_savepath = new String();
		this.app_name = new String();
	}
	
	/**
	* 処理概要：コンストラクタ<br>
	* @param in：読み込むパラメータ
	* @return なし
	*/
	BGparameter(Parcel in) {
		readFromParcel(in);
	}

	public int describeContents() {
		return 0;
	}

	/**
	* 処理概要：BGparameter型保存処理<br>
	* @param dest[out]:保存データ
	* @param flags[in]:保存形式
	* @return なし
	*/
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(inputdata_savepath);
		dest.writeString(app_name);
	}
	/**
	* 処理概要：BGparameter型の読み込み処理<br>
	* @param source[in]:読み込むパラメータ
	* @return なし
	*/
	public void readFromParcel(Parcel source) {
		inputdata_savepath = source.readString();
		app_name = source.readString();
	}
	
    public static final Parcelable.Creator<BGparameter> CREATOR =
		new BGparameterCreator();
}
