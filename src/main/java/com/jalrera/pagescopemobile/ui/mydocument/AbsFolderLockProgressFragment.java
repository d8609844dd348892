/*
 * Shows a progress dialog for a folder lock or unlock job that a bound service runs, and puts the
 * job's progress on screen. On first creation it binds the service. Once connected, it registers
 * the binder callback and starts the job. Progress arrives on a binder thread, is copied into the
 * shared position fields on the UI handler, drawn by updateViews, and passed to the subclass's
 * onResult once no further step follows. Cancel, stop and destroy ask the service to cancel, then
 * unregister the callback and unbind; subclasses supply onResult, onFailure and onPauseRequested.
 */
package com.jalrera.pagescopemobile.ui.mydocument;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrera.pagescopemobile.ui.R;
import com.jalrera.pagescopemobile.ui.common.CmnAlertDialogFragment;
import com.jalrera.pagescopemobile.ui.common.PSMDialogFragment;
import com.jalrera.pagescopemobile.ui.common.PSMFragmentActivity;
import com.jalrera.pagescopemobile.ui.log.Logger;

import java.util.List;

/**
 * フォルダーロック/解除 進行状況ダイアログの表示 抽象クラス.
 *
 */
public abstract class AbsFolderLockProgressFragment extends PSMDialogFragment implements View.OnClickListener {
	/** ログ用タグ. */
	static final String TAG = AbsFolderLockProgressFragment.class.getName();

	/** 全体の処理済みサイズ.*/
	protected long allPos = 0;
	/** 全体のサイズの最大.*/
	protected long allMax = 1;

	/** ファイル単位の進捗.*/
	protected long onePos = 0;
	/** ファイル単位の最大.*/
	protected long oneMax = 1;

	/** ファイルのパス文字列.*/
	protected String currentFile = null;
	/** ファイル一覧.*/
	protected List<String> fileNames = null;

	/** バインド済みのサービス.*/
	protected IMyDocumentFolderLockService service = null;
	/** プログレス更新のリスナー.*/
	protected ProgressCallback progressListener = null;

	/** UIスレッドのハンドラ.*/
	protected Handler handler = new Handler();

