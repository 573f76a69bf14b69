/*
 * Keeps local poster background images in step with the server list, after an optional start
 * delay. doInBackground sleeps, checks the network and starts an async fetch; onPostExecute
 * reports done only when no fetch started, and otherwise the fetch chain reports done exactly
 * once. After fetching, the list is cached as JSON and compared with the stored templates. If any
 * background is new or any stored file is missing, all templates are cleared and every background
 * is downloaded one at a time, then compressed and recorded. The shared fields posters,
 * posterIndex and downloadedPaths carry state between these callbacks.
 */
package com.galdarel.android.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galdarel.android.database.entity.PosterTemplateEntity;
import com.galdarel.android.database.history.PosterTemplateRepository;
import com.galdarel.android.model.PosterModel;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 海报同步
 */
public class PosterSyncTask extends AsyncTask<Void, Void, Boolean> {
    private Context context = null;
    private SyncListener listener = null;
    private List<PosterModel> posters = null;
    /**
     * Keyed by the background URL of each poster whose download produced a file; a repeated URL
     * keeps only the last path.
     */
    private Map<String, String> downloadedPaths = new HashMap<>(); // <PosterName, FilePath>
    private List<String> savedPaths = new ArrayList<>();
    private long delayMillis;
    /**
     * Position in posters of the download in progress; reset to zero once the last one finishes.
     */
    private int posterIndex = 0;

    @Override
    protected Boolean doInBackground(Void... params) {
        return this.checkAndSync(params);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        this.onChecked(done);
    }

