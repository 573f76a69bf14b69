/*
 * Fetches the app config, stores it in CacheManager as fastjson text, and compares the running
 * version name with latest_version. When the check fails it adds an UpgradeDialog whose button
 * opens app_download_url through ACTION_VIEW. Nothing is cached or shown when the response carries
 * no data.
 */
package com.galdarel.android.utils;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galdarel.android.dialog.UpgradeDialog;
import com.galdarel.android.model.ConfigModel;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.network.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class ConfigLoader {

    public static void loadConfig(final Activity context) {
        GetRequest<ResponseData<ConfigModel>> request = OkGo.get("http://cps.mall.example/tbk_dev/app/config/v2");
        // Tagging with the activity lets OkGo cancel this request by that tag, e.g. when the
        // activity is destroyed.
        request.tag(context);
        request.execute(new JsonCallback<ResponseData<ConfigModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<ConfigModel>> response) {
                if(response.body().getData() != null) {
                    final ConfigModel config = response.body().getData();
                    CacheManager.getInstance().saveConfig(JSON.toJSONString(config));
                    // latest_version above the app's version: offer the upgrade
                    if (!CommonUtils.isVersionSupported(CommonUtils.getVersionName(context), config.getLatest_version())) {
                        UpgradeDialog dialog = UpgradeDialog.newInstance(config);
                        dialog.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getApp_download_url())));
                            }
                        });
                        FragmentTransaction ft = context.getFragmentManager().beginTransaction();
                        ft.add(dialog, "UpgradeDialog");
                        // The response can arrive after the activity saved its state; a plain
                        // commit would throw IllegalStateException there, and this variant does
                        // not.
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        });
    }

}
