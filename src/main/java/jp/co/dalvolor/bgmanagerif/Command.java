/*
 * Bundles a command kind with its BGparameter and BGMFPparameter so a list of commands can travel
 * in one Parcel, as IBGManager's submit calls do. The nested parameters are written as Parcelables
 * and read back in the same order, each rebuilt through its own CREATOR.
 */
package jp.co.dalvolor.bgmanagerif;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * クラス名：Command<br>
 * <br>
 * 処理概要：コマンドの情報を格納するためのクラス<br>
 *
 */
public final class Command implements Parcelable, Serializable {
	/** コマンドの種類 */
	public int cmd_kind;
	/** バックグラウンドパラメーター */
	public BGparameter bg_param;
	/** MFPアプリパラメーター */
	public BGMFPparameter mfp_param;

	/** Commandクラスのデフォルトコンストラクタ */
	public Command() {
		// A new Command starts with empty nested parameter objects rather than nulls.
		this.bg_param = new BGparameter();
		this.mfp_param = new BGMFPparameter();
	}
	
	/**
	* 処理概要：コンストラクタ<br>
	* @param in：読み込むパラメータ
	* @return なし
	*/
	Command(Parcel in) {
		readFromParcel(in);
	}	
	public int describeContents() {
		return 0;
	}

	/**
	* 処理概要：Command型保存処理<br>
	* @param dest[out]:保存データ
	* @param flags[in]:保存形式
	* @return なし
	*/
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cmd_kind);
		dest.writeParcelable(bg_param, flags);
		dest.writeParcelable(mfp_param, flags);
	}

	/**
	* 処理概要：Command型の読み込み処理<br>
	* @param source[in]:読み込むパラメータ
	* @return なし
	*/
	public void readFromParcel(Parcel source) {
		cmd_kind = source.readInt();
		// Command's own class loader is passed so the Parcel can find the nested parameter
		// classes, which sit in the same package.
		bg_param = source.readParcelable(getClass().getClassLoader());
		mfp_param = source.readParcelable(getClass().getClassLoader());
	}

    public static final Parcelable.Creator<Command> CREATOR =
		new CommandCreator();

}
