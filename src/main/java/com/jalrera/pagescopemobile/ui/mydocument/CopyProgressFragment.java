/*
 * Shows a non-cancelable copy progress dialog with a percent bar, a percent label and the current
 * file name. newInstance stores the total in the arguments, and onCreateDialog reads it into
 * allMax. setProgress only stores the count and file name; refreshProgress or refreshLabels must
 * be called afterwards to post a redraw to the handler. setFragmentManager shows the dialog under
 * the tag "dialog" only if no fragment with that tag exists. The negative button and cancel are
 * forwarded to the ProgressListener.
 */
package com.jalrera.pagescopemobile.ui.mydocument;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrera.pagescopemobile.ui.R;
import com.jalrera.pagescopemobile.ui.common.PSMDialogFragment;

/**
 * 個人ファイル[コピー] ダイアログの表示.
 *
 */
public class CopyProgressFragment extends PSMDialogFragment implements DialogInterface.OnClickListener {
	private static final String TAG = CopyProgressFragment.class.getName();

	/** 格納されている値.*/
	long progress = 0;

	/** 最大値.*/
	long allMax = 1;
	/** 現在のファイル名.*/
	String currentFile = null;

	/**
	 * コンストラクタ.
	 */
    public CopyProgressFragment() {
    }

	/**
	 * 新しくFragmentクラスを生成します.
	 * @param allmax コピー対象ファイル合計数.
	 * @return 新しいFragmentクラスのインスタンス.
	 */
	public static CopyProgressFragment newInstance(final long allmax) {
		CopyProgressFragment f = new CopyProgressFragment();

		Bundle args = new Bundle();
		// The total travels in the arguments, so it survives recreation and is read again in every
		// onCreateDialog.
		args.putLong("AllMax", allmax);
		f.setArguments(args);
		return f;
	}
	/** UIスレッドのハンドラ.*/
	private Handler handler = new Handler();
	/** ヘッダーメッセージ.*/
	private TextView messageView = null;
	/** ファイル名表示テキスト.*/
	TextView fileNameView = null;
	/** パーセンテージ表示テキスト.*/
	TextView percentView = null;
	/** プログレス.*/
	ProgressBar progressBar = null;

	/** リスナ.*/
	private ProgressListener listener = null;

	/** ダイアログ表示. */
	FragmentManager fragmentManager = null;


	/**
	 * ダイアログの生成.
	 */
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		allMax = getArguments().getLong("AllMax");

		// Viewの生成.
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.mydoc_copy_progress, null);
		messageView = (TextView) dialogView.findViewById(R.id.tview1);
		fileNameView = (TextView) dialogView.findViewById(R.id.tview2);
		percentView = (TextView) dialogView.findViewById(R.id.tview3);
		progressBar = (ProgressBar) dialogView.findViewById(R.id.copyprogressbar);
		// ////////////////////////////////////////////////
		// プログレス表示.
		// ////////////////////////////////////////////////
		refreshProgress();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(dialogView)
			   .setCancelable(false)
			   .setNegativeButton(android.R.string.cancel, this);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		// With the fragment non-cancelable, the back key and outside touches do not cancel, so
		// onCancel is reached only through an explicit cancel.
		setCancelable(false);

        dialog.setTitle(getString(R.string.filer_copy_progress_title));
        if (messageView != null) {
            messageView.setText(R.string.filer_copy_progress_message);
        }

		return dialog;
	}

	/**
	 *
	 * ダイアログの表示状態を更新します.
	 */
	@Override
	public void onResume() {

		refreshProgress();
		super.onResume();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	/**
	 * ボタン押下時の処理.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		listener.onConfirm(dialog);
	}

	/**
	 * キャンセル時の処理.
	 */
	@Override
	public void onCancel(final DialogInterface dialog) {

		listener.onDismiss(dialog);
	}


	// 画面更新処理.
	/**
	 * 進捗状況を更新します.
	 */
	public void refreshProgress() {

		handler.post(new Runnable() {
			@Override
			public void run() {

				progressBar.setMax(100);
				// Truncated integer percent: progress 3 of allMax 8 gives 300 / 8 = 37 on the bar
				// and "37 %" in the label.
				int progressValue = (int)(progress * 100 / allMax);
				progressBar.setProgress(progressValue);

				percentView.setText(formatPercent(progress, allMax));
                fileNameView.setText(currentFile);
			}
		});
	}

	/**
	 * プログレス呼び出し.
	 *
	 * @param count
	 *            コピー中ファイル数カウント.
	 */
	public void setProgress(final long count, final String _currentFile) {

		// Stores values only; nothing is redrawn until refreshProgress or refreshLabels runs.
		progress = count;
		currentFile = _currentFile;
	}

	/**
	 * FragmentManagerを設定してダイアログを表示します.
	 *
	 * @param fragmentManager FragmentManager
	 */
	protected final void setFragmentManager(
			final FragmentManager fragmentManager) {

		this.fragmentManager = fragmentManager;
		handler.post(new Runnable() {

			@Override
			public void run() {

				// ダイアログを二重に呼び出さないようにする必要がある.
				// FragmentTransactionのダイアログを出す系処理では, 2つダイアログが出てしまうために必要.
				// シングルトンのようにつかいまわすように形にする.
				DialogFragment ret = (DialogFragment) fragmentManager
						.findFragmentByTag("dialog");
				// The lookup runs inside the posted Runnable, so an earlier pending show under the
				// same tag is already committed and a second dialog is not added.
				if (ret == null) {
					CopyProgressFragment.this.show(fragmentManager, "dialog");
				}
			}
		});
	}

	/**
	 * TextViewの表示更新処理.
	 */
	protected final void refreshLabels() {

		handler.post(new Runnable() {
			@Override
			public void run() {

				percentView
						.setText(formatPercent(progress, allMax));

				// Updates only the percent text and bar value. It relies on the bar's max of 100
				// set by refreshProgress and leaves the file name unchanged.
				progressBar.setProgress((int) (progress * 100 / allMax));
			}
		});
	}

	/**
	 * フォーマンッティング Long >> String.
	 */
	private final String formatPercent(final long progress, final long max) {
		// Only progress strictly above max is clamped to "100 %"; equal values compute to 100
		// directly.
		if (max < progress) {
			return "100 %";
		}
		int percent = (int) ((double) progress / (double) max * 100.0);
		return percent + " %";
	}

	/**
	 * リスナを設定します.
	 * @param listener リスナ
	 */
	public void setListener(final ProgressListener listener) {
		this.listener = listener;
	}

	/**
	 * プログレス処理.
	 */
	public interface ProgressListener {

		/**
		 * ボタン押下通知.
		 *
		 * @param dialogInterface
		 *            ダイアログ.
		 */
		void onConfirm(Object dialogInterface);

		/**
		 * キャンセル通知.
		 *
		 * @param object
		 *            ダイアログ.
		 */
		void onDismiss(Object object);
	}
}
