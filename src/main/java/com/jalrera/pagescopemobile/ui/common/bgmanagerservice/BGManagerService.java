/*
 * Bound service behind IBGManager. Clients submit command lists as numbered transactions. Every
 * state-changing call posts mRunQueue to a single worker thread. Each pass of the worker takes the
 * first enabled waiting transaction in registration order, runs one command and sets its state,
 * then looks again. All shared fields are guarded by the service's monitor. The worker waits on
 * that same monitor for the library binding and for the library's result, and the connection
 * callbacks and onLibraryResult wake it with notifyAll. Library services in this process report
 * through the static setLibraryResult, which reaches the running instance through sService.
 */
package com.jalrera.pagescopemobile.ui.common.bgmanagerservice;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.dalvolor.bgmanagerif.BGTransErrList;
import jp.co.dalvolor.bgmanagerif.BGTransList;
import jp.co.dalvolor.bgmanagerif.Command;
import jp.co.dalvolor.bgmanagerif.IBGManager;
import jp.co.dalvolor.sdk.MfpJob;

/**
 * BGマネージャサービス。<br>
 * Keeps the transactions registered through IBGManager and runs their commands one after another
 * on its own thread. Each command has a binding of its own: BGMFPManager is bound with
 * ACTION_LIBRARY_START and the command, execute() is called, the result the library reports
 * through setlibraryResult is awaited, and the binding is released.
 */
public class BGManagerService extends Service {

    private static final String TAG = "BGManagerService";

    /** トランザクション動作状態：該当なし */
    static final int STATE_NONE = -1;
    /** トランザクション動作状態：実行待ち */
    static final int STATE_WAIT = 0;
    /** トランザクション動作状態：実行中 */
    static final int STATE_RUN = 1;
    /** トランザクション動作状態：一時停止 */
    static final int STATE_PAUSE = 2;
    /** トランザクション動作状態：終了（全コマンド成功） */
    static final int STATE_END = 3;
    /** トランザクション動作状態：エラー終了（以降のコマンドは実行しない） */
    static final int STATE_ERROR = 4;
    /** トランザクション動作状態：中断 */
    static final int STATE_CANCEL = 5;

    /** エラー種別：ライブラリが失敗を通知した */
    static final int ERR_KIND_LIBRARY = 1;
    /** エラー種別：待ち時間内に BGMFPManager と接続できなかった（結果 -1） */
    static final int ERR_KIND_CONNECT = 2;

    /** The running manager, to which the library's result is handed (same process). */
    private static BGManagerService sService = null;

    /** 登録されたトランザクション */
    private static class Transaction {
        /**
         * Map key of the transaction: either mNextNo or the number the caller gave.
         */
        int no;
        String userName;
        List<Command> commands;
        /**
         * Runs from 0 up to commands.size(). It is advanced after each command returns, so while a
         * command runs it is that command's index.
         */
        int next = 0;                       // the next command to run
        int state = STATE_WAIT;
        /**
         * A disabled transaction keeps its state but nextTransaction skips it. Re-enabling it
         * reposts the queue.
         */
        boolean enabled = true;
        /**
         * Returned by getCommandResult; 0 before any command has run.
         */
        int result = 0;                     // the result of the last command run
        /**
         * Kind of the latest error only. errCmdKind and errResult grow together, one entry per
         * recorded error.
         */
        int errKind = 0;
        List<Integer> errCmdKind = new ArrayList<Integer>();
        List<Integer> errResult = new ArrayList<Integer>();
    }

    /**
     * Insertion order is the run order. Re-registering a number replaces the transaction but keeps
     * its place. Nothing here removes entries, so finished transactions stay queryable.
     */
    private final Map<Integer, Transaction> mTransactions = new LinkedHashMap<Integer, Transaction>();
    private final Map<String, String> mAppParams = new HashMap<String, String>();
    /**
     * A single thread, so at most one command runs at a time. Extra posts of mRunQueue queue up,
     * and their passes find nothing and return.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    /**
     * Number used by submitCommands. register keeps it above every number used: after
     * submitCommandsWithId with 7, submitCommands returns 8.
     */
    private int mNextNo = 1;
    private boolean mEnabled = true;
    /**
     * Filled into commands with an empty inputdata_savepath when each command runs, so a later
     * setSavePath reaches commands not yet run.
     */
    private String mSavePath = "";
    /**
     * Milliseconds each command may wait for its library binding.
     */
    private long mWaitTime = 10000;

    // The running command, its library binding and its reported result; guarded by this.
    private Transaction mRunning = null;
    /**
     * Set only while a command's binding is connected; cancelTransaction uses it to reach the
     * running library.
     */
    private IBGLibraryService mLibrary = null;
    /**
     * Null means the library has not reported yet. It is cleared before each binding.
     */
    private Integer mResult = null;

