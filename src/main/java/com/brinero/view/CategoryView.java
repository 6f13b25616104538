/*
 * Custom-drawn list row that paints a category's title, preview text and icon over a card
 * background, with an optional delete button and a fading press flash. The constructor and bind
 * both run initViews, which builds the paints and the horizontal metrics from the icon and
 * resources. onSizeChanged then derives the vertical positions, the text layouts and the three
 * background drawables from the view size, so onDraw and start need a sizing pass first. onDraw
 * layers the overlay, background, flash, text, delete icon and icon in that order.
 */
package com.brinero.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.brinero.AppState;
import com.brinero.DisplayUtils;
import com.brinero.FontManager;
import com.brinero.R;
import com.brinero.model.Category;


/** Renders a single list item. */
public final class CategoryView extends BaseTextView implements StateListener {

    /**
     * Source of title and subtitle; initViews reads it again on every bind.
     */
    private Category category;

    Handler handler;
    private ViewActionListener clickListener;
    private GradientDrawable fillDrawable;
    private GradientDrawable strokeDrawable;
    private GradientDrawable pressedDrawable;
    /**
     * Made lazily in onDraw on the first flash and reused after that.
     */
    private Drawable flashDrawable;
    /**
     * Null until start runs; once set it is drawn first, over the fill bounds.
     */
    private Drawable darkOverlay;
    /**
     * Posted by flashPress and removed by onDraw once the flash has run for 700 ms.
     */
    private Runnable flashTask;

    private Paint accentPaint;
    private Paint fillPaint;
    private Paint blackPaint;
    private StaticLayout titleLayout;
    private StaticLayout subtitleLayout;

    private String title;
    private String subtitle;

    private Paint cardPaint;
    private Paint shadowPaint;
    private Paint highlightPaint;
    private DisplayTextPaint titlePaint;
    private TextPaint subtitlePaint;

    private Drawable deleteIcon;

    private Drawable icon;

    /**
     * Set by setActive; turns on both drawing of the delete icon and the custom touch handling.
     */
    private boolean showDelete;
    /**
     * When not pressed, picks the filled background instead of the stroked outline.
     */
    private boolean highlighted;
    /**
     * Compact rows start the title at half of iconLeft, allow two subtitle lines and move the icon
     * down to the subtitle's top.
     */
    private boolean compact;

    private int dividerHeight;
    private int iconTop;
    private int titleTop;
    private int padding;

    private float subtitleY;

    private int textLeft;

    private int deleteHeight;
    private int deleteTopOffset;
    private int deleteWidth;
    private int iconLeft;
    private int iconSize;
    private int strokeSize;
    private int touchSlop;
    private int rightPadding;

    /**
     * Above 1 the backgrounds are inset by padding as separate cards; 1 or less lets the outline
     * run past the edges and adds a top highlight line; exactly 1 also lets start stretch the
     * backgrounds upward.
     */
    private int layoutMode;

    /**
     * Time of a down inside the delete hit area, or 0; an up within 300 ms of it counts as a
     * delete tap.
     */
    private long touchDownTime;
    /**
     * Start of the press flash in milliseconds; 0 means no flash is running.
     */
    private long pressTime;

    /**
     * Left offset for the title only; the subtitle always starts at textLeft.
     */
    private int textX;
    /**
     * Subtitle line limit; onSizeChanged raises it to 2 for compact rows.
     */
    private int maxLines = 1;

    public CategoryView(Context context, Category category, Drawable icon, boolean highlighted, boolean compact, int layoutMode) {
        super(context);
        this.category = category;
        this.icon = icon;
        this.highlighted = highlighted;
        this.compact = compact;
        this.layoutMode = layoutMode;
        initViews();
    }