	/** メッセージテキスト.*/
	protected TextView messageView = null;
	/** 進捗率表示用テキスト.*/
	protected TextView percentView = null;
	/** ファイル名表示用テキスト.*/
	protected TextView fileNameView = null;
	/** サイズ表示用テキスト.*/
	protected TextView sizeView = null;
	/** 全体進捗用ProgressBar.*/
	protected ProgressBar allProgressBar = null;
	/** ファイル単位進捗用ProgressBar.*/
	protected ProgressBar oneProgressBar = null;
	/**
	 * コールバックから通知されるフラグ.
	 */
	boolean hasNext = false;
	/** 処理完了フラグ.*/
	boolean serviceDone = false;
	/**
	*
	* サービスからのコールバック.
	*
	*/
	final IMyDocumentFolderLockCallback.Stub callback = new IMyDocumentFolderLockCallback.Stub() {
		// Holds the outer fragment, set by the instance initializer below, so every callback
		// method reaches the same fragment's fields and handler.
		final AbsFolderLockProgressFragment fragment;
		{ fragment = AbsFolderLockProgressFragment.this; }

		@Override
		public void onProgress(final long allPos,
							   final long allMax,
							   final long onePos,
							   final String currentFile,
							   final long oneMax,
							   final long result,
							   final boolean _hasNext,
							   final List<String> _fileNames)
				throws RemoteException {

			// hasNext is stored at once on the binder thread. Every other value is copied inside
			// the posted Runnable because the views may only be touched on the thread that owns
			// the handler.
			fragment.hasNext = _hasNext;
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					fragment.allPos = allPos;
					fragment.allMax = allMax;
					fragment.onePos = onePos;
					fragment.currentFile = currentFile;
					fragment.oneMax = oneMax;
					fragment.fileNames = _fileNames;
					fragment.updateViews();
					// onResult runs only for the report whose hasNext is false, after the final
					// values are drawn. filesNull is true exactly when the service sent no file
					// list.
					if (!_hasNext) fragment.onResult(result, _fileNames == null);
				}
			});
		}

		@Override
		public void onFinished() throws RemoteException {

			// Setting this before finish() makes a later onCancel, for example from onStop, skip
			// service.cancel() for a job that has already completed.
			fragment.serviceDone = true;

			if (fragment.service != null) {
				fragment.service.finish(); // サービス処理の終了.
			}
		}
	};

	/**
	 * 全プログレス進捗状況リスナを設定します.
	 * @param listener リスナ
	 */
	public final void setProgressListener(final ProgressCallback listener) {
		progressListener = listener;
	}

	/**
	 * キャンセルボタン押下時の処理.
	 */
	@Override
	public void onClick(final View v) {
		// The cancel button goes through the same path as a dialog cancel. onCancel ignores its
		// argument, so passing null is enough.
		onCancel(null);
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			// The intent's action is the service interface's class name, and it is limited to this
			// app's package. Binding happens only on first creation.
			Intent service = new Intent(IMyDocumentFolderLockService.class.getName()).setPackage(getActivity().getPackageName());
			getActivity().bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
		} else {
			// A recreated dialog restores the saved counters with the keys written in
			// onSaveInstanceState. It does not bind again and reports the run as failed through
			// onFailure. Views are not inflated yet at this point.
			allPos = savedInstanceState.getLong("mAllPos");
			allMax = savedInstanceState.getLong("mAllMax");
			onePos = savedInstanceState.getLong("mOnePos");
			oneMax = savedInstanceState.getLong("mOneMax");
			currentFile = savedInstanceState.getString("mCurrentFile");
			this.onFailure();
		}

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.mydoc_lock_progress, null);
		messageView = (TextView) dialogView.findViewById(R.id.tview1);
		percentView = (TextView) dialogView.findViewById(R.id.tview2);
		fileNameView = (TextView) dialogView.findViewById(R.id.tview3);
		sizeView = (TextView) dialogView.findViewById(R.id.tview4);
		allProgressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar1);
		// The overall bar always works in percent. updateViews converts the byte counts to a value
		// from 0 to 100.
		allProgressBar.setMax(100);
		oneProgressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar2);

		Button btnCancel = (Button) dialogView.findViewById(R.id.cancel_button);
		// The button is optional in the layout, so a missing view leaves the dialog with no cancel
		// control rather than failing.
		if (btnCancel != null) {
			btnCancel.setText(R.string.dialog_cancel);
			btnCancel.setOnClickListener(this);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(dialogView);
		Dialog ret = builder.create();
		// Touching outside does not cancel; only the cancel button or the lifecycle calls below
		// stop the job.
		ret.setCanceledOnTouchOutside(false);
		return ret;
	}

	@Override
	public void onResume() {

		// Redraws with the values restored or received while the fragment was not in front.
		updateViews();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {

		// Only the counters and the current file survive recreation. fileNames, hasNext and
		// serviceDone start over with their defaults.
		outState.putLong("mAllPos", allPos);
		outState.putLong("mAllMax", allMax);

		outState.putLong("mOnePos", onePos);
		outState.putLong("mOneMax", oneMax);

		outState.putString("mCurrentFile", currentFile);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {

		super.onStop();
		// キャンセル時, サービス処理も終了.
		onCancel(null);
		// The dialog is cancelled and reported as stopped every time it stops, so backgrounding
		// the screen ends the job unless it already finished.
		PSMFragmentActivity.onDialogStopped(this);
	}

	@Override
	public void onDestroy() {

		// The callback is unregistered before unbinding, which is skipped if the service never
		// connected or has disconnected. The binding is released in any case.
		if (service != null) {
			try {
				service.unregister(callback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// On a restored instance nothing was bound, and unbindService then throws
		// IllegalArgumentException; the catch absorbs that.
		try {
			getActivity().unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * キャンセル時のイベント.
	 *
	 * Service処理の中断の要求.
	 *
	 */
	@Override
	public void onCancel(final DialogInterface dialog) {

		if (service != null) {
			try {
				// cancel() is sent only while the job has not yet signalled onFinished. Its
				// boolean result is not used.
				if (!serviceDone) {
					service.cancel(); // サービス処理の中断.
					Logger.d(TAG, "DialogInterface#onCancel");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * サービスからの戻りの処理.
	 * @param result 結果
	 * @param filesNull フラグ
	 */
	abstract void onResult(final long result, final boolean filesNull);

	/**
	 * 失敗が起きた際の共通処理.
	 */
	abstract void onFailure();

	/**
	 * 内部プログレスダイアログの表示状態を更新します.
	 */
	protected void updateViews() {

		// ////////////////////////////////////////////////
		// 全体ProgressBar.
		// ////////////////////////////////////////////////
		percentView.setText(formatPercent(allPos, allMax));

		allProgressBar.setMax(100);

		// Integer percent of the whole, truncated: allPos 250 and allMax 1000 give 25. A zero or
		// negative allMax shows a full bar.
		int progress = allMax > 0 ? (int) (allPos * 100 / allMax) : 100;
		allProgressBar.setProgress(progress);

        // An empty or null file name hides the line instead of leaving a blank row.
        fileNameView.setVisibility(TextUtils.isEmpty(currentFile) ? View.GONE : View.VISIBLE);
        fileNameView.setText(TextUtils.isEmpty(currentFile) ? "" : currentFile);

		sizeView.setText(formatProgress(allPos, allMax));

		// ////////////////////////////////////////////////
		// 部分ProgressBar.
		// ////////////////////////////////////////////////
		oneProgressBar.setMax((int) oneMax);
		// The per-file bar uses raw counts cast to int, with oneMax as its range.
		oneProgressBar.setProgress((int) onePos);
	}

	/**
	 * UIスレッドに遅いポストをずらします.
	 */
	protected final void postUpdate() {

		// The 100 ms delay lets the redraw run after onCreateDialog has assigned the views. That
		// matters because onFailure can be reached from onCreateDialog before inflation.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				updateViews();
			}
		}, 100);
	}

	/**
	 * 進捗状況のパーセント.
	 */
	private final String formatPercent(final long progress, final long max) {
		// A zero max, or progress at or past max, shows "100 %". Otherwise the value is truncated,
		// so 1 of 3 shows "33 %".
		if (0 == max || max <= progress) {
			return "100 %";
		}
		int percent = (int)((double)progress / (double)max * 100.0);
		return percent + " %";
	}

	/**
	 * 進捗状況のファイルサイズ.
	 */
	private final String formatProgress(final long progress, final long max) {
		return new StringBuffer().append(formatSize(progress)).append(" / ").append(formatSize(max)).toString();
	}

	private final String formatSize(final long count) {
		String ret = null;
		// n MB
		final int MB = 1048576;
		// Under 1 MiB the count is shown in whole KB, otherwise in whole MB, both truncated:
		// 524288 gives "512 KB" and 1572864 gives "1 MB".
		if (count < MB) {
			ret = String.format("%d KB", (count / 1024));
		} else {
			ret = String.format("%d MB", count / MB);
		}
		return ret;
	}
	/**
	 * 汎用的なエラーダイアログ.
	 * @see {@link #showErrorDialog(int, String)}
	 * @param titleResId タイトルリソースID
	 * @param messageResId メッセージリソースID
	 */
	protected final void showErrorDialog(final int titleResId, final int messageResId) {
		showErrorDialog(titleResId, getResources().getString(messageResId));
	}

	/**
	 * 汎用的なエラーダイアログ.
	 * @see {@link #showErrorDialog(int, int)}
	 * @param titleResId タイトルリソースID
	 * @param message メッセージ
	 */
	protected final void showErrorDialog(final int titleResId, final String message) {
		try {
			// Failures while showing the dialog, such as a detached activity, are caught and only
			// printed.
			CmnAlertDialogFragment dialog = CmnAlertDialogFragment.newInstance(titleResId, message);
			dialog.show(getActivity().getSupportFragmentManager(), CmnAlertDialogFragment.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * サービス接続定義.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(final ComponentName name, final IBinder boundService) {

			// The callback is registered before start() so it is in place before the job begins
			// reporting. A RemoteException from either call is treated as a failed run.
			service = IMyDocumentFolderLockService.Stub
					.asInterface(boundService);
			try {
				service.register(callback);
				service.start();
			} catch (RemoteException e) {
				onFailure();
			}
		}

		public void onServiceDisconnected(final ComponentName name) {

			// With service null, onCancel, onDestroy and onPauseRequested make no further calls to it.
			service = null;
		}
	};

	/**
	 * Called by subclasses or callers to ask the service to pause; the implementation decides how.
	 */
	abstract void onPauseRequested();
}
