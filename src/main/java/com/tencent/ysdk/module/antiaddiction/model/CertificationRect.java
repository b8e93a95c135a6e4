package com.tencent.ysdk.module.antiaddiction.model;

/**
 * The answer to a certification query: a result code and its message.
 */
public class CertificationRect {
    /**
     * Public and mutable, so a receiver can change them after construction.
     */
    public int ret;
    public String msg;

    public CertificationRect(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }
}
