// Plain stand-in for Umeng push's IUmengRegisterCallback (com.umeng.message, a service that can't be reached here): the outcome of PushAgent.register.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String desc);
}
