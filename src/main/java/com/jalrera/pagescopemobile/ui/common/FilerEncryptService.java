/*
 * Bound Android service that encrypts or decrypts batches of files with AES on a worker thread and
 * reports progress for each file to remote clients. A client registers an IFilerEncryptCallback,
 * then calls encrypt or decrypt through the Binder stub with entries that PathUtil.splitPathPair
 * turns into source and destination paths; each call starts a new EncryptThread or DecryptThread.
 * The threads share the volatile status fields and mMax with the stub, which reads them in
 * getStatus and cancel. Each file's result is posted through mHandler so the callbacks run off the
 * worker thread, and a file that finishes replaces its source because the source is deleted.
 */
package com.jalrera.pagescopemobile.ui.common;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.jalrera.pagescopemobile.common.Util;
import com.jalrera.pagescopemobile.ui.util.LogUtil;
import com.jalrera.pagescopemobile.ui.util.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * File暗号化・復号サービスクラス
 * 
 */
public class FilerEncryptService extends Service {

    static final String TAG = FilerEncryptService.class.getName();

    /** Handler */
    private Handler mHandler = new Handler();

    /** Callback */
    RemoteCallbackList<IFilerEncryptCallback> mCallbackList = new RemoteCallbackList<IFilerEncryptCallback>();

    /** 結果：OK */
    public static final int RESULT_OK = 1;
    /** 結果：NG */
    public static final int RESULT_NG = 2;
    /** 結果：Cancel */
    public static final int RESULT_CANCEL = 3;

    /** ファイルパス格納要素番号：変換されるFileパス */
    public static final int INDEX_OF_ORIGINAL_FILE_PATH = 0;
    /** ファイルパス格納要素番号：保存するFileパス */
    public static final int INDEX_OF_CONVERTED_FILE_PATH = 1;

    /** ステータス：処理なし */
    public static final int STATUS_NONE = 0;
    /** ステータス：処理中 */
    public static final int STATUS_RUNNING = 1;
    /** ステータス：処理終了 */
    public static final int STATUS_FINISH = 2;
    /** ステータス：処理キャンセル */
    public static final int STATUS_CANCELED = 3;
    /** ステータス：無効 */
    private static final int STATUS_INVALID = -1;

    /** 暗号化ファイル 拡張子 */
    public static final String EXTENSION = ".psmaenc";


    /** 暗号化／復号 最大数 */
    int mMax = 0;

    /** 選択モード (Encrypt:1 / Decrypt:2) */
    int mMode = 0;

    /** 暗号化スレッド */
    EncryptThread mEncThread = null;

    /** 復号スレッド */
    DecryptThread mDecThread = null;

    /** 暗号化処理ステータス */
    volatile int mEncStatus = STATUS_NONE;

    /** 復号処理ステータス */
    volatile int mDecStatus = STATUS_NONE;

    /** 暗号へのモード(Encrypt) */
    private static final int MODE_ENCRYPT = 1;
    /** 暗号へのモード(Decrypt) */
    private static final int MODE_DECRYPT = 2;

