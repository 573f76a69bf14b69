/*
 * Builds shareable poster images by combining each stored poster template with a freshly fetched
 * QR code and the user's invitation text. Everything runs inside doInBackground: templates are
 * read, the QR code is fetched synchronously and saved, then composePosters draws one image per
 * poster that has a stored template and savePosters compresses them. Results reach the listener
 * only through mainHandler, as onSuccess with the compressed paths or as onEmpty.
 */
package com.galdarel.android.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.database.entity.PosterTemplateEntity;
import com.galdarel.android.database.history.PosterTemplateRepository;
import com.galdarel.android.model.PosterModel;
import com.galdarel.android.utils.BitmapUtils;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.CommonUtils;
import com.lzy.okgo.OkGo;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/***
 * 海报生成
 */
public class PosterTask extends AsyncTask<Void, Void, Boolean> {
    private PosterListener listener = null;
    private Context context = null;
    private String invitationId = null;
    /**
     * Read once per run in generatePosters; findTemplate searches it by name.
     */
    private List<PosterTemplateEntity> posterCaches = null;
    private List<String> posterPaths = new ArrayList<>();
    private String qrcodePath;
    // The listener is called on the main thread; the posters are made on the task's own thread.
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected Boolean doInBackground(Void... params) {
        return this.generatePosters(params);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        this.onGenerated(done);
    }

    public PosterTask(Context context, String invitationId) {
        this.context = context;
        this.invitationId = invitationId;
    }

    public void setListener(PosterListener listener) {
        this.listener = listener;
    }


    protected Boolean generatePosters(Void... params) {
        posterCaches = PosterTemplateRepository.listTemplates(context);
        // Runs the whole chain synchronously, so the task returns only after the posters are
        // composed, saved and posted.
        downloadQrcode();

        return true;
    }

    protected void onGenerated(Boolean done) {
    }

    /***
     * 下载二维码
     */
    private void downloadQrcode() {
        try {
            // A blocking request, allowed here because this runs on the task's background thread;
            // the URL to encode comes from the cached config, and 300 is passed as the length
            // parameter.
            okhttp3.Response response = OkGo.<String>get(String.format("http://api.example/tbk_dev/utils/qrcode?url=%s&length=%s", Uri.encode(CacheManager.getInstance().getConfig().getQrcode_url()), 300))
                    .tag(this)
                    .execute();
            // The response body is treated as base64 image text and written to the cache; with no
            // saved path nothing is composed and the listener is never called.
            qrcodePath = BitmapUtils.saveBase64Image(CommonUtils.getCachePath(), context, response.body().string(), false);
            if (!TextUtils.isEmpty(qrcodePath)) {
                composePosters();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /***
     * 开始组装图片
     */
    private void composePosters() {
        List<PosterModel> models = CacheManager.getInstance().getPosters();
        if (models != null && models.size() != 0) {
            // 海报合成
            for (int i = 0; i < models.size(); i++) {
                // 按背景图找到对应的模板
                PosterTemplateEntity template = findTemplate(models.get(i).getBackground());
                if (template == null) {
                    continue;
                }
                // 加载二维码
                Bitmap qrcodeBitmap = BitmapUtils.decodeSampled(qrcodePath, 1);
                // 二維碼按照尺寸大小
                qrcodeBitmap = BitmapUtils.scaleBitmap(qrcodeBitmap, models.get(i).getQrcode().getLength(), models.get(i).getQrcode().getLength());

                // 加载模板图片
                Bitmap posterBitmap = BitmapUtils.decodeSampled(template.getPreview(), 1);

                // 声明模板图片为画布
                Bitmap finalBitmap = Bitmap.createBitmap(posterBitmap.getWidth(), posterBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(finalBitmap);
                // 绘制模板背景
                canvas.drawBitmap(posterBitmap, 0, 0, null);
                // 绘制生成的二维码
                canvas.drawBitmap(qrcodeBitmap, models.get(i).getQrcode().getX(), models.get(i).getQrcode().getY(), null);

                // 绘制邀请码
                TextView textView = new TextView(context);
                textView.setText(context.getString(R.string.label_invitation_id, invitationId));
                textView.setTextColor(Color.WHITE);
                Point point = CommonUtils.getScreenSize(context);
                // Narrow screens, with x up to 720, get the larger text size of 16 and wider ones
                // get 11; TextView sizes here are in sp.
                if (point != null && point.x <= 720) {
                    textView.setTextSize(16);
                } else {
                    textView.setTextSize(11);
                }
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // The TextView is rendered to a bitmap so it can be drawn like the other layers,
                // at the invitation code position.
                Bitmap bitmap = BitmapUtils.captureView(textView);
                canvas.drawBitmap(bitmap, models.get(i).getInvitation_code().getX(), models.get(i).getInvitation_code().getY(), null);
                // 保存海报图片
                String posterPath = BitmapUtils.saveBitmap(CommonUtils.getCachePath(), finalBitmap, Bitmap.CompressFormat.JPEG, CommonUtils.getFileName(models.get(i).getBackground()));
                if (!TextUtils.isEmpty(posterPath)) {
                    posterPaths.add(posterPath);
                }

                // All four bitmaps are recycled each round, since one of each is decoded or
                // created per poster.
                qrcodeBitmap.recycle();
                posterBitmap.recycle();
                finalBitmap.recycle();
                bitmap.recycle();
            }

            // If no poster was saved, neither callback fires.
            if (posterPaths.size() > 0) {
                savePosters();
            }
        } else {
            if (listener != null) {
                postEmpty();
            }
        }
    }

    private PosterTemplateEntity findTemplate(String background) {
        for (PosterTemplateEntity entity : posterCaches) {
            // The first template whose name equals the background URL wins.
            if (entity.getName().equals(background)) {
                return entity;
            }
        }
        return null;
    }

    /***
     * 保存图片
     */
    private void savePosters() {
        final List<String> paths = new ArrayList<>();
        for (String path : posterPaths) {
            try {
                // Compressed at quality 50 into the poster subfolder of the cache; a failure drops
                // only that poster.
                File file = new Compressor(context)
                        .setQuality(50)
                        .setDestinationDirectoryPath(CommonUtils.getCachePath() + "poster/")
                        .compressToFile(new File(path));
                paths.add(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (paths.size() > 0 && listener != null) {
            // The uncompressed files are handed to deleteFiles only when at least one compressed
            // copy exists.
            CommonUtils.deleteFiles(posterPaths);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(paths);
                }
            });
        } else if (listener != null) {
            // every poster failed to compress
            postEmpty();
        }
    }

    private void postEmpty() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEmpty();
            }
        });
    }

    public interface PosterListener {
        void onEmpty();

        void onSuccess(List<String> posterPaths);
    }
}
