/*
 * Empty interface; it declares no methods to implement.
 */
package com.tencent.ysdk.module.msgbox;

public interface IMsgBoxApi {
}
