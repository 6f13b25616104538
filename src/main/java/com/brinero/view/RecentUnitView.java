/*
 * Draws one row of recent units. An icon is centred vertically at the left; the first unit's name
 * and symbol fill an upper line and the target unit's fill a lower line, with symbols in a
 * fixed-width column at the right. The constructor captures the strings and builds paints and
 * margins from resources. onSizeChanged turns the strings into layouts sized to the current width,
 * and onDraw reads those layouts. onDraw also paints an optional highlight background and a
 * pressed overlay.
 */
package com.brinero.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;

import com.brinero.DisplayUtils;
import com.brinero.FontManager;
import com.brinero.R;
import com.brinero.model.Unit;

/**
 * This view is used to show a unit and it's target unit
 */
public final class RecentUnitView extends BaseTextView {

    private Drawable icon;

    private String name;
    private String targetName;
    private String symbol;
    private String targetSymbol;

    private StaticLayout nameLayout;
    private StaticLayout targetNameLayout;
    private StaticLayout symbolLayout;
    private StaticLayout targetSymbolLayout;

    private int iconTop;
    private int iconMarginLeft;
    private float symbolWidth;
    private float textMarginLeft;
    private float symbolMarginRight;

    private Paint strokePaint;
    private DisplayTextPaint nameTextPaint;
    private DisplayTextPaint symbolTextPaint;

    /**
     * Set once at construction; when true, a tinted rectangle fills the row behind the text.
     */
    private boolean highlighted;

    private int baseMargin;

    private Paint highlightPaint;
    private Paint pressedPaint;

    /**
     * Width left for names after the left text margin, the symbol column and the base margin; it
     * is recomputed on each size change.
     */
    private int textWidth;

    /**
     * unit fills the upper row and targetUnit the lower. The icon must not be null, because its
     * bounds are set right away.
     */
    public RecentUnitView(final Context context,
                          final Unit unit,
                          final Unit targetUnit,
                          final Drawable icon,
                          boolean highlighted) {
        super(context);
        this.icon = icon;
        this.name = unit.getLocalizedName();
        this.targetName = targetUnit.getLocalizedName();
        this.highlighted = highlighted;
        this.symbol = unit.getSymbol();
        this.targetSymbol = targetUnit.getSymbol();

        iconMarginLeft = (int) context.getResources().getDimension(R.dimen.recents_icon_margin_left);
        // The bounds are set at intrinsic size, so icon.draw paints at the canvas origin, which
        // onDraw moves to the icon's position.
        this.icon.setBounds(0, 0, this.icon.getIntrinsicWidth(), this.icon.getIntrinsicHeight());

        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor("#88ffffff"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 0.7));

        textMarginLeft = context.getResources().getDimension(R.dimen.recents_text_margin_left);

        symbolWidth = context.getResources().getDimension(R.dimen.recents_symbol_width);

        symbolMarginRight = context.getResources().getDimension(R.dimen.recents_symbol_margin_right);

        nameTextPaint = new DisplayTextPaint();
        nameTextPaint.setColor(getResources().getColor(R.color.dark_gray_text));
        nameTextPaint.setTextSize(context.getResources().getDimension(R.dimen.text14_5));
        nameTextPaint.setTextAlign(Paint.Align.LEFT);
        FontManager.getInstance(getContext()).setRegular(nameTextPaint);

        symbolTextPaint = new DisplayTextPaint();
        symbolTextPaint.setColor(getResources().getColor(R.color.theme_text));
        symbolTextPaint.setTextSize(context.getResources().getDimension(R.dimen.text13_5));
        symbolTextPaint.setTextAlign(Paint.Align.LEFT);
        FontManager.getInstance(getContext()).setMedium(symbolTextPaint);

        baseMargin = (int) context.getResources().getDimension(R.dimen.base5);

        pressedPaint = new Paint();
        pressedPaint.setColor(Color.parseColor("#66ffffff"));

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.parseColor("#0D6889a5"));
    }


    @Override
    protected final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer centring: a 72 px row with a 24 px icon gives iconTop 24.
        iconTop = (getHeight() - icon.getIntrinsicHeight()) / 2;
        // For example, width 400, text margin 60, symbol width 80 and base margin 10 leave 250 px
        // for names.
        textWidth = (int) (getWidth() - textMarginLeft - symbolWidth - baseMargin);
        nameLayout = ellipsizeLayout(name, nameTextPaint, textWidth, 1, Layout.Alignment.ALIGN_NORMAL);
        targetNameLayout = ellipsizeLayout(targetName, nameTextPaint, textWidth, 1, Layout.Alignment.ALIGN_NORMAL);
        // Symbols use the opposite alignment to names, so in left-to-right text they sit against
        // the right end of their column.
        symbolLayout = ellipsizeLayout(symbol, symbolTextPaint, (int) symbolWidth, 1, Layout.Alignment.ALIGN_OPPOSITE);
        targetSymbolLayout = ellipsizeLayout(targetSymbol, symbolTextPaint, (int) symbolWidth, 1, Layout.Alignment.ALIGN_OPPOSITE);
    }

    @SuppressLint("NewApi")
    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (highlighted) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), highlightPaint);
        }

        canvas.save();
        // The top of the upper line sits one text size plus baseMargin/3 above the centre. With
        // height 72 and baseMargin 10, integer division gives 36 - 3 - textSize.
        canvas.translate(textMarginLeft, getHeight() / 2 - baseMargin / 3 - nameTextPaint.getTextSize());
        nameLayout.draw(canvas);
        canvas.restore();

        canvas.save();
        // The lower line starts just below the centre, at 39 in that example, so the two lines sit
        // on either side of the midline.
        canvas.translate(textMarginLeft, getHeight() / 2 + baseMargin / 3);
        targetNameLayout.draw(canvas);
        canvas.restore();

        canvas.save();
        // Symbols use baseMargin/4 (2 for a margin of 10) instead of /3. They start
        // symbolMarginRight plus symbolWidth in from the right edge.
        canvas.translate(getWidth() - symbolMarginRight - symbolWidth, getHeight() / 2 - baseMargin / 4 - nameTextPaint.getTextSize());
        symbolLayout.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(getWidth() - symbolMarginRight - symbolWidth, getHeight() / 2 + baseMargin / 4);
        targetSymbolLayout.draw(canvas);
        canvas.restore();

        // This translation is not wrapped in save and restore, so it stays in effect for the rest
        // of the method.
        canvas.translate(iconMarginLeft, iconTop);
        icon.draw(canvas);

        if (isPressed()) {
            // Undoes the icon shift so the pressed overlay covers the whole row from the origin.
            canvas.translate(-iconMarginLeft, -iconTop);
            canvas.drawRect(0, 0, getWidth(), getHeight(), pressedPaint);
        }
    }

    @Override
    public final void setPressed(final boolean pressed) {
        super.setPressed(pressed);
        // Redraws so the pressed overlay appears or disappears as soon as the state changes.
        invalidate();
    }
}
