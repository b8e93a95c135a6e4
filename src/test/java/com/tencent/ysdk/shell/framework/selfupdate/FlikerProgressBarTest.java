/*
 * Checks the label FlikerProgressBar draws in each state by drawing it into a Canvas that keeps
 * only the last drawText string. Before each test, AndroidProcess is started and the bar is
 * measured and laid out at 400 by 48. Each test then moves the bar through progress, pause and
 * finish and reads the label back after each step.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.tencent.ysdk.framework.AndroidProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlikerProgressBarTest {
    private FlikerProgressBar bar;

    /** Keeps the last text drawn on it. */
    private static class TextCanvas extends Canvas {
        String text;

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            this.text = text;
        }
    }

    /**
     * Draws the whole bar once. If the bar draws several strings, only the last one is returned;
     * if it draws none, the result is null.
     */
    private String drawnText() {
        TextCanvas canvas = new TextCanvas();
        bar.draw(canvas);
        return canvas.text;
    }

    @Before
    public void measure() throws Exception {
        AndroidProcess.start();
        bar = new FlikerProgressBar(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 48);
    }

    @Test
    public void textWhileDownloadingPausedAndFinished() {
        bar.setProgress(42.5f);
        assertEquals("下载中42.5%", drawnText());

        bar.setPaused(true);
        assertEquals("继续", drawnText());

        bar.markFinished();
        assertEquals("下载完成", drawnText());
    }

    @Test
    public void progressAtOrPastTheMaximumFinishesAndLaterUpdatesAreIgnored() {
        // The finished label after 150 shows that this value ends the download; the later 10 must
        // not bring the downloading label back.
        bar.setProgress(150f);
        assertEquals("下载完成", drawnText());

        bar.setProgress(10f);
        assertEquals("下载完成", drawnText());
    }
}
