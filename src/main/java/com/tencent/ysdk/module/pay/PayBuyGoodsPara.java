/*
 * Parameter type with no fields or methods of its own.
 */
package com.tencent.ysdk.module.pay;

public class PayBuyGoodsPara {
}
