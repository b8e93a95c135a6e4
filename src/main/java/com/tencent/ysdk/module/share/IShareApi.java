/*
 * Empty interface; it declares no methods to implement.
 */
package com.tencent.ysdk.module.share;

public interface IShareApi {
}