    public PosterSyncTask(Context context, long delayMillis) {
        this.context = context;
        this.delayMillis = delayMillis;
    }

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    protected Boolean checkAndSync(Void... params) {
        try {
            // Runs on the background thread, so the delay postpones the sync without blocking the
            // UI; an interrupt just ends the wait early.
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (CommonUtils.isNetworkAvailable(context, false)) {
            fetchPosters();
            // True only means the request was sent; the result arrives later through the
            // callbacks.
            return true;
        }

        return false;
    }

    protected void onChecked(Boolean done) {
        // false: no network, so no sync was started and it ends here
        if (!done && listener != null) {
            listener.onDone();
        }
    }

    /**
     * 加载已缓存的海报
     */
    private void loadCachedPosters() {
        List<PosterTemplateEntity> cachedPosters = PosterTemplateRepository.listTemplates(context);
        if (cachedPosters != null && cachedPosters.size() > 0) {
            // Any stored templates are checked against the new list; with none stored, every
            // background is downloaded.
            verifyCache(cachedPosters);
        } else {
            downloadNext();
        }
    }

    /***
     * 校验图片数据
     * @param cachedPosters
     */
    private void verifyCache(List<PosterTemplateEntity> cachedPosters) {
        // 获取所有海报名称
        boolean hasChanged = false;
        List<String> cacheNames = new ArrayList<>();
        for (PosterTemplateEntity entity : cachedPosters) {
            cacheNames.add(entity.getName());
        }
        // Example: stored names [a, b] and backgrounds [a, c] leave c missing, so templates are
        // cleared and all backgrounds download again; a stored name with no matching background
        // does not trigger this.
        for (PosterModel poster : posters) {
            if (!cacheNames.contains(poster.getBackground())) {
                LogUtils.warn(context, "图片有更新，重新下载");
                hasChanged = true;
                PosterTemplateRepository.clearTemplates(context);
                downloadNext();
                break;
            }
        }

        // 本地文件是否还存在
        if (!hasChanged) {
            boolean hasImage = true;
            // All names match, so the check moves to the files: one missing or non-regular preview
            // file forces a full re-download.
            for (PosterTemplateEntity entity : cachedPosters) {
                File file = new File(entity.getPreview());
                if (!file.exists() || !file.isFile()) {
                    hasImage = false;
                    break;
                }
            }

            if (!hasImage) {
                LogUtils.warn(context, "有不存在的图片，重新下载");
                PosterTemplateRepository.clearTemplates(context);
                downloadNext();
            } else if (listener != null) {
                listener.onDone();
            }
        }
    }

    /***
     * 从服务器拉取海报数据
     */
    private void fetchPosters() {
        OkGo.<ResponseData<List<PosterModel>>>get("http://api.example/tbk_dev/app/poster")
                .tag(this)
                .execute(new JsonCallback<ResponseData<List<PosterModel>>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<List<PosterModel>>> response) {
                        // Kept in the shared field, since the template check and the download
                        // chain read it later.
                        posters = response.body().getData();
                        if (posters == null || posters.size() <= 0) {
                            if (listener != null) {
                                listener.onDone();
                            }
                            return;
                        }
                        // 序列化为JSON并保存
                        Gson gson = new Gson();
                        // The list is cached before any image work, whether or not the downloads
                        // later succeed.
                        CacheManager.getInstance().savePosters(gson.toJson(posters));

                        loadCachedPosters();
                    }

                    @Override
                    public void onError(Response<ResponseData<List<PosterModel>>> response) {
                        if (listener != null) {
                            listener.onDone();
                        }
                    }
                });
    }

    /***
     * 下载图片
     */
    private void downloadNext() {
        // Starts the chain at posterIndex, which is zero on entry; each finished download advances
        // it in onImageDownloaded.
        downloadedPaths.clear();
        downloadImage(posters.get(posterIndex).getBackground());
    }

    /***
     * 开始下载图片
     * @param background
     */
    private void downloadImage(final String background) {
        OkGo.<File>get(background)
                .tag(this)
                .execute(new FileCallback(CommonUtils.getCachePath(), System.nanoTime() + "+" + CommonUtils.getFileName(background) + ".png") {

                    @Override
                    public void onSuccess(Response<File> response) {
                        onImageDownloaded(background, response.body().getAbsolutePath());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // A failed download still advances the chain, just without recording a
                        // file.
                        onImageDownloaded(null, null);
                    }
                });
    }

    /***
     * 下载完成回调
     * @param background
     * @param filepath
     */
    private void onImageDownloaded(String background, String filepath) {
        // Advanced first so the check below asks for the next poster; with three posters, the
        // third completion makes it 3, which stops the chain and resets it to 0.
        posterIndex++;

        if (!TextUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            if (file.exists() && file.isFile()) {
                downloadedPaths.put(background, filepath);
            }
        }

        if (posterIndex < posters.size()) {
            downloadImage(posters.get(posterIndex).getBackground());
        } else {
            posterIndex = 0;
            saveDownloaded();
        }
    }

    /***
     * 保存图片和信息
     */
    private void saveDownloaded() {
        if (downloadedPaths != null && downloadedPaths.size() > 0) {
            for (Map.Entry<String, String> entry : downloadedPaths.entrySet()) {
                try {
                    // Each file is compressed at quality 60 into the poster cache directory and
                    // passed to saveTemplate with its background URL, which verifyCache later
                    // matches against; a compression failure skips only that entry.
                    File file = new Compressor(context)
                            .setQuality(60)
                            .setDestinationDirectoryPath(CommonUtils.getPosterCachePath())
                            .compressToFile(new File(entry.getValue()));
                    savedPaths.add(file.getAbsolutePath());
                    // 保存到数据库
                    PosterTemplateRepository.saveTemplate(context, entry.getKey(), file.getAbsolutePath(), file.getName());
                    CommonUtils.deleteFile(entry.getValue());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (savedPaths != null && savedPaths.size() > 0) {
                downloadedPaths = null;
                savedPaths = null;
            }
        }

        // Reached whether or not anything was saved, so the listener hears done at the end of
        // every download run.
        if (listener != null) {
            listener.onDone();
        }
    }

    public interface SyncListener {
        void onDone();
    }
}