    /**
     * Rebinds to another category without a new size pass: initViews refreshes the text and
     * paints, then both layouts are rebuilt for the current width. Vertical positions and
     * backgrounds from the last size change are kept.
     */
    public final void bind(Category category, Drawable icon, boolean highlighted) {
        this.category = category;
        this.icon = icon;
        this.highlighted = highlighted;
        initViews();

        titleLayout = ellipsizeLayout(title, titlePaint,
                getWidth() - textLeft - rightPadding, 1,
                Layout.Alignment.ALIGN_NORMAL);
        subtitleLayout = ellipsizeLayout(subtitle, subtitlePaint,
                getWidth() - textLeft - rightPadding, maxLines,
                Layout.Alignment.ALIGN_NORMAL);
        invalidate();
    }

    /**
     * Horizontal metrics come from the icon's intrinsic width. Example: a 60 px icon gives
     * iconLeft = (int)(60 / 1.7) = 35 and textLeft = 60 + 70 + base3, so the text clears the icon
     * with 35 px of room on each side.
     */
    private void initViews() {
        padding = Math.round(DisplayUtils.dpToPx(getContext(), 1));
        handler = new Handler();
        flashTask = new RepeatingInvalidateTask(this);

        // Bounds at the origin, because onDraw translates the canvas to the icon's spot before
        // drawing it.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(),
                icon.getIntrinsicHeight());
        iconLeft = (int) (icon.getIntrinsicWidth() / 1.7f);
        textLeft = (int) (icon.getIntrinsicWidth() + (iconLeft * 2) + getContext()
                .getResources().getDimension(R.dimen.base3));

        textX = textLeft;
        rightPadding = DisplayUtils.dpToPx(getContext(), 15);
        if (compact) {
            textX = iconLeft / 2;
            rightPadding = DisplayUtils.dpToPx(getContext(), 5);
            // The outer padding, used for the card inset when layoutMode is above 1, grows to 3 dp
            // here.
            padding = Math.round(DisplayUtils.dpToPx(getContext(), 3));
        }

        titlePaint = new DisplayTextPaint();
        titlePaint.setColor(Color.WHITE);
        titlePaint.setAntiAlias(true);
        titlePaint.setDither(true);
        // A large-tablet, compact view drops the right padding and uses the smaller title size.
        if (AppState.INSTANCE.isLargeTablet() && compact) {
            rightPadding = 0;
            titlePaint
                    .setTextSize(getContext().getResources().getDimension(
                            R.dimen.text15));
        } else {
            titlePaint
                    .setTextSize(getContext().getResources().getDimension(
                            R.dimen.text17_5));
        }
        titlePaint.setTextAlign(Paint.Align.LEFT);
        FontManager.getInstance(getContext()).setBold(titlePaint);

        subtitlePaint = new DisplayTextPaint();
        subtitlePaint.setColor(getContext().getResources().getColor(
                R.color.small_subheadline));
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setDither(true);
        subtitlePaint.setTextSize(getContext().getResources().getDimension(
                R.dimen.text12));
        subtitlePaint.setTextAlign(Paint.Align.LEFT);
        FontManager.getInstance(getContext()).setRegular(subtitlePaint);

