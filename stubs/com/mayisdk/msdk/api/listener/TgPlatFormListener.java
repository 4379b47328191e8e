// Stand-in for the channel SDK's platform listener (a sign-in and billing service, not rebuilt):
// the SDK answers each call through one of these.
package com.mayisdk.msdk.api.listener;

import android.os.Bundle;

public interface TgPlatFormListener {
    void InitCallback(int resultCode, Bundle extra);

    void LoginCallback(int resultCode, Bundle extra);

    void ChangeAccountCallback(int resultCode, Bundle extra);

    void payCallback(int resultCode, Bundle extra);

    void ExitCallback(int resultCode, Bundle extra);

    void LoginOutCallback(int resultCode, Bundle extra);
}
