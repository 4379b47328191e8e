/*
 * Callback contract through which an SDK reports a keyed result value or a keyed error.
 */
package com.wx.sdk.callback;

import com.wx.sdk.base.BaseCallback;

public interface SdkCallback extends BaseCallback {
    /**
     * 接口返回结果
     */
    void notifyResult(String key, String value);

    /**
     * 接口报错
     */
    void notifyError(String key);

}
