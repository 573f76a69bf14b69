/*
 * Loads a user from the backend replacement by union id through OkGo, waits with Await until the
 * callback has stored it, then saves it with CommonUtils.saveUserInfo so the app sees a signed-in
 * user. clear empties the shared CacheManager between tests.
 */
package com.galdarel.android;

import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.CommonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/** Logs a user of the backend replacement in the way the WeChat login ends: app/user/info, then CommonUtils.saveUserInfo. */
public final class Session {

    private Session() {
    }

    /** Logs out as the app does; the CacheManager singleton outlives a Robolectric test's Application. */
    public static void clear() {
        CacheManager.getInstance().clear();
    }

    public static UserInfoModel login(String unionId) {
        // A one-element array, because the anonymous callback can only write to an effectively
        // final local; it stays null until onSuccess runs.
        final UserInfoModel[] user = new UserInfoModel[1];
        OkGo.<ResponseData<UserInfoModel>>get("https://cps.example/tbk_dev/app/user/info?union_id=" + unionId)
                .execute(new JsonCallback<ResponseData<UserInfoModel>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<UserInfoModel>> response) {
                        user[0] = response.body().getData();
                    }

                    @Override
                    public void onError(Response<ResponseData<UserInfoModel>> response) {
                        // An error response throws an AssertionError that carries the request's
                        // exception.
                        throw new AssertionError("login failed", response.getException());
                    }
                });
        // Polls until the callback has stored the user; a response whose data is null keeps this
        // condition false.
        Await.until(() -> user[0] != null);
        CommonUtils.saveUserInfo(user[0], unionId);
        return user[0];
    }
}
