/*
 * Creates a single shared set of typefaces on first use and applies them to TextViews and Paints.
 * When the preferred locale does not use Latin script, the regular, medium, bold and condensed
 * faces fall back to system defaults and the locale is kept; otherwise those faces load from
 * bundled Roboto assets. The two "fixed" faces always load from assets. Each setter assigns a
 * face, then turns on subpixel text and, on API 17 or later, sets the kept locale.
 */
package com.brinero;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import com.brinero.currency2.LocaleManager;

import java.util.Locale;

public final class FontManager {
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static FontManager instance;
    /**
     * Set only for non-Latin scripts; it stays null otherwise, and then the text locale is left as
     * it is.
     */
    private Locale locale;

    private Typeface regular;
    private Typeface medium;
    private Typeface bold;

    private Typeface condensedRegular;
    private Typeface condensedBold;
    private Typeface condensedBoldFixed;
    private Typeface robotoBoldFixed;

    private FontManager(AssetManager assets, Context context) {

        if (!LocaleManager.INSTANCE.isLatinScript()) {
            // Fall back to the system typefaces
            condensedRegular = Typeface.DEFAULT;
            condensedBold = Typeface.DEFAULT_BOLD;
            bold = Typeface.DEFAULT_BOLD;
            regular = Typeface.DEFAULT;
            medium = Typeface.DEFAULT;
            locale = LocaleManager.INSTANCE.getPreferredLocale(context);
        } else {
            condensedRegular = Typeface.createFromAsset(assets, "RobotoCondensed-Regular.ttf");
            condensedBold = Typeface.createFromAsset(assets, "RobotoCondensed-Bold.ttf");
            bold = Typeface.createFromAsset(assets, "Roboto-Bold.ttf");
            medium = Typeface.createFromAsset(assets, "Roboto-Medium.ttf");
            regular = Typeface.createFromAsset(assets, "Roboto-Regular.ttf");
        }

        // These two load in both branches, so the condensed-bold and Roboto-bold setters give the
        // asset faces even for non-Latin scripts.
        robotoBoldFixed = Typeface.createFromAsset(assets, "Roboto-Bold.ttf");
        condensedBoldFixed = Typeface.createFromAsset(assets, "RobotoCondensed-Bold.ttf");
    }

    /**
     * The OR adds the subpixel flag without clearing the other paint flags; setTextLocale needs
     * API 17, hence the version check.
     */
    @SuppressLint("NewApi")
    private void applyTextFlags(TextView text) {
        text.setPaintFlags(text.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        if (locale != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            text.setTextLocale(locale);
        }
    }

    @SuppressLint("NewApi")
    private void applyPaintFlags(Paint paint) {
        paint.setSubpixelText(true);

        if (locale != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            paint.setTextLocale(locale);
        }
    }

    /**
     * The first caller's context decides the assets and locale; contexts passed later are ignored.
     */
    public static FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager(context.getAssets(), context);
        }

        return instance;
    }

    public final void setBold(TextView text) {
        text.setTypeface(bold);

        applyTextFlags(text);
    }

    public final void setBold(Paint paint) {
        paint.setTypeface(bold);

        applyPaintFlags(paint);
    }

    public final void setCondensedRegular(Paint paint) {
        paint.setTypeface(condensedRegular);

        applyPaintFlags(paint);
    }

    /**
     * This uses the fixed asset face, not condensedBold, so the system fallback never applies
     * here.
     */
    public final void setCondensedBold(TextView text) {
        text.setTypeface(condensedBoldFixed);

        applyTextFlags(text);
    }

    public final void setCondensedBold(Paint paint) {
        paint.setTypeface(condensedBoldFixed);

        applyPaintFlags(paint);
    }

    public final void setRobotoBold(Paint paint) {
        paint.setTypeface(robotoBoldFixed);

        applyPaintFlags(paint);
    }

    public final void setMedium(TextView text) {
        text.setTypeface(medium);

        applyTextFlags(text);
    }

    public final void setMedium(Paint paint) {
        paint.setTypeface(medium);

        applyPaintFlags(paint);
    }

    public final void setRegular(Paint paint) {
        paint.setTypeface(regular);

        applyPaintFlags(paint);
    }

    public final void setRegular(TextView text) {
        text.setTypeface(regular);

        applyTextFlags(text);
    }
}
