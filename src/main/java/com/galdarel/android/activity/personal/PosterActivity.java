/*
 * Shows the user's promotional posters in a horizontal list and lets them share the selected one
 * to WeChat chats, WeChat Moments, QQ or QQ Zone, or save a copy. Setup goes ahead only when
 * storage permission is granted and the cached config has a QR code URL; otherwise the empty view
 * shows a message and no share buttons are wired. Loading runs a sync task first, and only when it
 * reports done does the poster task run. The poster task's URL list feeds the adapter and is the
 * source for every share action. The poster the user taps is tracked by index and used for all
 * later actions.
 */
package com.galdarel.android.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.activity.personal.adapter.PosterAdapter;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.model.ConfigModel;
import com.galdarel.android.task.PosterSyncTask;
import com.galdarel.android.task.PosterTask;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.ToastUtils;
import com.galdarel.android.utils.WeChatShareUtils;
import com.galdarel.android.view.EmptyView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推广海报
 */
public class PosterActivity extends BaseActivity {

    private EmptyView emptyView = null;
    private EasyRecyclerView recyclerView = null;
    private PosterAdapter adapter = null;
    /**
     * Index into posterUrls of the selected poster; it starts at 0, so the first poster is the
     * target until the user taps another.
     */
    private int currentPosition = 0;
    private TextView shareWxText = null;
    private TextView shareMomentsText = null;
    private TextView shareSaveText = null;
    private TextView shareQqSpaceText = null;
    private TextView shareQqText = null;
    private ConfigModel config = null;
    /**
     * Poster paths from PosterTask; this stays null until loading succeeds, and onClick ignores
     * every share button while it is null. Entries are used as local file paths: shareTo wraps one
     * in a File and the save action copies one.
     */
    private List<String> posterUrls = null;

    public static void start(Context context) {
        Intent starter = new Intent(context, PosterActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);

        initViews();
    }

    private void initViews() {
        showBackButton();
        setTitleRes(R.string.label_personal_poster);
        emptyView = findViewById(R.id.empty_view);
        emptyView.setReloadClickListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
            }
        });
        // Without storage permission the screen stays on a message, no views are bound and nothing
        // is loaded, so posterUrls stays null.
        if (!CommonUtils.checkStoragePermission(this, true)) {
            emptyView.showEmptyRes(R.string.label_storage_permission_null);
        } else {
            config = CacheManager.getInstance().getConfig();
            // A missing config or an empty QR code URL also stops setup here, with a restart hint.
            if (config == null || TextUtils.isEmpty(config.getQrcode_url())) {
                emptyView.showEmptyRes(R.string.emptyview_error_restart);
            } else {
                recyclerView = findViewById(R.id.recycler_view);
                shareWxText = findViewById(R.id.share_wx);
                shareMomentsText = findViewById(R.id.share_moments);
                shareSaveText = findViewById(R.id.share_save);
                shareQqSpaceText = findViewById(R.id.share_QQ_space);
                shareQqText = findViewById(R.id.share_QQ);
                shareWxText.setOnClickListener(this);
                shareMomentsText.setOnClickListener(this);
                shareSaveText.setOnClickListener(this);
                shareQqSpaceText.setOnClickListener(this);
                shareQqText.setOnClickListener(this);

                emptyView.showLoading();
                loadPosters();
            }
        }
    }

    /**
     * 获取海报
     */
    private void loadPosters() {
        // The poster task is built first but only executed from the sync task's onDone callback,
        // so posters are fetched after the sync has finished. The invitation code comes from the
        // inherited userInfo.
        final PosterTask posterTask = new PosterTask(this, userInfo.getInvitation_code());
        PosterSyncTask posterSyncTask = new PosterSyncTask(this, 0);
        posterSyncTask.setListener(new PosterSyncTask.SyncListener() {
            @Override
            public void onDone() {
                posterTask.execute();
            }
        });
        posterSyncTask.execute();
        posterTask.setListener(new PosterTask.PosterListener() {
            @Override
            public void onSuccess(List<String> urls) {
                // Stores the list before showPosters, which hands it to the adapter; from then on
                // onClick acts on the share buttons.
                posterUrls = urls;
                showPosters();
            }

            @Override
            public void onEmpty() {
                emptyView.showEmptyRes(R.string.emptyview_error_null);
            }
        });
    }

    /**
     * Builds the list only once data exists: a horizontal layout, a fresh adapter with a tap
     * handler, then the URLs.
     */
    private void showPosters() {
        emptyView.showContent();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColorResources(R.color.colorAccent);
        adapter = new PosterAdapter(this);
        adapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap moves both the activity's selection and the adapter's highlight, keeping
                // the share target and what the user sees in step.
                currentPosition = position;
                adapter.setSelectedPosition(currentPosition);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.addAll(posterUrls);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Share buttons are bound before posters arrive, so clicks during loading, or after an
        // empty result, return here.
        if (posterUrls == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_wx:
                WeChatShareUtils.shareImageToWx(this, posterUrls.get(currentPosition), SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.share_moments:
                WeChatShareUtils.shareImageToWx(this, posterUrls.get(currentPosition), SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.share_QQ:  //分享给QQ好友
                shareTo(1);
                break;
            case R.id.share_QQ_space:  //分享到QQ空间
                shareTo(2);
                break;
            case R.id.share_save:
                ToastUtils.show(this, R.string.toast_save_image);
                // The toast is shown before the copy starts. The copy goes to the save directory,
                // named with the current time in milliseconds plus .jpg, so repeated saves get
                // distinct names.
                CommonUtils.copyFile(posterUrls.get(currentPosition), CommonUtils.getSaveDir() + System.currentTimeMillis() + ".jpg", true);
                break;
        }

        // Every click that passes the null check is reported to analytics, whichever view it came
        // from, with the selected poster's file name as the type.
        Map<String, String> map = new HashMap<>();
        map.put("type", CommonUtils.getFileName(posterUrls.get(currentPosition)));
        MobclickAgent.onEvent(this,
                getResources().getString(R.string.invite_post_index), map);
    }

    /**
     * 分享给QQ或者QQ空间
     */
    private void shareTo(int index) {
        UMImage image = new UMImage(this, new File(posterUrls.get(currentPosition)));
        // Index 1 chooses QQ friends; any other value, here 2, chooses QQ Zone.
        SHARE_MEDIA share_media = (index == 1 ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE);
        new ShareAction(this).setPlatform(share_media)
                .withMedia(image)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Shared by every QQ and QQ Zone share. It only shows a toast for success, for failure with
     * the error message, or for cancel; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(PosterActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(PosterActivity.this, "分享失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(PosterActivity.this, "分享取消");
        }
    };
}
