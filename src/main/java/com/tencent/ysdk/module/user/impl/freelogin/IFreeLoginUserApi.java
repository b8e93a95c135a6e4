/*
 * Empty interface; it declares no methods to implement.
 */
package com.tencent.ysdk.module.user.impl.freelogin;

public interface IFreeLoginUserApi {
}
