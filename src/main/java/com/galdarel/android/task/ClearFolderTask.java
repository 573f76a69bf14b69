/*
 * Deletes the folder given at construction by running rm -rf through ShellUtils on a background
 * thread, then clears Glide's disk cache, and tells an optional listener when done. The result is
 * always true, so a set listener is always notified in onPostExecute.
 */
package com.galdarel.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.galdarel.android.utils.LogUtils;
import com.galdarel.android.utils.ShellUtils;
import com.bumptech.glide.Glide;

/**
 * 清理整个文件夹
 */
public class ClearFolderTask extends AsyncTask<Void, Void, Boolean> {
    private Context context = null;
    private String path;
    private ClearListener listener = null;

    @Override
    protected Boolean doInBackground(Void... params) {
        return this.clearFolder(params);
    }

    @Override
    protected void onPostExecute(Boolean finished) {
        this.notifyFinished(finished);
    }

    public ClearFolderTask(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public void setListener(ClearListener listener) {
        this.listener = listener;
    }

    /***
     * 开始清理圖片
     * @param params
     * @return
     */
    protected Boolean clearFolder(Void... params) {
        this.runRemoveCommand();
        // Glide's clearDiskCache must run off the main thread, which is why it sits inside
        // doInBackground.
        Glide.get(context).clearDiskCache();
        return true;
    }

    /***
     * 清理完成
     * @param finished
     */
    protected void notifyFinished(Boolean finished) {
        if (finished && listener != null) {
            listener.onFinished();
        }
    }

    /***
     * 执行命令
     */
    private void runRemoveCommand() {
        String command = "rm -rf " + path;
        // The outcome is only logged with its exit code; a failed rm does not change the task's
        // result.
        ShellUtils.CommandResult result = ShellUtils.execCommand(command, false);
        String msg = "command result code:" + result.code;
        if (result.code == 0) {
            msg += ",msg:" + result.message;
        } else {
            msg += ",msg:" + result.message;
        }

        LogUtils.debug(context, "clean wx folder -> " + msg);
    }

    public interface ClearListener {
        void onFinished();
    }
}
