// Plain stand-in for Umeng push's UTrack (com.umeng.message, a service that can't be reached here): the alias callback.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
