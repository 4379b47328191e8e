// Stand-in for the channel SDK's config reader (a sign-in and billing service, not rebuilt): it
// reads the channel's platform, cpid and kpid from the asset zsconfig.properties.
package com.mayisdk.msdk.api;

import android.content.Context;
import android.os.Bundle;

import com.mayisdk.msdk.api.listener.ZSResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ZsConfig {

    public ZsConfig(Context context, ZSResultListener listener) {
        Properties config = new Properties();
        try (InputStream in = context.getAssets().open("zsconfig.properties")) {
            config.load(in);
        } catch (IOException e) {
            listener.onFailture("zsconfig.properties: " + e.getMessage());
            return;
        }
        Bundle extra = new Bundle();
        for (String key : new String[] {"platform", "cpid", "kpid"}) {
            extra.putString(key, config.getProperty(key));
        }
        listener.onSuccess(extra);
    }
}