    private final IBGManager.Stub mBinder = new IBGManager.Stub() {

        @Override
        public int submitCommands(List<Command> command) {
            synchronized (BGManagerService.this) {
                return register(command, mNextNo);
            }
        }

        @Override
        public int submitCommandsWithId(List<Command> command, int control) {
            synchronized (BGManagerService.this) {
                // A number that is already registered is replaced by the new transaction.
                return register(command, control);
            }
        }

        @Override
        public int getTransactionState(int transactionNo) {
            synchronized (BGManagerService.this) {
                Transaction t = mTransactions.get(transactionNo);
                // Unknown numbers report STATE_NONE.
                return t == null ? STATE_NONE : t.state;
            }
        }

        @Override
        public int getErrorCount(int transactionNo) {
            synchronized (BGManagerService.this) {
                Transaction t = mTransactions.get(transactionNo);
                // Counts the errors recorded over all commands of the transaction.
                return t == null ? 0 : t.errResult.size();
            }
        }

        @Override
        public int getTransactionList(List<BGTransList> transactionlist) {
            synchronized (BGManagerService.this) {
                for (Transaction t : mTransactions.values()) {
                    BGTransList item = new BGTransList();
                    item.transactionNo = t.no;
                    item.userName = t.userName;
                    for (Command cmd : t.commands) {
                        item.cmdKind.add(cmd.cmd_kind);
                    }
                    item.enabled = t.enabled;
                    transactionlist.add(item);
                }
                return 0;
            }
        }

        @Override
        public int getErrorList(List<BGTransErrList> errlist) {
            synchronized (BGManagerService.this) {
                for (Transaction t : mTransactions.values()) {
                    // Only transactions with at least one recorded error are listed.
                    if (t.errResult.isEmpty()) {
                        continue;
                    }
                    BGTransErrList item = new BGTransErrList();
                    item.errKind = t.errKind;
                    item.userName = t.userName;
                    item.transactionNo = t.no;
                    item.cmdKind.addAll(t.errCmdKind);
                    item.result.addAll(t.errResult);
                    errlist.add(item);
                }
                return 0;
            }
        }

        @Override
        public void cancelTransaction(int controlNo) throws RemoteException {
            synchronized (BGManagerService.this) {
                Transaction t = mTransactions.get(controlNo);
                // Finished and failed transactions keep their state, and unknown numbers are
                // ignored.
                if (t == null || t.state == STATE_END || t.state == STATE_ERROR) {
                    return;
                }
                if (t == mRunning && mLibrary != null) {
                    // t.next is still the running command's index, so the library is told to
                    // cancel that command's kind. This is a remote call made while holding the
                    // lock.
                    mLibrary.cancelFunction(t.commands.get(t.next).cmd_kind);
                }
                // mRunQueue leaves CANCEL in place after the command returns, and nextTransaction
                // never picks the transaction again.
                t.state = STATE_CANCEL;
            }
        }

        @Override
        public boolean isBusy() {
            synchronized (BGManagerService.this) {
                // True only while a command is in progress; transactions that are merely waiting
                // do not count.
                return mRunning != null;
            }
        }

        @Override
        public void setAppParams(String app_key, String app_value) {
            synchronized (BGManagerService.this) {
                mAppParams.put(app_key, app_value);
            }
        }

        @Override
        public void setEnabledForTransaction(boolean enabled, int transactionNo) {
            synchronized (BGManagerService.this) {
                Transaction t = mTransactions.get(transactionNo);
                if (t != null) {
                    t.enabled = enabled;
                }
            }
            // Reposted outside the lock so that a re-enabled transaction is picked up.
            mWorker.execute(mRunQueue);
        }

        @Override
        public int getCommandResult(int transactionNo) {
            synchronized (BGManagerService.this) {
                Transaction t = mTransactions.get(transactionNo);
                return t == null ? 0 : t.result;
            }
        }

        @Override
        public void setFileParams(String cmd, String mfp_id, String in_filepath) {
            synchronized (BGManagerService.this) {
                // Commands not yet run, of that kind and script ID, take the file.
                for (Transaction t : mTransactions.values()) {
                    for (Command c : t.commands.subList(t.next, t.commands.size())) {
                        // cmd is compared with cmd_kind as a decimal string, for example "101".
                        // The range starting at t.next includes a command that is running now.
                        if (String.valueOf(c.cmd_kind).equals(cmd) && c.mfp_param.id.equals(mfp_id)) {
                            c.mfp_param.filepath = in_filepath;
                        }
                    }
                }
            }
        }

        @Override
        public void setSavePath(String save_path) {
            synchronized (BGManagerService.this) {
                mSavePath = save_path;
            }
        }

        @Override
        public void pauseTransaction(int transactionNo) {
            synchronized (BGManagerService.this) {
                Transaction t = mTransactions.get(transactionNo);
                // A running transaction stops after its current command.
                if (t != null && (t.state == STATE_WAIT || t.state == STATE_RUN)) {
                    // After the running command, mRunQueue keeps PAUSE unless that command failed
                    // (ERROR) or was the last one (END).
                    t.state = STATE_PAUSE;
                }
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            synchronized (BGManagerService.this) {
                // When off, nextTransaction picks nothing, but a running command still finishes.
                mEnabled = enabled;
            }
            mWorker.execute(mRunQueue);
        }

        @Override
        public void resumeTransaction(int transID) {
            synchronized (BGManagerService.this) {
                Transaction t = mTransactions.get(transID);
                if (t != null && t.state == STATE_PAUSE) {
                    // If paused mid-command it returns to RUN, so mRunQueue moves it to WAIT after
                    // the command. Otherwise it goes straight to WAIT.
                    t.state = t == mRunning ? STATE_RUN : STATE_WAIT;
                }
            }
            mWorker.execute(mRunQueue);
        }

        @Override
        public void setWaitTime(long time) {
            synchronized (BGManagerService.this) {
                // Takes effect at the next command's binding.
                mWaitTime = time;
            }
        }
    };

    /** Runs the transactions that may run, in the order they came, until none is left. */
    private final Runnable mRunQueue = new Runnable() {
        @Override
        public void run() {
            Transaction t;
            // Each loop runs one command. The transaction then returns to WAIT, so the earliest
            // registered waiting transaction is picked again ahead of later ones.
            while ((t = nextTransaction()) != null) {
                // Run without the lock, so binder calls such as cancel, pause and the result
                // report can proceed meanwhile.
                int result = runCommand(t.commands.get(t.next));
                synchronized (BGManagerService.this) {
                    t.result = result;
                    t.next++;
                    // A cancel made during the command outlasts whatever result the command
                    // returned.
                    if (t.state != STATE_CANCEL) {
                        // For example, with commands A and B: A returns 0, next becomes 1 and RUN
                        // turns back to WAIT. B returns 0, next becomes 2 and the state is END.
                        // Had B returned 5, the state would be ERROR and no later command would
                        // run.
                        if (result != 0) {
                            t.state = STATE_ERROR;
                        } else if (t.next == t.commands.size()) {
                            t.state = STATE_END;
                        } else if (t.state == STATE_RUN) {
                            t.state = STATE_WAIT;
                        }
                    }
                    // Clears busy. cancelTransaction no longer reaches a library after this.
                    mRunning = null;
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        // Gives library services in this process a way to deliver results through
        // setLibraryResult.
        sService = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started at boot (IBGManager) or again by BGServiceMonitor (BG_ACTION_RESTART).
        Log.d(TAG, "onStartCommand() " + (intent == null ? null : intent.getAction()));
        // The system restarts the service after a kill, possibly with a null intent, which is why
        // the log checks for null.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // Results arriving after this are dropped by setLibraryResult.
        sService = null;
        // Passes already queued still run. Later execute calls from the binder methods are
        // rejected.
        mWorker.shutdown();
        super.onDestroy();
    }

    /**
     * Set library result.
     * <br>機能説明：BGMFPManager が通知したライブラリの結果を、実行中のコマンドの結果とする。
     *
     * @param result - ライブラリの結果
     */
    static void setLibraryResult(int result) {
        // Read once into a local, so an onDestroy that clears sService between the check and the
        // call cannot cause a null dereference.
        BGManagerService service = sService;
        if (service != null) {
            service.onLibraryResult(result);
        }
    }

    private synchronized void onLibraryResult(int result) {
        // A result reported while no command runs is logged and discarded.
        if (mRunning == null) {
            Log.i(TAG, "no command waits for the result " + result);
            return;
        }
        // If the library reports more than once before the worker wakes, the last report is used.
        mResult = result;
        if (result != 0) {
            // A non-zero result is recorded against the running command, with kind
            // ERR_KIND_LIBRARY.
            addError(mRunning, ERR_KIND_LIBRARY, result);
        }
        // Wakes the worker waiting in runCommand.
        notifyAll();
    }

    /** Registers a transaction under the number given and starts the queue. Held: this. */
    private int register(List<Command> commands, int no) {
        Transaction t = new Transaction();
        t.no = no;
        t.commands = commands;
        t.userName = userOf(commands);
        // An empty list is finished at registration and never runs.
        t.state = commands.isEmpty() ? STATE_END : STATE_WAIT;
        mTransactions.put(no, t);
        mNextNo = Math.max(mNextNo, no + 1);
        // Posted even while busy; an extra pass returns as soon as it finds nothing to run.
        mWorker.execute(mRunQueue);
        return no;
    }

    /** The user the transaction's jobs run as: the first command's MFP user that is set. */
    private static String userOf(List<Command> commands) {
        for (Command cmd : commands) {
            MfpJob job = cmd.mfp_param.getMfpJob();
            if (job != null && job.jobParam != null && job.jobParam.mfpInfo != null) {
                // Returns the first command whose job carries mfpInfo, whatever its userId holds,
                // and an empty string when no command has one.
                return job.jobParam.mfpInfo.userId;
            }
        }
        return "";
    }

    private synchronized Transaction nextTransaction() {
        if (mEnabled) {
            for (Transaction t : mTransactions.values()) {
                // Only WAIT and enabled qualify; PAUSE, CANCEL, END and ERROR are skipped.
                if (t.state == STATE_WAIT && t.enabled) {
                    // State and mRunning change under the same lock, so isBusy and
                    // cancelTransaction see the transaction before runCommand starts.
                    t.state = STATE_RUN;
                    mRunning = t;
                    return t;
                }
            }
        }
        return null;
    }

    /** Held: this. */
    private void addError(Transaction t, int errKind, int result) {
        t.errKind = errKind;
        // t.next still indexes the running command here, because it advances only after runCommand
        // returns.
        t.errCmdKind.add(t.commands.get(t.next).cmd_kind);
        t.errResult.add(result);
    }

    /**
     * Runs one command through BGMFPManager on a binding of its own.
     *
     * @return the result the library reported, 0 when it reported none (success)
     */
    private int runCommand(Command cmd) {
        Log.d(TAG, "runCommand() cmd_kind = " + cmd.cmd_kind);
        // inputdata_savepath must not be null, since length() is called on it.
        if (cmd.bg_param.inputdata_savepath.length() == 0) {
            cmd.bg_param.inputdata_savepath = mSavePath;
        }
        Intent intent = new Intent("ACTION_LIBRARY_START");
        // Restricts the action to this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("COMMAND", (Serializable) cmd);
        // A new connection per command, so the finally block releases exactly this command's
        // binding.
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                synchronized (BGManagerService.this) {
                    mLibrary = IBGLibraryService.Stub.asInterface(service);
                    BGManagerService.this.notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                synchronized (BGManagerService.this) {
                    mLibrary = null;
                    BGManagerService.this.notifyAll();
                }
            }
        };

        IBGLibraryService library;
        synchronized (this) {
            // Cleared so that a value left from the previous command is not taken as this
            // connection or this result.
            mLibrary = null;
            mResult = null;
            // If bindService returns false there is no wait; library stays null and the command
            // fails with -1.
            if (bindService(intent, conn, BIND_AUTO_CREATE)) {
                long end = System.currentTimeMillis() + mWaitTime;
                // Rechecks after every wake-up. wait releases the monitor, so onServiceConnected
                // can set mLibrary. With the default 10000 this gives up after about 10 s.
                while (mLibrary == null && System.currentTimeMillis() < end) {
                    waitQuietly(end - System.currentTimeMillis());
                }
            }
            // Copied under the lock, so a later disconnect that clears mLibrary does not affect
            // this command.
            library = mLibrary;
        }
        try {
            if (library != null) {
                // Called without the lock, so a report through onLibraryResult can take the
                // monitor.
                library.execute();
                synchronized (this) {
                    // A scan reports when its thread ends; the other kinds have reported by now
                    // or report nothing.
                    while (mResult == null && cmd.cmd_kind == 101 && library.isScanExecute()) {
                        waitQuietly(100);
                    }
                }
            }
        } catch (RemoteException e) {
            Log.d(TAG, "runCommand() " + e);
            // A remote failure is treated like a failed connection: an ERR_KIND_CONNECT error with
            // result -1.
            library = null;
        } finally {
            unbindService(conn);
        }
        synchronized (this) {
            mLibrary = null;
            if (library == null) {
                // For example, with no connection within mWaitTime, -1 is appended to errResult
                // and mRunQueue sets the transaction to ERROR.
                addError(mRunning, ERR_KIND_CONNECT, -1);
                return -1;
            }
            // No report from the library counts as success, 0.
            return mResult == null ? 0 : mResult;
        }
    }

    private void waitQuietly(long millis) {
        try {
            // At least 1 ms, because wait(0) would wait with no timeout; a deadline that has
            // already passed yields 1.
            wait(Math.max(millis, 1));
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the thread; the caller's loop then rechecks its
            // condition.
            Thread.currentThread().interrupt();
        }
    }
}