    /**
     * サービスインターフェース実装クラス
     */
    private final IFilerEncryptService.Stub mServiceIf = new IFilerEncryptService.Stub() {

        /**
         * コールバック登録
         */
        @Override
        public void registerCallback(IFilerEncryptCallback callback) throws RemoteException {

            LogUtil.debug(TAG, "registerCallback() Start > pid = " + android.os.Process.myPid());

            // RemoteCallbackList keeps callbacks keyed by their binder and drops one by itself
            // when the client process dies, so a dead client does not need to unregister.
            if (mCallbackList != null) {
                mCallbackList.register(callback);
            }

            LogUtil.debug(TAG, "registerCallback() End");
        }

        /**
         * コールバック登録解除
         */
        @Override
        public void unregisterCallback(IFilerEncryptCallback callback) throws RemoteException {

            LogUtil.debug(TAG, "unregisterCallback() Start > pid = " + android.os.Process.myPid());
            if (mCallbackList != null) {
                mCallbackList.unregister(callback);
            }
            LogUtil.debug(TAG, "unregisterCallback() End");
        }

        /**
         * 暗号化処理
         */
        @Override
        public void encrypt(String[] files, String password) throws RemoteException {

            LogUtil.debug(TAG, "execute_encrypt_start() Start > pid = " + android.os.Process.myPid());

            // mMode decides which status getStatus reports; it is set before the thread starts, so
            // a getStatus call that follows encrypt reads the encryption status.
            mMode = MODE_ENCRYPT;
            // Each call builds a fresh thread and overwrites mEncThread, so cancel reaches only
            // the thread started most recently; an earlier one still running keeps its own
            // cancelled flag.
            mEncThread = new EncryptThread(password);
            // execute returns as soon as the thread is started, so this Binder call does not wait
            // for any file; results arrive through the registered callbacks.
            mEncThread.execute(files);

            LogUtil.debug(TAG, "execute_encrypt_start() End");
        }

        /**
         * 復号処理
         */
        @Override
        public void decrypt(String[] files, String password) throws RemoteException {

            LogUtil.debug(TAG, "execute_decrypt_start() Start > pid = " + android.os.Process.myPid());

            mMode = MODE_DECRYPT;
            // As with encryption, every call makes a new DecryptThread and replaces the reference
            // that cancel uses.
            mDecThread = new DecryptThread(password);
            mDecThread.execute(files);

            LogUtil.debug(TAG, "execute_decrypt_start() End");
        }

        /**
         * 実行中の暗号化/復号処理のキャンセル
         * 
         * 実行中のスレッドにキャンセルを要求した場合trueを返す
         */
        @Override
        public boolean cancel() throws RemoteException {

            LogUtil.debug(TAG, "execute_cancel() Start > pid = " + android.os.Process.myPid());

            boolean result = false;

            // A thread can be cancelled here only while its status is RUNNING; before run() sets
            // RUNNING, or after it sets FINISH or CANCELED, this branch is skipped and adds
            // nothing to the result.
            if ((mEncThread != null) && (mEncStatus == STATUS_RUNNING)) {
                //キャンセルが呼び出し元から呼ばれた場合trueとする
                mEncThread.cancel();

                LogUtil.debug(TAG, "execute_cancel() End > mEncThread.mCancel = true");
                // cancel only sets a flag; the worker notices it between 4096-byte reads in
                // cipherFile and before and after each file in run(), so this call returns before
                // the work has stopped.
                result = true;
            }

            // Both threads are checked independently, so if an encryption and a decryption run at
            // the same time both are flagged and the result is true.
            if ((mDecThread != null) && (mDecStatus == STATUS_RUNNING)) {
                //キャンセルが呼び出し元から呼ばれた場合trueとする
                mDecThread.cancel();

                LogUtil.debug(TAG, "execute_cancel() End > mDecThread.mCancel = true");
                result = true;
            }

            LogUtil.debug(TAG, "execute_cancel() End > " + result);

            return result;
        }


        /**
         * 暗号化処理ステータス取得処理
         */
        @Override
        public int getStatus() throws RemoteException {

            LogUtil.debug(TAG, "getStatus() Start > pid = " + android.os.Process.myPid());

            int result = STATUS_NONE;

            // mMode starts at 0, which matches neither mode, so before any encrypt or decrypt call
            // this takes the else branch and reports the decryption status, which is FINISH right
            // after onBind.
            if (MODE_ENCRYPT == mMode) {
                result = mEncStatus;
            } else {
                result = mDecStatus;
            }

            LogUtil.debug(TAG, "getStatus() End > " + result);

            return result;
        }
    };


    /**
     * サービス接続処理
     */
    @Override
    public IBinder onBind(Intent intent) {

        LogUtil.debug(TAG, "onBind() Start -> End > " + mServiceIf);

        // Both statuses become FINISH on bind, so a client asking getStatus before starting work
        // reads FINISH rather than NONE, and cancel returns false because neither status is
        // RUNNING.
        changeStatus(STATUS_FINISH, STATUS_FINISH);

        return mServiceIf;
    }


    /**
     * サービスバインド解除処理
     */
    @Override
    public boolean onUnbind(Intent intent) {

        LogUtil.debug(TAG, "onUnbind() Start -> End");

        // Unbinding resets both statuses to NONE; a worker still running is not stopped here and
        // sets its own status to FINISH when it ends.
        changeStatus(STATUS_NONE, STATUS_NONE);

        return super.onUnbind(intent);
    }

