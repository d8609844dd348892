package com.jalrera.pagescopemobile.ui.common;

import android.os.AsyncTask;

/**
 * CryptManager のタスク基底クラス. execute() には String[] を渡す (doInBackground が String[] にキャストする).
 */
abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {
}
