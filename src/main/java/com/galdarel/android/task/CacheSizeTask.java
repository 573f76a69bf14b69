/*
 * Measures the cache directory off the main thread and hands the formatted size string to an
 * optional listener on the main thread. computeCacheSize runs in doInBackground and notifyResult
 * in onPostExecute; both are protected, so subclasses can change either step.
 */
package com.galdarel.android.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.FileSizeUtils;

/**
 * 计算缓存目录的大小
 */
public class CacheSizeTask extends AsyncTask<Void, String, String> {
    private ResultCallback listener = null;

    @Override
    protected String doInBackground(Void... params) {
        return this.computeCacheSize(params);
    }

    @Override
    protected void onPostExecute(String cacheSize) {
        this.notifyResult(cacheSize);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /***
     * 计算缓存大小
     * @param params
     * @return
     */
    protected String computeCacheSize(Void... params) {
        return FileSizeUtils.formatFileSize(CommonUtils.getCachePath());
    }

    /***
     * 结果通知
     * @param cacheSize
     */
    protected void notifyResult(String cacheSize) {
        // Null or empty results are dropped, so the listener never receives an empty string.
        if (listener != null && !TextUtils.isEmpty(cacheSize)) {
            listener.onResult(TextUtils.isEmpty(cacheSize) ? "0" : cacheSize);
        }
    }

    public interface ResultCallback {
        void onResult(String cacheSize);
    }
}
