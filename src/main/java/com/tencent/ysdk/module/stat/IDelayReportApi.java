/*
 * Takes a DelayReport whose run method later sends the report.
 */
package com.tencent.ysdk.module.stat;

public interface IDelayReportApi {
    void addDelayReport(DelayReport delayReport);
}
