/*
 * Sets up the app's shared services once per process: logging, one global OkGo HTTP client, the
 * Alibaba trade SDK, Umeng sharing and push with vendor push channels, and the Kepler SDK. It also
 * exposes the running application and a lazily built WeChat API through static getters. onCreate
 * stores the instance before any setup step, because getWxApi and the push click handler reach the
 * application through getInstance. Push tags and alias come from the user info cached at startup,
 * so a user who signs in later gets none from this path.
 */
package com.galdarel.android;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.utils.ActivityRouter;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.CommonUtils;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class GaldaRelApplication extends MultiDexApplication {

    /**
     * Null until onCreate runs, so getInstance returns null if called before the application is
     * created.
     */
    private static GaldaRelApplication instance = null;
    /**
     * Built on the first getWxApi call and reused after that.
     */
    private static IWXAPI wxApi = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that setup steps and SDK callbacks calling getInstance see this object
        // rather than null.
        instance = this;
        initLogger();
        initHttpClient();
        initAlibcTrade();
        initUmeng();
        initKepler();
        // Set after initUmeng, so it does not affect anything Umeng logged during its own setup.
        Config.DEBUG = false;
    }

    public static GaldaRelApplication getInstance() {
        return instance;
    }

    /**
     * Kepler starts up in the background; onCreate does not wait for it, so Kepler calls made
     * early in app startup may run before it is ready.
     */
    public void initKepler() {
        KeplerApiManager
                .asyncInitSdk(this, "YOUR_KEPLER_APP_KEY",
                        "YOUR_KEPLER_APP_SECRET", new AsyncInitListener() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure() {
                            }
                        });
    }

    /**
     * Creates the WeChat API from the application and registers the app id once, on first use.
     * Call it only after onCreate has run, since it depends on getInstance.
     */
    public static IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(GaldaRelApplication.getInstance(), "YOUR_WX_APP_ID");
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
        return wxApi;
    }

    /**
     * Runs in the background like initKepler; success or failure is not passed back to the caller.
     */
    private void initAlibcTrade() {
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Builds the one OkHttpClient that every OkGo request uses. The logging interceptor is added
     * only when CommonUtils.isDebug is true, and at BODY level it prints full request and response
     * bodies.
     */
    private void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        if (CommonUtils.isDebug(this)) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            loggingInterceptor.setColorLevel(Level.INFO);
            builder.addInterceptor(loggingInterceptor);
        }
        //超时时间设置为60秒
        builder.readTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        // Read, write and connect timeouts all use OkGo's default value in milliseconds.
        builder.writeTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);      //全局的写入超时时间
        builder.connectTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);     //全局的连接超时时间
        //自动管理cookie
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));

        // These headers go on every OkGo request, so the server can see the platform, the version
        // name and the device model.
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("app-version", CommonUtils.getVersionName(this));
        headers.put("product-model", CommonUtils.getDeviceModel());

        // init must come before the other setters. NO_CACHE with a cache time of -1 means nothing
        // is cached, and a failed request is retried up to 3 times.
        OkGo.getInstance() // 初始化
                .init(this)
                .setOkHttpClient(builder.build()) //设置OkHttpClient
                .setCacheMode(CacheMode.NO_CACHE)   // 全局统一缓存模式
                .setCacheTime(-1L)   // 全局统一缓存时间
                .setRetryCount(3)  // 全局统一超时重连次数
                .addCommonHeaders(headers); // 全局的请求头信息

    }

    private void initLogger() {
        //配置Logger
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    /**
     * UMConfigure.init runs before PushAgent is used, so the push agent is set up on an
     * initialised Umeng SDK.
     */
    private void initUmeng() {
        //初始化友盟分享
        UMShareAPI.get(this);
        //初始化分享配置
        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //初始化推送
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //绑定标签
        final UserInfoModel userInfo = CacheManager.getInstance().getUserInfo();
        // For example, a cached real agent with role 2 is tagged "agent" and "role2", while other
        // users are tagged "fans" plus their role. The user id is also set as the alias under the
        // "agent_id" type.
        if (userInfo != null) {
            mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean isSuccess, ITagManager.Result result) {
                    Log.d("addTags", isSuccess + "");
                }
            }, userInfo.isIs_real_agent() ? "agent" : "fans", "role" + userInfo.getRole());
            //别名
            mPushAgent.setAlias(String.valueOf(userInfo.getId()), "agent_id", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.d("setAlias", isSuccess + "");
                }
            });

        }

        // On success the device token is only logged.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.d("deviceToken", deviceToken);
            }

            @Override
            public void onFailure(String code, String desc) {

            }
        });

        //设置自定义处理
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // Opens a screen only when both the action_type and action_data extras are
                // non-empty, and passes along the message title. Otherwise the click does nothing
                // here.
                if (uMessage != null && uMessage.extra != null) {
                    String action_type = uMessage.extra.get("action_type");
                    String action_data = uMessage.extra.get("action_data");
                    if (!TextUtils.isEmpty(action_data) && !TextUtils.isEmpty(action_type)) {
                        ActivityRouter.openMessage(getInstance(), action_type, action_data, uMessage.title);
                    }
                }
            }
        });
        //注册小米推送
        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        //注册华为推送
        HuaWeiRegister.register(this);

        //注册魅族推送
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
    }
}
