package com.tencent.ysdk.shell.module.stat.delayreport;

import com.tencent.ysdk.module.stat.DelayReport;
import com.tencent.ysdk.module.stat.IDelayReportApi;

/**
 * Stand-in for YSDK's held-back reports, which can't be had here: the report sender stand-in is
 * always ready, so a report is sent as soon as it is added.
 */
public class DelayReportApiImpl implements IDelayReportApi {
    private static final DelayReportApiImpl INSTANCE = new DelayReportApiImpl();

    public static DelayReportApiImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void addDelayReport(DelayReport delayReport) {
        delayReport.run();
    }
}