        // The delete button is a square iconSize pixels on a side, set half a side below the top
        // edge.
        iconSize = (int) getContext().getResources().getDimension(R.dimen.base20);
        deleteHeight = iconSize;
        deleteWidth = iconSize;
        deleteTopOffset = iconSize / 2;
        // Extra margin around the delete button that still counts as a hit.
        touchSlop = DisplayUtils.dpToPx(getContext(), 15);
        deleteIcon = getResources().getDrawable(R.drawable.icon_delete_overlay_category);
        deleteIcon.setBounds(0, 0, iconSize, deleteHeight);
        dividerHeight = (int) getContext().getResources().getDimension(R.dimen.base4);
        title = category.getLocalizedName();
        subtitle = (String) category.getPreviewText(false);
        accentPaint = new Paint();
        accentPaint
                .setColor(getResources().getColor(R.color.theme_light_blue));
        cardPaint = new Paint();
        cardPaint.setColor(Color.parseColor("#1c1f26"));
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.parseColor("#33000000"));
        strokeSize = Math.round(DisplayUtils.dpToPx(getContext(), 1));
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.parseColor("#0dffffff"));
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#1e2128"));
        blackPaint = new Paint();
        blackPaint.setColor(Color.parseColor("#000000"));
    }

    /**
     * Everything that depends on the view size is rebuilt here, so this must run before the first
     * draw. A non-compact row centers the icon and splits the height around a divider band: with
     * height 100 and dividerHeight 8, titleTop is 46 and subtitleY is 54.
     */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        iconTop = (getHeight() - icon.getIntrinsicHeight()) / 2;

        if (compact) {
            // Compact rows stack from the top instead: the title sits below text16 plus padding
            // and base5, the subtitle a divider and base8 lower.
            titleTop = (int) getResources().getDimension(R.dimen.text16)
                    + padding
                    + (int) getResources().getDimension(R.dimen.base5);

            subtitleY = titleTop + dividerHeight
                    + getResources().getDimension(R.dimen.base8);
            maxLines = 2;
            iconTop = (int) subtitleY;
        } else {
            titleTop = (getHeight() / 2) - (dividerHeight / 2);
            subtitleY = (getHeight() / 2) + (dividerHeight / 2);
        }

        // Text width runs from textLeft to the right padding, even for a compact title that starts
        // further left at textX.
        subtitleLayout = ellipsizeLayout(subtitle, subtitlePaint, getWidth()
                - textLeft - rightPadding, maxLines, Layout.Alignment.ALIGN_NORMAL);

        titleLayout = buildEllipsizedLayout(title, titlePaint,
                getWidth() - textLeft - rightPadding, 1,
                Layout.Alignment.ALIGN_NORMAL, 15);

        strokeDrawable = new GradientDrawable();
        // Transparent fill, so only the outline shows.
        strokeDrawable.setColor(Color.parseColor("#00000000"));

        if (layoutMode > 1) {
            strokeDrawable.setStroke(DisplayUtils.dpToPx(getContext(), 1),
                    Color.parseColor("#1e2128"));
            strokeDrawable.setBounds(padding, padding, getWidth()
                    - padding, getHeight() - padding);
        } else {
            strokeDrawable.setStroke(strokeSize, Color.parseColor("#1e2128"));
            // The outline runs 10 dp past the left, top and right edges and ends at the bottom
            // edge, so only its bottom line falls inside the view.
            strokeDrawable.setBounds(
                    -DisplayUtils.dpToPx(getContext(), 10) * 1,
                    -DisplayUtils.dpToPx(getContext(), 10) * 1, getWidth()
                            + DisplayUtils.dpToPx(getContext(), 10),
                    getHeight());
        }

        fillDrawable = new GradientDrawable();
        fillDrawable.setColor(Color.parseColor("#1e2128"));
        fillDrawable.setBounds(0, 0, getWidth(), getHeight());

        if (layoutMode > 1) {
            fillDrawable.setBounds(padding, padding, getWidth()
                    - padding, getHeight() - padding);
            fillDrawable.setStroke(strokeSize, Color.parseColor("#1e2128"));
        }

        pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(getResources().getColor(R.color.theme_light_blue));
        pressedDrawable.setBounds(0, 0, getWidth(), getHeight());
        if (layoutMode > 1) {
            pressedDrawable.setBounds(padding, padding, getWidth()
                    - padding, getHeight() - padding);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (darkOverlay != null) {
            darkOverlay.setBounds(fillDrawable.getBounds());
            darkOverlay.draw(canvas);
        }
        // Pressed wins over highlighted; an unhighlighted row draws only the outline, plus a faint
        // top line when layoutMode is 1 or less.
        if (isPressed()) {
            pressedDrawable.draw(canvas);
        } else {
            if (highlighted) {
                fillDrawable.draw(canvas);
            } else {
                strokeDrawable.setStroke(strokeSize,
                        Color.parseColor("#1e2128"));
                strokeDrawable.draw(canvas);
                if (layoutMode <= 1) {
                    canvas.drawLine(0, 0, getWidth(), 0, highlightPaint);
                }
            }
        }
        // fade out the press flash over 700 ms
        if (pressTime > 0) {
            if (flashDrawable == null) {
                // A mutated copy, so the fading alpha never reaches the pressed fill itself.
                flashDrawable = pressedDrawable.getConstantState().newDrawable().mutate();
                flashDrawable.setBounds(pressedDrawable.getBounds());
            }
            // Alpha falls linearly from 255 over 700 ms: at 350 ms it is 255 - (int)(350 / 700f *
            // 255) = 255 - 127 = 128.
            long pressedDurationMillis = System.currentTimeMillis()
                    - pressTime;
            if (pressedDurationMillis < 700) {
                flashDrawable.setAlpha(255 - (int) (pressedDurationMillis
                        / 700f * 255));
                flashDrawable.draw(canvas);
            } else {
                // After 700 ms, pending flashTask posts are removed and the flash is no
                // longer drawn.
                handler.removeCallbacks(flashTask);
                pressTime = 0;
            }
        }
        canvas.save();
        // The title is shifted up by its text size, so titleTop acts roughly as its baseline; save
        // and restore keep each translation local.
        canvas.translate(textX, titleTop - titlePaint.getTextSize());
        titleLayout.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(textLeft, subtitleY);
        subtitleLayout.draw(canvas);
        canvas.restore();

        if (showDelete) {
            canvas.save();
            // Placed iconSize plus its own width in from the right edge, the same spot the hit
            // test in onTouchEvent checks.
            canvas.translate(getWidth() - iconSize - deleteWidth, deleteTopOffset);
            deleteIcon.draw(canvas);
            canvas.restore();
        }
        // The last translation is not restored because nothing is drawn after the icon.
        canvas.translate(iconLeft, iconTop);
        icon.draw(canvas);
    }

    @Override
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Redraws so the pressed background appears or clears at once.
        invalidate();
    }

    @Override
    public final void setActive(boolean active) {
        // Only the flag changes; no redraw is requested, so the icon shows or hides on the next
        // draw.
        this.showDelete = active;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // With the delete button hidden, every touch gets the default handling.
        if (!showDelete) {
            return super.onTouchEvent(event);
        }
        boolean eventConsumed = false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // A down elsewhere drops the time of an earlier one, so only its own up can delete.
            touchDownTime = 0;
            // Hit area is the top-right corner widened by touchSlop. With iconSize 40 and
            // touchSlop 30 on a 400 px wide row, a down counts when x > 400 - 40 - 40 - 30 = 290
            // and y < 40 + 20 + 30 = 90.
            if (event.getX() > (getWidth() - iconSize - deleteWidth)
                    - touchSlop
                    && event.getY() < deleteHeight + deleteTopOffset
                            + touchSlop) {
                eventConsumed = true;
                touchDownTime = System.currentTimeMillis();
            }
            break;
        case MotionEvent.ACTION_UP:
            // An up more than 300 ms after the down, or after a down outside the area, falls
            // through to the superclass as a normal touch.
            if (touchDownTime > 0
                    && (System.currentTimeMillis() - touchDownTime) < 300) {
                eventConsumed = true;
                if (null != clickListener) {
                    clickListener.onViewAction(this);
                }
            }
            break;
        default:
            break;
        }
        if (!eventConsumed) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    public final void setClickListener(ViewActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Adds the dark background at alpha 179, about 70%, behind the row; mutate keeps that alpha
     * off other users of the same resource. It reads strokeDrawable, so onSizeChanged must have
     * run first.
     */
    @Override
    public final void start() {
        darkOverlay = getContext().getResources()
                .getDrawable(R.drawable.background_dark).mutate();
        darkOverlay.setAlpha(179);

        if (layoutMode == 1) {
            // In mode 1 both backgrounds stretch 100 px above the top edge.
            strokeDrawable.setBounds(0, -100, getWidth(), getHeight());
            fillDrawable.setBounds(strokeDrawable.getBounds());
        }
    }

    /**
     * Restarts the flash: records the start time and clears pending posts before posting again, so
     * a repeated call leaves no earlier post pending.
     */
    public final void flashPress() {
        pressTime = System.currentTimeMillis();
        handler.removeCallbacks(flashTask);
        handler.post(flashTask);
    }
}
