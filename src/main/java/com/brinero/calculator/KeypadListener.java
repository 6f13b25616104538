package com.brinero.calculator;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.brinero.R;
import com.brinero.AppPreferences;

/**
 * Sends keypad clicks, long clicks and hardware keys to the presenter, which must be set before
 * any event arrives.
 */
public final class KeypadListener implements View.OnClickListener, View.OnLongClickListener, View.OnKeyListener {

    CalculatorPresenter presenter;
    ViewPager pager;

    // listener methods
    @Override
    public final void onClick(View view) {
        if (AppPreferences.INSTANCE.isHapticFeedbackEnabled(view.getContext()))
            view.performHapticFeedback(1, 2);
        switch (view.getId()){
            case R.id.pad_button_more:
                presenter.negate();
                break;
            case R.id.pad_button_decimal:
                presenter.addToken(".");
                break;
            case R.id.pad_button_delete:
                presenter.backspace();
                break;
            case R.id.pad_button_clear:
                presenter.clearAll();
                break;
            case R.id.pad_button_equals:
                presenter.evaluate();
                break;
            default:
                if (view instanceof Button) {
                    String text = ((Button) view).getText().toString();
                    // Labels of two or more characters get "(" appended, so a label "ab" inserts
                    // "ab(". Single-character labels are inserted as they are.
                    String s = text.length() >= 2 ? new StringBuilder(String.valueOf(text)).append('(').toString() : text;
                    presenter.addToken(s);
                }
                break;
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // Only delete has a long-press action, which clears everything. Returning false for other
        // views leaves the long press unconsumed.
        boolean b = true;
        if (view.getId() == R.id.pad_button_delete) {
            presenter.clearAll();
        } else {
            b = false;
        }
        return b;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean b = true;
        final int action = event.getAction();
        // An event with action 2 and key code 0 is reported as handled without doing anything.
        if (action != 2 || keyCode != 0) {
            if (event.getUnicodeChar() == 61) {
                if (action == 1)
                    presenter.evaluate();
            } else {
                switch (keyCode) {
                    case 19:
                    case 20:
                    case 23:
                    case 66:
                        if (action == 1) {
                            switch (keyCode) {
                                case 23:
                                case 66:
                                    presenter.evaluate();
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    // Other keys return false so the view still processes them. A printing key
                    // with action 1 first resets the presenter state to 0.
                    default:
                        if (event.isPrintingKey() && action == 1)
                            presenter.setState(0);
                        b = false;
                        break;
                }
            }
        }

        return b;
    }

    public final void setPresenter(CalculatorPresenter newPresenter) {
        presenter = newPresenter;
        pager = null;
    }
}
