/*
 * Wraps one Tray AppPreferences store in a lazily created singleton and keeps user data there
 * under fixed keys. The user model and the union id pass through Encrypts with DESede and the
 * default key before they are stored, and are decrypted when read. Poster JSON, config JSON and
 * the generic put/get pairs are stored as given. Readers return null when a key is missing or
 * empty, and clear() removes only the two encrypted entries.
 */
package com.galdarel.android.utils;

import android.text.TextUtils;

import com.galdarel.android.GaldaRelApplication;
import com.galdarel.android.model.ConfigModel;
import com.galdarel.android.model.PosterModel;
import com.galdarel.android.model.UserInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.ItemNotFoundException;

public class CacheManager {

    private AppPreferences storage = null;

    private static CacheManager instance = null;

    /**
     * Public, so callers can create further instances, and each one opens its own AppPreferences.
     */
    public CacheManager() {
        this.storage = new AppPreferences(GaldaRelApplication.getInstance());
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * 保存UnionId。
     */
    public void saveUnionId(String unionId) {
        // A null or empty id writes nothing, so any value stored earlier stays in place.
        if (!TextUtils.isEmpty(unionId)) {
            try {
                // A null key makes Encrypts use its default key; the stored value is Base64 text.
                String encryptStr = Encrypts.encryptString(unionId, null, Encrypts.EncryptType.DESede);
                storage.put("UNIONID", encryptStr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取UnionID。
     */
    public String getUnionId() {
        String unionid = null;
        try {
            // The one-argument getString throws when the key is absent; the catch leaves unionid
            // null, so decryption is skipped.
            unionid = storage.getString("UNIONID");
        } catch (ItemNotFoundException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(unionid)) {
            try {
                // Encrypts returns null when decryption fails, so in that case the caller receives
                // null instead of cipher text.
                unionid = Encrypts.decryptString(unionid, null, Encrypts.EncryptType.DESede);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return unionid;
    }

    /**
     * 保存UserInfoModel对象。
     */
    public void saveUserInfo(UserInfoModel userInfoModel) {
        // A null model is ignored and leaves the stored user info as it was.
        if (userInfoModel != null) {
            //1.先把模型变成JSON字符串，再加密
            String json = new Gson().toJson(userInfoModel);
            try {
                String encryptStr = Encrypts.encryptString(json, null, Encrypts.EncryptType.DESede);
                //2.再把结果保存到缓存中去
                storage.put("USER_INFO", encryptStr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取UserInfoModel对象。
     */
    public UserInfoModel getUserInfo() {
        UserInfoModel userInfoModel = null;
        String encryptStr = null;
        try {
            //1.从缓存获取加密后的JSON字符串
            encryptStr = storage.getString("USER_INFO");
        } catch (ItemNotFoundException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(encryptStr)) {
            try {
                //2.解密字符串
                String decryptStr = Encrypts.decryptString(encryptStr, null, Encrypts.EncryptType.DESede);
                //3.把解密的JSON字符串变成模型
                userInfoModel = new Gson().fromJson(decryptStr, UserInfoModel.class);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return userInfoModel;
    }

    /**
     * 清除用户信息和UnionId缓存。
     */
    public void clear() {
        // Only these two keys are removed; posters, config and custom key-value pairs survive.
        storage.remove("USER_INFO");
        storage.remove("UNIONID");
    }

    /**
     * 保存服务器广告图信息
     */
    public void savePosters(String json) {
        storage.put("POSTER_INFO", json);
    }

    /**
     * 获取服务器广告图信息
     */
    public List<PosterModel> getPosters() {
        // The two-argument getString returns the given default instead of throwing when the key is
        // absent.
        String json = storage.getString("POSTER_INFO", null);
        if (!TextUtils.isEmpty(json)) {
            List<PosterModel> data = new Gson().fromJson(json, new TypeToken<List<PosterModel>>() {
            }.getType());
            // An empty list counts as absent: stored "[]" gives null, not an empty list.
            if (data != null && data.size() > 0) {
                return data;
            }
        }
        return null;
    }

    /**
     * 保存服务器配置信息
     */
    public void saveConfig(String json) {
        storage.put("CONFIG", json);
    }

    /**
     * 获取服务器配置信息
     */
    public ConfigModel getConfig() {
        String json = storage.getString("CONFIG", null);
        if (!TextUtils.isEmpty(json)) {
            ConfigModel model = new Gson().fromJson(json, ConfigModel.class);
            if (model != null) {
                return model;
            }
        }
        return null;
    }

    /**
     * 保存一个K-V缓存
     */
    public void put(String key, String value) {
        // Stored as plain text, without the encryption used for the user model and union id.
        storage.put(key, value);
    }

    /**
     * 获取一个K-V缓存
     */
    public String get(String key) {
        // Returns null when the key was never stored or has been removed.
        return storage.getString(key, null);
    }

}
