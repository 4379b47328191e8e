// Stand-in for the channel SDK's result listener (a sign-in and billing service, not rebuilt).
package com.mayisdk.msdk.api.listener;

import android.os.Bundle;

public interface ZSResultListener {
    void onSuccess(Bundle extra);

    void onFailture(String message);
}
