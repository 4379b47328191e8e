package com.wx.sdk.base;

/**
 * Base type of the SDK's callbacks; it declares no members of its own.
 */
public interface BaseCallback {
}
