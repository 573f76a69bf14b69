/*
 * Receives WeChat's answer to a sign-in request and turns it into a signed-in user. onCreate and
 * onNewIntent hand the intent to the app's WeChat API, which calls back into onResp. A successful
 * auth response starts a chain of three requests: code to access token, token to WeChat profile,
 * and unionid to the app's own user. Each request is started from the previous one's success
 * callback. Every error branch goes through failed, which closes the progress dialog, shows any
 * message and finishes the activity.
 */
package com.galdarel.android.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.galdarel.android.GaldaRelApplication;
import com.galdarel.android.activity.account.VerifyPhoneActivity;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Map;

/**
 * 微信回调：授权登录
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GaldaRelApplication.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it rather than the intent that
        // first created the activity.
        setIntent(intent);
        GaldaRelApplication.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat aren't handled, and the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful SendAuth response carries a code. Cancels, denials and any other
        // response type close the screen without a message.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            loadAccessToken(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    /**
     * 用code换取access_token
     */
    private void loadAccessToken(String code) {
        // The dialog stays up across all three requests and is dismissed only by failed or by the
        // last request's success.
        showProgressDialog(this);
        OkGo.<Map<String, Object>>get(String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code))
                .tag(this)
                .execute(new JsonCallback<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Response<Map<String, Object>> response) {
                        Map<String, Object> data = response.body();
                        // The profile request needs both the token and the openid. Otherwise
                        // WeChat's errmsg, if present, becomes the toast.
                        if (data != null && data.get("access_token") != null && data.get("openid") != null) {
                            loadWxUserInfo(data.get("access_token").toString(), data.get("openid").toString());
                        } else {
                            failed(data != null && data.get("errmsg") != null ? data.get("errmsg").toString() : null);
                        }
                    }

                    @Override
                    public void onError(Response<Map<String, Object>> response) {
                        // The exception's message becomes the toast, and a null message just
                        // closes the screen.
                        failed(response.getException().getMessage());
                    }
                });
    }

    /**
     * 获取微信用户信息
     */
    private void loadWxUserInfo(String accessToken, String openId) {
        OkGo.<String>get(String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId))
                .tag(this)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        // The body is parsed into a map only to read unionid and errmsg. The raw
                        // JSON is passed on unchanged for phone binding.
                        Map<String, Object> wxUserInfo = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        if (wxUserInfo != null && wxUserInfo.get("unionid") != null) {
                            loadUserInfo(wxUserInfo.get("unionid").toString(), json);
                        } else {
                            failed(wxUserInfo != null && wxUserInfo.get("errmsg") != null ? wxUserInfo.get("errmsg").toString() : null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        failed(response.getException().getMessage());
                    }
                });
    }

    /**
     * 已注册则保存用户，未注册则绑定手机号
     */
    private void loadUserInfo(final String unionId, final String wxUserInfoJson) {
        OkGo.<ResponseData<UserInfoModel>>get(String.format("http://cps.store.example/tbk_dev/app/user/info?union_id=%s", unionId))
                .tag(this)
                .execute(new JsonCallback<ResponseData<UserInfoModel>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<UserInfoModel>> response) {
                        dismissProgressDialog();
                        // Null data means the unionid has no account yet, so the user is sent to
                        // bind a phone with the unionid and the WeChat profile JSON. Otherwise the
                        // user is saved. In both cases this screen closes.
                        UserInfoModel user = response.body().getData();
                        if (user != null) {
                            CommonUtils.saveUserInfo(user, unionId);
                        } else {
                            VerifyPhoneActivity.start(WXEntryActivity.this, unionId, wxUserInfoJson);
                        }
                        finish();
                    }

                    @Override
                    public void onError(Response<ResponseData<UserInfoModel>> response) {
                        failed(response.getException().getMessage());
                    }
                });
    }

    /**
     * Shared exit for every failed step. A null message closes the screen without a toast.
     */
    private void failed(String message) {
        dismissProgressDialog();
        if (message != null) {
            ToastUtils.show(this, message);
        }
        finish();
    }
}
