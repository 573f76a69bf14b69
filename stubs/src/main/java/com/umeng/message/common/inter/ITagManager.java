// Plain stand-in for Umeng push's ITagManager (com.umeng.message, a service that can't be reached here): holds the result type of a tag call.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
    }
}
