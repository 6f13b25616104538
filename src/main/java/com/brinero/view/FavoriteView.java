/*
 * Draws one favorite tile: a filled, outlined box centred in the view, a title near its top, a
 * subtitle near its bottom, an icon centred over it, a translucent overlay while pressed, and a
 * delete badge at the top-right while active. Sizes come from the constructor or update, and init
 * builds the paints and the badge from them. onSizeChanged derives the box, the icon position and
 * the shortened texts, so setIcon, setTitle and setSubtitle must come before the first layout.
 * While deletable, a quick tap on the badge is reported through the delete listener, and every
 * other touch goes to the standard View handling.
 */
package com.brinero.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.brinero.DisplayUtils;
import com.brinero.FontManager;
import com.brinero.PerformanceTimer;
import com.brinero.R;

public final class FavoriteView extends View implements StateListener {

    /**
     * Receives this view on a quick badge tap; may stay null, in which case the tap is still
     * consumed.
     */
    private ViewActionListener deleteListener;
    /**
     * Set by setActive; turns on both the badge drawing and the badge touch handling.
     */
    private boolean deletable;
    private Rect bounds;
    /**
     * Box of contentWidth by rowHeight centred in the view; it is built on the first size change,
     * so it is null before layout.
     */
    private Rect contentRect;
    private Rect innerRect;
    private int iconLeft, iconTop;
    private boolean dirty;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint selectPaint;

    private Paint borderPaint;
    private float borderWidth;

    // title color
    private int textColor;

    private TextPaint textPaint;
    private Drawable deleteIcon;
    /**
     * Space above and below the row; it is also the width taken off the text allowance when the
     * texts are shortened.
     */
    private int verticalPadding;
    private int contentWidth;
    private int rowHeight;
    private boolean selected;
    private int strokeWidth;
    private int baseSize;
    private Paint highlightPaint;
    private Paint bluePaint;
    private Paint whitePaint;
    private Paint pressPaint;
    private String title;
    private String subtitle;
    private int contentTop;
    /**
     * Gap between the box's top edge and the title, and between the subtitle and the box's bottom
     * edge.
     */
    private float textMargin;

    /**
     * Initialize
     */
    public FavoriteView(Context context, int padToPad, int padWidth, int height, int strokeWidth, boolean selected, int titleColor) {
        super(context);

        this.verticalPadding = padToPad;
        this.contentWidth = padWidth;
        this.rowHeight = height;
        this.selected = selected;
        this.strokeWidth = strokeWidth;
        this.textColor = titleColor;

        // init reads the sizes, selection and title colour set just above, so it must run after
        // them.
        init();
    }

    /**
     * Update
     */
    public final void update(final int padToPad, final int padWidth, final int height, final int strokeWidth, final boolean selected, final int titleColor) {

        this.verticalPadding = padToPad;
        this.contentWidth = padWidth;
        this.rowHeight = height;
        this.selected = selected;
        this.strokeWidth = strokeWidth;
        this.textColor = titleColor;

        // Shortens the stored strings in place, so later calls start from the already shortened
        // text. The width allowance matches onSizeChanged, which fits them before the first layout.
        if (contentRect != null) {
            title = TextUtils.ellipsize(title, textPaint, contentRect.width() - padToPad, TextUtils.TruncateAt.MIDDLE).toString();
            subtitle = TextUtils.ellipsize(subtitle, textPaint, contentRect.width() - padToPad, TextUtils.TruncateAt.MIDDLE).toString();
        }

        // Rebuilds every paint so a new selection or title colour takes effect; the box and icon
        // position keep their old values until the next onSizeChanged.
        init();
        invalidate();
    }

    @SuppressLint("NewApi")
    private void init() {
        this.baseSize = (int) getContext().getResources().getDimension(R.dimen.base44);

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.parseColor("#00ff00"));

