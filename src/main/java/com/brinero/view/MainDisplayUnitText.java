/*
 * Draws two single-line texts side by side: the primary text from the left padding and the
 * secondary text against the right edge, both centered vertically. Both are built as StaticLayouts
 * by updateLayouts when the size or a text changes, and onDraw only positions them. The secondary
 * text keeps its full width and the primary text gets what remains, shortened with an ellipsis
 * when it does not fit.
 */
package com.brinero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.brinero.FontManager;
import com.brinero.R;

public class MainDisplayUnitText extends BaseTextView {
    private String primaryText;
    private String secondaryText;
    private DisplayTextPaint primaryPaint;
    private DisplayTextPaint secondaryPaint;
    private int gap;
    private float leftPadding;
    private float rightPadding;
    private StaticLayout primaryLayout;
    private StaticLayout secondaryLayout;

    public MainDisplayUnitText(Context context) {
        super(context);
        this.primaryText = "";
        this.secondaryText = "";
        this.initPaints();
    }

    public MainDisplayUnitText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.primaryText = "";
        this.secondaryText = "";
        this.initPaints();
    }
    public MainDisplayUnitText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.primaryText = "";
        this.secondaryText = "";
        this.initPaints();
    }

    /**
     * Sets colors, text sizes and the medium font for both paints from resources, plus the
     * paddings and the gap that updateLayouts reserves; every constructor calls it after setting
     * both texts to empty.
     */
    private void initPaints() {
        this.primaryPaint= new DisplayTextPaint();
        this.primaryPaint.setColor(getResources().getColor(R.color.light_gray_text_on_f7));
        this.primaryPaint.setTextSize(getResources().getDimension(R.dimen.text_main_display_headline_small));
        FontManager.getInstance(getContext()).setMedium(primaryPaint);
        this.secondaryPaint = new DisplayTextPaint();
        this.secondaryPaint.setColor(getResources().getColor(R.color.theme_text_on_f7));
        this.secondaryPaint.setTextSize(getResources().getDimension(R.dimen.text_main_display_headline));
        FontManager.getInstance(getContext()).setMedium(secondaryPaint);
        this.leftPadding = getResources().getDimension(R.dimen.display_text_padding);
        this.rightPadding = getResources().getDimension(R.dimen.display_text_padding);
        this.gap = (int) getResources().getDimension(R.dimen.base5);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size rebuilds the layouts for the new width.
        updateLayouts(w, true);
    }

    /**
     * Width 0 means the view has no size yet, so nothing is built and onDraw draws nothing until
     * both layouts exist. Example with paddings 16, gap 5, a primary 200 wide and a secondary 40
     * wide: sWidth 45 and reserved 82; at w 300 the primary gets 205, at w 250 it gets 250 - 82 =
     * 168, and at w 70 it gets 0.
     */
    private void updateLayouts(int w, boolean force) {
        float primaryWidth = 0;
        if (w == 0) {
            return;
        }
        if (this.primaryLayout == null || force) {
            float pWidth = primaryPaint.measureText(primaryText) + gap;
            float sWidth = secondaryPaint.measureText(secondaryText) + gap;
            float reservedWidth = leftPadding + sWidth + rightPadding + gap;
            // Shrink the primary text to the space left, or to nothing if none is left
            if (!(w < (pWidth + reservedWidth))
                    || !((pWidth = w - reservedWidth) < 0)) {
              primaryWidth = pWidth;
            }
            primaryLayout = ellipsizeLayout(primaryText, primaryPaint, (int) primaryWidth, 1, Layout.Alignment.ALIGN_NORMAL);
            secondaryLayout = ellipsizeLayout(secondaryText, secondaryPaint, (int) sWidth, 1, Layout.Alignment.ALIGN_NORMAL);
        }
    }


    @Override
    protected final StaticLayout ellipsizeLayout(String text, TextPaint paint, int width, int maxLines, Layout.Alignment alignment) {
        StaticLayout layout = new StaticLayout(text, paint, width, alignment, 1, 1, false);
        if (layout.getLineCount() > maxLines) {
            String shortText = text.substring(0, layout.getLineEnd(maxLines - 1)).trim();
            layout = buildLayout(shortText + "...", paint, width);
            while (layout.getLineCount() > maxLines) {
                int lastBreak = shortText.lastIndexOf(' ');
                if (lastBreak == -1) {
                    lastBreak = shortText.lastIndexOf('/');
                }
                if (lastBreak == -1) {
                    lastBreak = shortText.lastIndexOf('-');
                }
                if (lastBreak == -1) {
                    break;
                }
                shortText = shortText.substring(0, lastBreak);
                layout = buildLayout(shortText + "...", paint, width);
            }
            return layout;
        }
        return layout;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (primaryLayout != null && secondaryLayout != null) {
            int primaryCenter = (getHeight()/2) - (primaryLayout.getHeight()/2);
            int secondaryCenter = (getHeight()/2) - (secondaryLayout.getHeight()/2);
            canvas.save();
            canvas.translate(leftPadding, primaryCenter);
            primaryLayout.draw(canvas);
            canvas.restore();
            canvas.save();
            canvas.translate(this.getWidth() - secondaryLayout.getWidth(), secondaryCenter);
            secondaryLayout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Null counts as empty, and an unchanged text skips the rebuild and redraw.
     */
    public final void setPrimaryText(String str) {
        if (str == null) {
            str = "";
        }
        if (!this.primaryText.equals(str)) {
            this.primaryText = str;
            this.updateLayouts(this.getWidth(), true);
            super.invalidate();
        }
    }

    public final void setSecondaryText(String text) {
        // Null counts as empty; the layouts are rebuilt so a new symbol is drawn.
        this.secondaryText = text == null ? "" : text;
        this.updateLayouts(this.getWidth(), true);
        super.invalidate();
    }
}
