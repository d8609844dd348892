/*
 * Serializable record with the same content as BGTransErrList (error kind, user name, transaction
 * number, command kinds, results) but without Parcel support.
 */
package jp.co.dalvolor.bgmanagerif;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * クラス名：BGTransExecResult<br>
 * <br>
 * 処理概要：トランザクションエラー結果の情報を格納するためのクラス<br>
 *
 */
public final class BGTransExecResult implements Serializable {
	/** エラー種別 */
	public int err_kind;
	/** ユーザ名 */
	public String user_name;
	/** トランザクション番号 */
	public int transaction_no;
	/** コマンド種別 */
	public List<Integer> cmd_kind;
	/** コマンド種別ごとのエラー結果 */
	public List<Integer> result;
	/** BGTransExecResultクラスのデフォルトコンストラクタ */
	public BGTransExecResult() {
		// Both lists start empty and non-null, sized for two entries.
		this.cmd_kind = new ArrayList<Integer>(2);
		this.result = new ArrayList<Integer>(2);
	}
}
