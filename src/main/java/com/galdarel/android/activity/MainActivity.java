/*
 * Hosts the bottom-navigation screen: three fragments are created once and switched by hiding and
 * showing them in one container, so each keeps its state. onCreate sets things up in a fixed
 * order. It registers with EventBus first so login events reach onLoginStatusEvent, then binds the
 * cached user, loads config and refreshes the user from the server. While resumed, the activity
 * watches the clipboard and offers to search copied text in a dialog. The inherited userInfo field
 * is shared by the cached-user binding, the login handler, the network refresh and the push alert.
 */
package com.galdarel.android.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;

import com.galdarel.android.GaldaRelApplication;
import com.galdarel.android.R;
import com.galdarel.android.activity.home.fragment.HomeFragment;
import com.galdarel.android.activity.personal.EditPhoneActivity;
import com.galdarel.android.activity.personal.fragment.PersonalFragment;
import com.galdarel.android.activity.search.SearchActivity;
import com.galdarel.android.activity.search.fragment.SearchFragment;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.model.event.LoginStatusEvent;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.ActivityRouter;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.ConfigLoader;
import com.galdarel.android.utils.PushAlertHelper;
import com.galdarel.android.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.TMSelfUpdateManager;
import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Holds three entries in the order initFragments adds them; navigationListener relies on
     * indices 0, 1 and 2.
     */
    private List<Fragment> fragments = null;
    /**
     * Null only until the first showFragment call, which is why that call adds without hiding
     * anything.
     */
    private Fragment currentFragment = null;
    /**
     * Starts at 0, so the first back press always shows the exit toast.
     */
    private long lastBackPressTime;
    private ClipboardManager clipboardManager = null;
    /**
     * Non-null while a clipboard dialog is open; it acts as the guard that allows one dialog at a
     * time, and either button resets it.
     */
    private AlertDialog.Builder clipDialog = null;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        // Runs before the asynchronous refresh, so bindUserInfo gets the cached profile;
        // fetchUserInfo replaces userInfo later, and only when the server returns data.
        bindCachedUser();
        initFragments();
        askPermissions();
        ConfigLoader.loadConfig(this);
        fetchUserInfo();
        // Called right after the request is queued, so it sees the cached userInfo, not the
        // refreshed one.
        PushAlertHelper.showPushAlert(this, userInfo, getFragmentManager());
        initSelfUpdate();
    }

    private void initSelfUpdate() {
        TMSelfUpdateManager.getInstance().init(GaldaRelApplication.getInstance(), "TM_SELF_UPDATE_APP_ID", updateListener, null, null);
        TMSelfUpdateManager.getInstance().startSelfUpdate(false);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(SearchFragment.newInstance());
        fragments.add(PersonalFragment.newInstance());
        BottomNavigationView navigationBar = findViewById(R.id.navigation);
        navigationBar.setOnNavigationItemSelectedListener(navigationListener);
        showFragment(fragments.get(0));
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A fragment is added to the container on its first selection and after that is only shown
        // or hidden, so selecting search twice adds it once.
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment).add(R.id.content, fragment).commit();
            } else {
                fragmentTransaction.add(R.id.content, fragment).commit();
            }
        } else {
            fragmentTransaction.hide(currentFragment).show(fragment).commit();
        }
        currentFragment = fragment;
    }

    private void askPermissions() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(this, permissions, 111);
    }

    private void bindCachedUser() {
        if (userInfo != null)
            CommonUtils.bindUserInfo(this, userInfo);
    }

    @Override
    public void onBackPressed() {
        // Double-press exit: a press at t=0 shows the toast, and a second press at t=1500
        // finishes. A second press at t=2500 instead shows the toast again and restarts the
        // two-second window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(this, R.string.toast_press_agent_exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRouter.clearStack();
        EventBus.getDefault().unregister(this);
        TMSelfUpdateManager.getInstance().destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // Added on every resume and removed in onPause, so the listener is never registered twice
        // and fires only while the activity is in front.
        clipboardManager.addPrimaryClipChangedListener(clipChangeListener);
        // Also checks on resume, because text copied in another app changed the clip while no
        // listener was registered.
        checkClipboard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangeListener);
        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Item IDs map to the list positions set in initFragments; returning false for any
            // other ID leaves the selection unchanged.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    showFragment(fragments.get(0));
                    return true;
                case R.id.navigation_search:
                    showFragment(fragments.get(1));
                    return true;
                case R.id.navigation_personal:
                    showFragment(fragments.get(2));
                    return true;
            }
            return false;
        }
    };

    private ITMSelfUpdateListener updateListener = new ITMSelfUpdateListener() {
        @Override
        public void onUpdateInfoReceived(TMSelfUpdateUpdateInfo info) {

        }

        @Override
        public void onDownloadAppProgressChanged(long current, long total) {

        }

        @Override
        public void onDownloadAppStateChanged(int state, int errorCode, String errorMessage) {

        }
    };

    /**
     * Delivered on the main thread. On login the profile is re-read from CacheManager and bound;
     * on logout only the field is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusEvent(LoginStatusEvent event) {
        if (event.getLogin()) {
            userInfo = CacheManager.getInstance().getUserInfo();
            bindCachedUser();
        } else {
            userInfo = null;
        }
    }

    private void fetchUserInfo() {
        // A request is made only with a cached user and a non-empty union ID; otherwise userInfo
        // stays as cached.
        if (userInfo != null) {
            String unionId = CacheManager.getInstance().getUnionId();
            if (!TextUtils.isEmpty(unionId)) {
                String url = String.format("https://cps.example/tbk_dev/app/user/info?union_id=%s", unionId);
                GetRequest<ResponseData<UserInfoModel>> request = OkGo.get(url);
                // JsonCallback parses the body as ResponseData<UserInfoModel>, and a code other
                // than 200 makes the converter throw instead of returning a body.
                request.tag(this).execute(new JsonCallback<ResponseData<UserInfoModel>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<UserInfoModel>> response) {
                        UserInfoModel userInfoModel = response.body().getData();
                        if (null != userInfoModel) {
                            CacheManager.getInstance().saveUserInfo(userInfoModel);
                            userInfo = userInfoModel;
                            // real agents without a phone number are asked to bind one
                            if (TextUtils.isEmpty(userInfoModel.getPhone()) && userInfoModel.isIs_real_agent()) {
                                EditPhoneActivity.start(MainActivity.this, 0, getString(R.string.label_bind_phone));
                            }
                        }
                    }
                });
            }
        }
    }

    private ClipboardManager.OnPrimaryClipChangedListener clipChangeListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            checkClipboard();
        }
    };

    private void checkClipboard() {
        // The clip is null-checked and must hold at least one item before item 0 is read.
        if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0) {
            CharSequence addedText = clipboardManager.getPrimaryClip().getItemAt(0).getText();
            // Text containing either of the two fixed marker phrases is ignored and left on the
            // clipboard.
            if (null != addedText && !addedText.toString().contains("领券购买地址：") && !addedText.toString().contains("打开【手机淘宝】即可查看")) {
                // Replacing the clip fires clipChangeListener, which re-enters checkClipboard; the
                // new clip's text is null, so that nested call stops without a second dialog.
                showClipboardDialog(addedText.toString());
                // clear the clip so the same text is not offered again
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, null));
            }
        }
    }

    private void showClipboardDialog(final String clipText) {
        if (clipDialog == null) {
            // The message shows at most 25 characters: a 30-character clip becomes its first 25
            // characters plus "...", while the search keyword keeps the full text.
            clipDialog = new AlertDialog.Builder(this).setTitle(R.string.label_clipboard_title)
                    .setMessage(getString(R.string.label_clipboard_search, clipText.length() <= 25 ? clipText : clipText.substring(0, 25) + "..."))
                    .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clipDialog = null;
                        }
                    }).setPositiveButton(R.string.button_search, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SearchActivity.startWithKeyword(MainActivity.this, clipText);
                            clipDialog = null;
                        }
                    });
            // Not cancelable, so the dialog closes only through a button, and the buttons are the
            // only place clipDialog is reset; any other dismissal would leave the guard set.
            clipDialog.setCancelable(false).create().show();
        }
    }

}