    /**
     * サービス終了処理
     */
    @Override
    public void onDestroy() {

        LogUtil.debug(TAG, "onDestroy() Start");

        super.onDestroy();

        LogUtil.debug(TAG, "onDestroy() End");
    }


    /**
     * ステータス変更
     * 
     * @param enc_status 暗号化ステータス
     * @param dec_status 復号ステータス
     */
    private void changeStatus(int enc_status, int dec_status) {

        // STATUS_INVALID means leave that field unchanged, which lets each thread update only its
        // own status through this shared method; for example changeStatus(STATUS_RUNNING,
        // STATUS_INVALID) changes mEncStatus alone.
        if (enc_status != STATUS_INVALID) {
            LogUtil.debug(TAG, "changeStatus " + mEncStatus + " -> " + enc_status);
            mEncStatus = enc_status;
        }

        if (dec_status != STATUS_INVALID) {
            LogUtil.debug(TAG, "changeStatus " + mDecStatus + " -> " + dec_status);
            mDecStatus = dec_status;
        }
    }


    /**
     * 暗号化時コールバック呼び出し処理
     * (UIスレッドにより、別プロセスからのリモート呼び出しを実現)
     * 
     * @param result result値
     * @param current current値
     */
    private void encCallBack(int result, int current) {

        // mHandler was built without a Looper argument while the service object was being created,
        // so it posts to that thread's queue; callbacks run there in posting order, and the worker
        // goes on without waiting for the client.
        mHandler.post(
                new EncryptCallbackRunnable(this, result, current));
    }


    /**
     * 復号時コールバック呼び出し処理
     * (UIスレッドにより、別プロセスからのリモート呼び出しを実現)
     * 
     * @param result result値
     * @param current current値
     */
    private void decCallBack(int result, int current) {

        // Same handoff as encCallBack, posting a DecryptCallbackRunnable instead.
        mHandler.post(
                new DecryptCallbackRunnable(this, result, current));
    }


    /**
     * File操作スレッド基底クラス
     * 暗号化 / 復号　スレッドのスーパースクラス
     */
    class FilerThreadBase extends ServiceThread {

        /** 処理対象となるFileリスト(Full Path) */
        protected String[] files = null;

        /** Cancel check */
        protected volatile boolean cancelled = false;

        /** 暗号化KEY */
        protected String password = null;


        /**
         * コンストラクタ
         * 
         * @param password キー文字列
         */
        protected FilerThreadBase(String password) {

            LogUtil.debug(TAG, "FilerThreadBase#FilerThreadBase() Start");

            // Only the raw password is kept; the key bytes for each file are derived later in
            // run() through Util.createKey.
            this.password = password;

            LogUtil.debug(TAG, "FilerThreadBase#FilerThreadBase() End");
        }


        /**
         * 暗号化処理： スレッド実行
         * 
         * @param files 対象ファイルリスト
         */
        public void execute(String... files) {
            // files must be assigned before super.start(), because run() reads it as soon as the
            // thread begins.
            this.files = files;
            super.start();
        }


        /**
         * Cancel　Flag Setter
         */
        public void cancel() {
            // The field is volatile, so the worker sees this write at its next check without
            // locking.
            this.cancelled = true;
        }


