// Stand-in for the Facebook SDK: no Facebook service is reached here.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
