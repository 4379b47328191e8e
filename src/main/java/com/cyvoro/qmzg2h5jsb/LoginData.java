/*
 * Holds a login outcome: success flag, uid and token, defaulting to false and empty.
 */
package com.cyvoro.qmzg2h5jsb;

class LoginData {
    public boolean mResult = false;
    public String mUid = "";
    public String mToken = "";
}