        /**
         * File暗号化処理
         * 
         * @param mode encrypt or decrypt
         * @param inputPath 暗号化対象ファイルパス
         * @param outputPath 保存先ファイルパス
         * @param passkey 暗号化キー
         * @return true : success / false : failed
         */
        protected boolean cipherFile(int mode, String inputPath, String outputPath, byte[] passkey) {

            // Mode 0 selects encryption and any other value decryption; the threads pass 0 and 1,
            // which follow getCipher's 0/1 convention rather than MODE_ENCRYPT and MODE_DECRYPT.
            final boolean encrypt = 0 == mode ? true : false;

            try {
                FileInputStream fis = new FileInputStream(inputPath);
                // The cipher works while reading: CipherInputStream transforms bytes as they are
                // pulled from the source file, so the loop below only copies.
                CipherInputStream cis = encrypt ? new CipherInputStream(fis, getCipher(0, passkey)) :
                        new CipherInputStream(fis, getCipher(1, passkey));
                FileOutputStream fos = null;
                byte[] buffer = new byte[4096];
                int nReadSize = 0;

                try {
                    fos = new FileOutputStream(outputPath);
                    // Reads up to 4096 bytes at a time; with PKCS5 padding the encrypted output is
                    // the input rounded up past the next multiple of 16, adding 1 to 16 bytes, so
                    // a 4096-byte file becomes 4112 bytes and so does a 4100-byte one.
                    nReadSize = cis.read(buffer);
                    // The cancelled flag is checked after every chunk, so a cancel ends the copy
                    // after at most one more read; the partial output is removed further down.
                    while (nReadSize != -1 && !cancelled) {
                        fos.write(buffer, 0, nReadSize);
                        nReadSize = cis.read(buffer);
                    }
                } catch (IOException e) {
                    // If the output file cannot be opened, fos is still null, so only the cipher
                    // stream is closed and nothing is deleted; otherwise the half-written output
                    // is closed and removed before returning false.
                    Log.e(TAG, "cipherFile() > " + e.getMessage());
                    cis.close();
                    // 書き込み途中の出力ファイルを削除
                    if (fos != null) {
                        fos.close();
                        new File(outputPath).delete();
                    }
                    return false;
                }

                fos.close();
                cis.close();

                // On cancel the output is deleted and the source kept; on completion the source is
                // deleted so the converted file takes its place. Both paths return true, and a
                // failed delete only logs a warning.
                if (cancelled) {
                    if (!new File(outputPath).delete()) {
                        Log.w(TAG, "Failed to remove the output file.");
                    }
                } else {
                    if (!new File(inputPath).delete()) {
                        Log.w(TAG, "Failed to remove the input file.");
                    }
                }

                return true;
            } catch (FileNotFoundException e) {
                Log.e(TAG, "cipherFile() > " + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(TAG, "cipherFile() > " + e.getMessage());
                e.printStackTrace();
            }
            return false;
        }


        /**
         * 暗号/復号化処理モード(0), キー指定による暗号オブジェクト生成
         * 
         * @param mode  0:暗号, 1:復号
         * @param key   暗号化キー
         * @return      暗号化オブジェクト (失敗時はnull)
         */
        protected Cipher getCipher(int mode, byte[] key) {

            Cipher cipher = null;
            // A null key yields null without trying any algorithm.
            if (key != null) {
                final SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
                try {
                    // AES in CBC mode with PKCS5 padding; the IV is the constant Util.AES_IV
                    // rather than a value stored with each file, so decryption needs the same key
                    // and the same constant.
                    cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    final IvParameterSpec params = new IvParameterSpec(Util.AES_IV);
                    // 0 selects ENCRYPT_MODE and every other value DECRYPT_MODE.
                    if (mode == 0) {
                        cipher.init(Cipher.ENCRYPT_MODE, aesKey, params);
                    } else {
                        cipher.init(Cipher.DECRYPT_MODE, aesKey, params);
                    }
                    return cipher;
                } catch (InvalidKeyException e) {
                    Log.e(TAG, "getCipher() > " + e.getMessage());
                    e.printStackTrace();
                } catch (InvalidAlgorithmParameterException e) {
                    Log.e(TAG, "getCipher() > " + e.getMessage());
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    Log.e(TAG, "getCipher() > " + e.getMessage());
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    Log.e(TAG, "getCipher() > " + e.getMessage());
                    e.printStackTrace();
                }
            }
            // Reached for a null key or for any of the four caught setup exceptions.
            return null;
        }
    }


    /**
     * 暗号化スレッドクラス
     * 後続の連続した暗号化要求をスレッドで順次実行
     */
    class EncryptThread extends FilerThreadBase {

        /**
         * コンストラクタ
         * 
         * @param password キー文字列
         */
        public EncryptThread(String password) {
            super(password);

            LogUtil.debug(TAG, "EncThread#EncThread() Start");

            LogUtil.debug(TAG, "EncThread#EncThread() End");
        }


