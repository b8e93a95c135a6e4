package com.tencent.ysdk.module.stat;

/**
 * A report held back until the report module is ready to send it; run sends it.
 */
public class DelayReport {
    private final Runnable mReport;

    public DelayReport(Runnable report) {
        mReport = report;
    }

    public void run() {
        // Runs on the caller's thread; a null report throws NullPointerException here.
        mReport.run();
    }
}
