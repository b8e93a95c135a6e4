/*
 * Result type with no fields or methods of its own.
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
}