        bluePaint = new Paint();
        bluePaint.setColor(Color.parseColor("#003d74a3"));

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);

        // Leaves room for the row plus padding above and below, e.g. padding 8 and height 60 give
        // 76.
        setMinimumHeight(verticalPadding * 2 + rowHeight);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(false);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(false);

        // The border is twice the outline width, e.g. a stroke of 2 gives 4.
        borderWidth = strokeWidth * 2;

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(false);

        // Selected tiles take theme colours for fill and outline; all other tiles use fixed fill,
        // outline and border colours.
        if (selected) {
            strokePaint.setColor(getResources().getColor(R.color.theme_light_blue_outline));
            fillPaint.setColor(getResources().getColor(R.color.theme_light_blue));
        } else {
            fillPaint.setColor(Color.parseColor("#ffffff"));
            strokePaint.setColor(Color.parseColor("#bdbdbd"));
            borderPaint.setColor(Color.parseColor("#e8e8e8"));
        }

        // The badge is a square deleteIconSize wide; its right and top margins are a third and a
        // quarter of that, e.g. 30 gives 10 and 7 by integer division.
        deleteIconSize = (int) getContext().getResources().getDimension(R.dimen.base20);
        deleteTop = deleteIconSize;
        rightMargin = deleteIconSize / 3;
        topMargin = deleteIconSize / 4;

        // Extra touch margin around the badge, converted from 15 dp to pixels.
        tapSlop = DisplayUtils.dpToPx(getContext(), 15.0);

        deleteIcon = getResources().getDrawable(R.drawable.icon_delete_overlay);
        deleteIcon.setBounds(0, 0, deleteIconSize, deleteTop);

        textPaint = new DisplayTextPaint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.text13));
        // Centred alignment lets onDraw pass the view's horizontal middle as the x of each text.
        textPaint.setTextAlign(Paint.Align.CENTER);

        FontManager.getInstance(getContext()).setMedium(textPaint);

        textMargin = getContext().getResources().getDimension(R.dimen.favorites_text_margin_top_bottom);

        pressPaint = new Paint();
        pressPaint.setColor(Color.parseColor("#66ffffff"));
        selectPaint = new Paint();
        selectPaint.setColor(Color.parseColor("#6600ff00"));

    }

    /**
     * Size changed
     */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Centres the box, e.g. height 100 with rowHeight 60 gives top 20, and width 200 with
        // contentWidth 120 gives left 40, so the box spans 40..160 by 20..80.
        contentTop = (getHeight() - rowHeight) / 2;
        int left = (getWidth() - contentWidth) / 2;

        bounds = new Rect(0, verticalPadding, getWidth(), getHeight() - verticalPadding);
        contentRect = new Rect(left, contentTop, getWidth() - left, getHeight() - contentTop);

        innerRect = new Rect(contentRect);
        innerRect.bottom += strokeWidth * 2;
        innerRect.top += strokeWidth;
        innerRect.left += strokeWidth;
        innerRect.right -= strokeWidth;

        // The icon's intrinsic size centres it in the whole view, so setIcon must have been called
        // before the first layout.
        iconLeft = (getWidth() - icon.getIntrinsicWidth()) / 2;
        iconTop = (getHeight() - icon.getIntrinsicHeight()) / 2;

        // Fits each text to the box width minus verticalPadding by cutting out its middle; a text
        // set after this is drawn at full length until update runs.
        title = TextUtils.ellipsize(title, textPaint, contentRect.width() - verticalPadding, TextUtils.TruncateAt.MIDDLE).toString();
        subtitle = TextUtils.ellipsize(subtitle, textPaint, contentRect.width() - verticalPadding, TextUtils.TruncateAt.MIDDLE).toString();

    }

    @Override
    public final void setVisibility(final int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Draw
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        PerformanceTimer.startTiming(getClass(), "favorites_view - ondraw");

        super.onDraw(canvas);
        Paint fillPaint, strokePaint;

        if (isPressed() || selected) {
            fillPaint = this.fillPaint;
            strokePaint = this.strokePaint;
        } else {
            fillPaint = this.fillPaint;
            strokePaint = this.strokePaint;
        }

        // The fill is drawn first so the outline lies over it. The title baseline is one text size
        // plus textMargin below the box top. The text sizes cancel for the subtitle, which lands
        // at top plus rowHeight minus twice textMargin. For example, top 20, rowHeight 60, margin
        // 5 and size 13 give baselines 38 and 70.
        canvas.drawRect(contentRect, fillPaint);
        canvas.drawRect(contentRect, strokePaint);

        // title
        canvas.drawText(title, getWidth() / 2, contentRect.top + textMargin + textPaint.getTextSize(), textPaint);
        // subtitle
        canvas.drawText(subtitle, getWidth() / 2, contentRect.top + textPaint.getTextSize() + (rowHeight - textPaint.getTextSize() - textMargin * 2), textPaint);

        // The icon draws at the origin after translating to its centred spot; while pressed, the
        // translation is undone so the overlay covers the box in view coordinates, and restore
        // then resets the canvas.
        canvas.save();
        canvas.translate(iconLeft, iconTop);
        icon.draw(canvas);

        if (isPressed()) {
            canvas.translate(-iconLeft, -iconTop);
            canvas.drawRect(contentRect, pressPaint);
        }

        canvas.restore();

        // The badge sits rightMargin in from the right edge and topMargin down from the top.
        if (deletable) {
            canvas.save();
            canvas.translate(getWidth() - deleteIconSize - rightMargin, topMargin);
            deleteIcon.draw(canvas);
            canvas.restore();
        }

        PerformanceTimer.logElapsed(getClass(), "favorites_view - ondraw");
    }

    /**
     * Bounds use the intrinsic size, matching the centring done in onSizeChanged.
     */
    public final void setIcon(Drawable drawable) {
        icon = drawable;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public final void setSubtitle(String string) {
        subtitle = string;
    }

    public final void setTitle(String string) {
        title = string;
    }

    /**
     * Redraws so the pressed overlay shows or clears at once.
     */
    @Override
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    private Drawable icon;
    private int deleteIconSize;
    private int topMargin;
    private int rightMargin;
    private int deleteTop;
    private int tapSlop;
    /**
     * Time of the latest badge down, or 0 when the latest down missed the badge; it is read on up.
     */
    private long downTime;

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // With no badge, every touch takes the default View path.
        if (!deletable) {
            return super.onTouchEvent(ev);
        } else {
            final int action = ev.getAction();

            boolean handled = false;

            // Masking removes the pointer index bits from the action.
            switch (action & MotionEvent.ACTION_MASK) {

                // The hit area is x above width − size − rightMargin − slop and y below size +
                // topMargin + slop, e.g. width 200, size 30, margins 10 and 7, and slop 20 give x
                // > 140 and y < 57.
                case MotionEvent.ACTION_DOWN:
                    // A down elsewhere drops the time of an earlier one.
                    downTime = 0;
                    // touch inside the delete icon area (plus slop)
                    if (ev.getX() > getWidth() - deleteIconSize - rightMargin - tapSlop && ev.getY() < deleteTop + topMargin + tapSlop) {
                        System.out.println("down - start");
                        // Set only by a down inside the badge area.
                        downTime = System.currentTimeMillis();

                        handled = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Delete fires when the up comes within 300 ms of its own badge down,
                    // wherever the up lands.
                    if (downTime > 0 && System.currentTimeMillis() - downTime < 300) {

                        if (deleteListener != null) {
                            deleteListener.onViewAction(this);
                        }

                        handled = true;

                    }
                    break;

                default:
                    break;
            }

            // Unhandled events, including downs outside the badge, fall through to the default
            // View handling, so ordinary presses still work.
            return handled ? handled : super.onTouchEvent(ev);
        }
    }

    /**
     * Toggles the badge without requesting a redraw, so it shows or hides on the next draw.
     */
    @Override
    public final void setActive(boolean active) {
        this.deletable = active;
    }

    public final void setDeleteListener(ViewActionListener listener) {
        deleteListener = listener;
    }

    @Override
    public final void start() {
        dirty = true;
    }
}
