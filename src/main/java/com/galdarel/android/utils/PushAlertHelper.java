/*
 * Asks the server for a push alert when a user is logged in, and shows it at most once per alert
 * id. Seen alerts are recorded in CacheManager under the alert id; the stored time only matters
 * for being non-empty. The marker is written before the dialog is added, so the alert is not shown
 * again even if displaying it fails.
 */
package com.galdarel.android.utils;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.text.TextUtils;

import com.galdarel.android.dialog.AlertDialogFragment;
import com.galdarel.android.model.AlertModel;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class PushAlertHelper {

    public static void showPushAlert(final Context context, UserInfoModel userInfo, final FragmentManager fragmentManager) {
        if (userInfo != null) {
            GetRequest<ResponseData<AlertModel>> request = OkGo.get("http://cps.mall.example/tbk_dev/config/app/push");
            request.tag(context);
            request.execute(new JsonCallback<ResponseData<AlertModel>>() {
                @Override
                public void onSuccess(Response<ResponseData<AlertModel>> response) {
                    AlertModel alert = response.body().getData();
                    // An alert is shown only with a positive image width and a non-empty image
                    // URL; anything else is ignored and not recorded.
                    if (alert != null && alert.getImage_width() > 0 && !TextUtils.isEmpty(alert.getImage_url())) {
                        String hasShowId = CacheManager.getInstance().get(String.valueOf(alert.getId()));
                        if (TextUtils.isEmpty(hasShowId)) {
                            CacheManager.getInstance().put(String.valueOf(alert.getId()), String.valueOf(System.nanoTime()));
                            AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(alert);
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.add(dialogFragment, "AlertDialog");
                            // Allows the commit after the host saved its state, where a plain
                            // commit would throw.
                            ft.commitAllowingStateLoss();
                        }
                    }
                }
            });
        }
    }

}
