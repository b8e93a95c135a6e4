package com.tencent.ysdk.module.user;

/**
 * A login result: ret 0 is success, any other value carries its reason in msg.
 */
public class UserLoginRet {
    /**
     * After a login that does not sign in, ret is non-zero and msg is "not signed in".
     */
    public int ret;
    public String msg;
    public String pf;
    public String pf_key;
}