        /**
         * 暗号化スレッド処理の実装
         */
        @Override
        public void run() {

            LogUtil.debug(TAG, "EncThread#run() Start");

            // Only the encryption status changes; STATUS_INVALID leaves mDecStatus as it is.
            changeStatus(STATUS_RUNNING, STATUS_INVALID);

            if (files != null) {
                int length = files.length;
                // mMax is overwritten with this batch size; both threads share the field, so
                // whichever thread starts last sets it.
                mMax = length;
                for (int i = 0; i < length; ++i) {
                    // Checked before each file; on cancel the status becomes CANCELED and the
                    // callback gets the 1-based position of the entry that was not processed, for
                    // example 3 when the third entry is skipped.
                    if (cancelled == true) {
                        LogUtil.debug(TAG, "EncThread#run() Receive cancel... " + files[i]);
                        changeStatus(STATUS_CANCELED, STATUS_INVALID);
                        encCallBack(RESULT_CANCEL, i + 1);
                        break;
                    }

                    LogUtil.debug(TAG, "EncThread#run() Processing... " + files[i]);

                    // Each entry is split into a source and a destination path; anything other
                    // than a two-element array is reported as RESULT_NG and the loop moves on to
                    // the next entry.
                    String[] ori_conv_path_set = PathUtil.splitPathPair(files[i]);
                    int result;
                    if ((ori_conv_path_set != null) && (ori_conv_path_set.length == 2)) {
                        if (ori_conv_path_set[INDEX_OF_ORIGINAL_FILE_PATH] != null && !ori_conv_path_set[INDEX_OF_ORIGINAL_FILE_PATH].equals("")
                                && ori_conv_path_set[INDEX_OF_CONVERTED_FILE_PATH] != null && !ori_conv_path_set[INDEX_OF_CONVERTED_FILE_PATH].equals("")) {
                            final File f = new File(ori_conv_path_set[INDEX_OF_ORIGINAL_FILE_PATH]);
                            if (f != null && f.exists()) {
                                // Directories and files whose name already ends with .psmaenc,
                                // compared case-insensitively, are not encrypted but are still
                                // reported as RESULT_OK.
                                if (f.isFile() && !ori_conv_path_set[INDEX_OF_ORIGINAL_FILE_PATH].toLowerCase().endsWith(EXTENSION)) {
                                    // The key is rebuilt from the password plus a fixed suffix for
                                    // each file; DecryptThread builds it the same way, and the two
                                    // must match for decryption to recover the data.
                                    if (cipherFile(0, ori_conv_path_set[INDEX_OF_ORIGINAL_FILE_PATH], ori_conv_path_set[INDEX_OF_CONVERTED_FILE_PATH], Util.createKey(password + "KEY_SALT_PLACEHOLDER"))) {
                                        result = RESULT_OK;
                                    } else {
                                        result = RESULT_NG;
                                        Log.e(TAG, "cipherFile failed:" + ori_conv_path_set[INDEX_OF_ORIGINAL_FILE_PATH]);
                                    }
                                } else {
                                    result = RESULT_OK;
                                }
                            } else {
                                // A missing source is RESULT_NG, unlike a directory, which falls
                                // into the RESULT_OK branch above.
                                result = RESULT_NG;
                                Log.e(TAG, "file does not exist:" + ori_conv_path_set[INDEX_OF_ORIGINAL_FILE_PATH]);
                            }
                        } else {
                            result = RESULT_NG;
                            Log.e(TAG, "Param Error");
                        }

                        // Checked again after the file, so a cancel that arrived during cipherFile
                        // reports RESULT_CANCEL instead of the file's own result; this path
                        // reports the cancel only through the callback, and the status goes
                        // straight to FINISH below.
                        if (cancelled == true) {
                            encCallBack(RESULT_CANCEL, i + 1);
                            break;
                        }
                        encCallBack(result, i + 1);
                    } else {
                        Log.w(TAG, "EncThread#run() Input error.");
                        encCallBack(RESULT_NG, i + 1);
                    }
                }
            }
            // Set after the loop in every case, including after a cancel break, so a client
            // polling getStatus reads FINISH once the thread ends.
            changeStatus(STATUS_FINISH, STATUS_INVALID);

            LogUtil.debug(TAG, "EncThread#run() End");
            super.onFinished();
        }
    }


