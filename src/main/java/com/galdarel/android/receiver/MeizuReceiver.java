/*
 * Inherits all behaviour from UmengMeizuPushReceiver and adds nothing.
 */
package com.galdarel.android.receiver;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuReceiver extends UmengMeizuPushReceiver {
}
