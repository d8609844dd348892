/*
 * Holds five string settings (id, title, expansion, url, filepath) plus an MfpJob reference, and
 * moves them between processes as a Parcel. writeToParcel and readFromParcel handle the fields in
 * one fixed order, and the Parcel constructor used by BGMFPparameterCreator fills a new object
 * through readFromParcel.
 */
package jp.co.dalvolor.bgmanagerif;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import jp.co.dalvolor.sdk.MfpJob;

/**
 * クラス名：BGMFPparameter<br>
 * <br>
 * 処理概要：MFPデータの各種パラメータを格納するためのクラス<br>
 *
 */
public final class BGMFPparameter implements Parcelable, Serializable {
	/** バックグラウンドを実行するMFPスクリプトID */
	public String id;
	/** スクリプトに関する表題など */
	public String title;
	/** スクリプトによって使用されるデータの拡張子種別名 */
	public String expansion;
	/** MFPのターゲットURI */
	public String url;
	/** スクリプトに渡すデータファイルのパス指定 */
	public String filepath;

	/** BGMFPparameterクラスのデフォルトコンストラクタ */
	public BGMFPparameter() {
		// The strings start empty rather than null, while mfpJob stays null until setMfpJob is
		// called.
		this.id = new String();
		this.title = new String();
		this.expansion = new String();
		this.url = new String();
		this.filepath = new String();
	}
	
	/**
	* 処理概要：コンストラクタ<br>
	* @param in：読み込むパラメータ
	* @return なし
	*/
	BGMFPparameter(Parcel in) {
		readFromParcel(in);
	}

	private MfpJob mfpJob;
	public void setMfpJob(MfpJob mfpJob) {
		this.mfpJob = mfpJob;
	}
	public MfpJob getMfpJob() {
		return this.mfpJob;
	}

	public int describeContents() {
		return 0;
	}

	/**
	* 処理概要：BGMFPparameter型保存処理<br>
	* @param dest[out]:保存データ
	* @param flags[in]:保存形式
	* @return なし
	*/
	public void writeToParcel(Parcel dest, int flags) {
		
		// A Parcel has no field names, so this write order must match the read order in
		// readFromParcel; swapping two writes swaps the values read back.
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(expansion);
		dest.writeString(url);
		dest.writeString(filepath);

		dest.writeSerializable(mfpJob);
	}

	/**
	* 処理概要：BGMFPparameter型の読み込み処理<br>
	* @param source[in]:読み込むパラメータ
	* @return なし
	*/
	public void readFromParcel(Parcel source) {
		this.id = source.readString();
		this.title = source.readString();
		this.expansion = source.readString();
		this.url = source.readString();
		this.filepath = source.readString();

		this.mfpJob = (MfpJob)source.readSerializable();
	}

    public static final Parcelable.Creator<BGMFPparameter> CREATOR =
		new BGMFPparameterCreator();
}
