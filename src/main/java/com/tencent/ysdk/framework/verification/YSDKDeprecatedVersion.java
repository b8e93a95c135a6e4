/*
 * Annotation with one string value and no stated retention, so it stays in class files but is not
 * readable at runtime.
 */
package com.tencent.ysdk.framework.verification;

import java.lang.annotation.Documented;

@Documented
public @interface YSDKDeprecatedVersion {
    String value();
}