    /**
     * 復号スレッドクラス
     * 後続の連続した復号要求をスレッドで順次実行
     */
    class DecryptThread extends FilerThreadBase {

        boolean started = false;


        /**
         * コンストラクタ
         * 
         * @param password キー文字列
         */
        public DecryptThread(String password) {
            super(password);

            LogUtil.debug(TAG, "DecThread#DecThread() Start");

            LogUtil.debug(TAG, "DecThread#DecThread() End");
        }


        /**
         * 復号スレッド処理の実装
         */
        @Override
        public void run() {

            LogUtil.debug(TAG, "DecThread#run() Start");

            LogUtil.debug(TAG, "DecThread#run() Processing...");

            // Mirrors the encryption flow: only mDecStatus changes, and mMax takes this batch size
            // below.
            changeStatus(STATUS_INVALID, STATUS_RUNNING);

            if (files != null) {
                final int length = files.length;
                mMax = length;
                for (int i = 0; i < length; ++i) {
                    if (cancelled == true) {
                        LogUtil.debug(TAG, "DecThread#run() Receive cancel... " + files[i]);
                        changeStatus(STATUS_INVALID, STATUS_CANCELED);
                        decCallBack(RESULT_CANCEL, i + 1);
                        break;
                    }

                    LogUtil.debug(TAG, "DecThread#run() Processing... " + files[i]);

                    String[] ori_conv_path_set = PathUtil.splitPathPair(files[i]);
                    int result;
                    if ((ori_conv_path_set != null) && (ori_conv_path_set.length == 2)) {
                        if (ori_conv_path_set[INDEX_OF_ORIGINAL_FILE_PATH] != null && !ori_conv_path_set[INDEX_OF_ORIGINAL_FILE_PATH].equals("")
                                && ori_conv_path_set[INDEX_OF_CONVERTED_FILE_PATH] != null && !ori_conv_path_set[INDEX_OF_CONVERTED_FILE_PATH].equals("")) {
                            final File f = new File(ori_conv_path_set[INDEX_OF_ORIGINAL_FILE_PATH]);
                            if (f != null && f.exists()) {
                                // The opposite filter to encryption: only regular files ending
                                // with .psmaenc, compared case-insensitively, are decrypted;
                                // anything else that exists is passed over as RESULT_OK.
                                if (f.isFile() && ori_conv_path_set[INDEX_OF_ORIGINAL_FILE_PATH].toLowerCase().endsWith(EXTENSION)) {
                                    // cipherFile mode 1 decrypts; the key must be derived exactly
                                    // as in EncryptThread.
                                    if (cipherFile(1, ori_conv_path_set[INDEX_OF_ORIGINAL_FILE_PATH], ori_conv_path_set[INDEX_OF_CONVERTED_FILE_PATH], Util.createKey(password + "KEY_SALT_PLACEHOLDER"))) {
                                        result = RESULT_OK;
                                    } else {
                                        result = RESULT_NG;
                                        Log.e(TAG, "cipherFile failed:" + ori_conv_path_set[INDEX_OF_ORIGINAL_FILE_PATH]);
                                    }
                                } else {
                                    result = RESULT_OK;
                                }
                            } else {
                                result = RESULT_NG;
                                Log.e(TAG, "file does not exist:" + ori_conv_path_set[INDEX_OF_ORIGINAL_FILE_PATH]);
                            }
                        } else {
                            result = RESULT_NG;
                            Log.e(TAG, "Param Error");
                        }

                        // As in EncryptThread, a cancel that arrives during the file reports
                        // RESULT_CANCEL for this entry and ends the batch.
                        if (cancelled == true) {
                            decCallBack(RESULT_CANCEL, i + 1);
                            break;
                        }
                        decCallBack(result, i + 1);
                    } else {
                        Log.w(TAG, "DecThread#run() Input error.");
                        decCallBack(RESULT_NG, i + 1);
                    }
                }
            }
            // FINISH is set after the loop whether it completed or broke on cancel.
            changeStatus(STATUS_INVALID, STATUS_FINISH);

            super.onFinished();
            LogUtil.debug(TAG, "DecThread#run() End");
        }
    };
}
