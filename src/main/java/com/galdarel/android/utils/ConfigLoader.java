package com.galdarel.android.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.galdarel.android.model.ConfigModel;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class ConfigLoader {

    public static void loadConfig(Activity context) {
        GetRequest<ResponseData<ConfigModel>> g = OkGo.get("http://cps.mall.example/tbk_dev/app/config/v2");
        g.tag(context);
        g.execute(new JsonCallback<ResponseData<ConfigModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<ConfigModel>> response) {
                if(response.body().getData() != null) {
                    ConfigModel config = response.body().getData();
                    CacheManager.getInstance().saveConfig(JSON.toJSONString(config));
                }
            }
        });
    }

}
