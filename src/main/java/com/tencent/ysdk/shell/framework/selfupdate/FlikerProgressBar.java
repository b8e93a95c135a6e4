/*
 * Draws a rounded download progress bar with a label. All bar layers are painted into an offscreen
 * mask bitmap, created once at the first measured size. Each frame fills the mask with a
 * background color, clips a solid fill to the progress fraction, and overlays a flicker image
 * while running. The mask then serves as a shader to paint a rounded rectangle on the view. The
 * label is drawn in the bar color and redrawn in white, clipped to the filled part. setProgress,
 * setPaused and markFinished change the state and request a redraw.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.ysdk.shell.ResourceHelper;
import com.tencent.ysdk.shell.YsdkLogger;

public class FlikerProgressBar extends View {
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint textPaint;

    private int normalColor;
    private int pausedColor;

    private int textSize;
    private float progress;
    private float maxProgress;

    private Bitmap flickerBitmap;
    private Bitmap maskBitmap;
    private Canvas progressCanvas;
    private Canvas clearCanvas;

    private int defaultHeight;

    private float flickerOffset;
    private RectF progressRect;
    private Rect textBounds;
    private String text;
    private PorterDuffXfermode xfermode;
    private int radius;
    private int currentColor;
    /**
     * When true, setProgress is ignored and the fill is drawn without the flicker overlay.
     */
    private boolean paused;
    private int borderWidth;
    /**
     * Nothing here clears this flag, so the label keeps the finished text even if setPaused(false)
     * is called later.
     */
    private boolean finished;

    public FlikerProgressBar(Context context) {
        this(context, null, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        this.defaultHeight = 48;
        this.borderWidth = 0;
        this.maxProgress = 100.0f;
        this.initAttrs(attributeSet);
    }

    /**
     * Gives dp in pixels as a float; dpToPixels below truncates instead, e.g. 48 dp at density
     * 2.75 gives 132.
     */
    private float toPixels(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getContext().getResources().getDisplayMetrics());
    }

    private int dpToPixels(int dp) {
        return (int)(dp * this.getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Draws on the mask bitmap rather than the passed canvas, wiping the previous frame's fill
     * before it is redrawn.
     */
    private void drawBackground(Canvas canvas) {
        this.clearCanvas.save();
        this.clearCanvas.clipRect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        this.clearCanvas.drawColor(-1378817);
        this.clearCanvas.restore();
    }

    private void initAttrs(AttributeSet attributeSet) {
        this.textSize = (int)this.spToPixels(16.0f);
        this.normalColor = -16744193;
        this.pausedColor = -16744193;
        this.radius = (int)this.toPixels(24.0f);
        this.borderWidth = 0;
        YsdkLogger.log("FlikerProgressBar", "initAttrs textSize:" + this.textSize + ", radius:" + this.radius);
    }

    private String getProgressText() {
        String progressText;
        if (this.finished) {
            progressText = "下载完成";
        }
        else if (this.paused) {
            progressText = "继续";
        }
        else {
            // Shows one decimal place, e.g. progress 42.37 reads as 42.4 followed by a percent
            // sign.
            progressText = "下载中" + String.format("%.1f", this.progress) + "%";
        }
        return progressText;
    }

    /**
     * Relies on drawCenteredText having set text and textBounds in the same frame. Example: view
     * width 600 and progress 50 of 100 give progressWidth 300. A 200-pixel label starts at 200,
     * and the clip ends at min(300, 200 + 220) = 300, so the left 100 pixels of the label turn
     * white.
     */
    private void drawFilledText(Canvas canvas) {
        this.textPaint.setColor(Color.WHITE);
        int width = this.textBounds.width();
        int height = this.textBounds.height();
        int textX = (this.getMeasuredWidth() - width) / 2;
        int textY = (height + this.getMeasuredHeight()) / 2;
        float progressWidth = this.progress / this.maxProgress * this.getMeasuredWidth();
        if (progressWidth > textX) {
            float clipRight = textX + width * 1.1f;
            canvas.save();
            canvas.clipRect(textX, 0.0f, Math.min(progressWidth, clipRight), this.getMeasuredHeight());
            canvas.drawText(this.text, textX, textY, this.textPaint);
            canvas.restore();
        }
    }

    private float spToPixels(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, this.getContext().getResources().getDisplayMetrics());
    }

    private void initPaints() {
        (this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG)).setStyle(Paint.Style.STROKE);
        if (borderWidth > 0) {
            this.strokePaint.setStrokeWidth(this.borderWidth);
        }

        (this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.FILL);
        (this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setTextSize(this.textSize);
        this.textBounds = new Rect();
        // Inset by borderWidth, which is 0 here, so the rectangle covers the whole measured view.
        this.progressRect = new RectF(this.borderWidth, this.borderWidth, this.getMeasuredWidth() - this.borderWidth, this.getMeasuredHeight() - this.borderWidth);
        this.currentColor = this.paused ? this.pausedColor : this.normalColor;
        this.flickerBitmap = BitmapFactory.decodeResource(this.getResources(), ResourceHelper.getDrawableId("flicker"));
        this.flickerOffset = -this.flickerBitmap.getWidth();
        this.createBitmaps();
    }

    private void drawProgressFill(Canvas canvas) {
        this.fillPaint.setColor(this.currentColor);
        float progressWidth = this.progress / this.maxProgress * this.getMeasuredWidth();
        this.progressCanvas.save();
        this.progressCanvas.clipRect(0.0f, 0.0f, progressWidth, this.getMeasuredHeight());
        this.progressCanvas.drawColor(this.currentColor);
        this.progressCanvas.restore();
        if (!this.paused) {
            // SRC_ATOP draws the flicker only where the bitmap already has coverage and keeps that
            // alpha, so it stays within the painted shape.
            this.fillPaint.setXfermode(this.xfermode);
            this.progressCanvas.drawBitmap(this.flickerBitmap, this.flickerOffset, 0.0f, this.fillPaint);
            this.fillPaint.setXfermode(null);
        }

        // A new shader is made from the mask on every frame.
        this.shader = new BitmapShader(this.maskBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.fillPaint.setShader(this.shader);
        canvas.drawRoundRect(this.progressRect, this.radius, this.radius, this.fillPaint);
    }

    private void createBitmaps() {
        // The measured width and height must exceed borderWidth at the first measure, because
        // createBitmap rejects a zero size. The bitmap is not rebuilt if the view is later
        // measured at another size.
        this.maskBitmap = Bitmap.createBitmap(this.getMeasuredWidth() - this.borderWidth, this.getMeasuredHeight() - this.borderWidth, Bitmap.Config.ARGB_8888);
        this.progressCanvas = new Canvas(this.maskBitmap);
        this.clearCanvas = new Canvas(this.maskBitmap);
    }

    BitmapShader shader;

    private void drawCenteredText(Canvas canvas) {
        this.textPaint.setColor(this.currentColor);
        this.text = this.getProgressText();
        this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
        int width = this.textBounds.width();
        int height = this.textBounds.height();
        // The division happens in int before widening, so positions are whole pixels; e.g. view
        // height 150 and text height 40 put the baseline at 95.
        float textX = (this.getMeasuredWidth() - width) / 2;
        float textY = (height + this.getMeasuredHeight()) / 2;
        canvas.drawText(this.text, textX, textY, this.textPaint);
    }

    public void markFinished() {
        this.finished = true;
        this.setPaused(true);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        this.currentColor = (paused ? this.pausedColor : this.normalColor);
        this.invalidate();
    }

    /**
     * Values at or above maxProgress clamp to it and mark the bar finished, which also pauses it,
     * so later calls are ignored.
     */
    public void setProgress(float progress) {
        if (!this.paused) {
            if (progress < this.maxProgress) {
                this.progress = progress;
            }
            else {
                this.progress = this.maxProgress;
                this.markFinished();
            }
            this.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the background wipes the mask, the fill and shader then paint the bar,
        // and the white text must follow the colored text to overlay it.
        this.drawBackground(canvas);
        this.drawProgressFill(canvas);
        this.drawCenteredText(canvas);
        this.drawFilledText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY: {
                height = heightSize;
                break;
            }
            case MeasureSpec.AT_MOST: {
                // wrap_content falls back to the default height
                height = this.dpToPixels(this.defaultHeight);
                break;
            }
        }
        this.setMeasuredDimension(width, height);
        if (this.maskBitmap == null) {
            this.initPaints();
        }
    }
}
