/*
 * Exposes the pager to accessibility services. Events and node info report the Pager class name,
 * and node info offers scroll actions. performAccessibilityAction carries out those actions by
 * moving one page through setCurrentItem.
 */
package com.brinero.view;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

final class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {

    final Pager pager;

    PagerAccessibilityDelegate(Pager pager) {
        this.pager = pager;
    }


    @Override
    public final void onInitializeAccessibilityEvent(final View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(Pager.class.getName());
    }


    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(Pager.class.getName());
        // The pager is scrollable only with two or more pages; a null adapter or a single page
        // reports not scrollable.
        info.setScrollable(pager.adapter != null && pager.adapter.getCount() > 1);
        // Forward is offered for current items 0 to count-2. With three pages, items 0 and 1 can
        // go forward but item 2 cannot.
        if (pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < pager.adapter.getCount() - 1) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        // Backward is offered for items 1 to count-1, so the first page never offers it.
        if (pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.getCount()) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }


    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The base delegate gets the first chance; only an action it does not handle reaches the
        // switch.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }

        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
                // The node-info checks are repeated here. An action that arrives after the pager
                // has reached an edge does nothing and returns false.
                if (pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < pager.adapter.getCount() - 1) {
                    pager.setCurrentItem(pager.currentItem + 1);
                    return true;
                }
            }
            return false;
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
                if (pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.getCount()) {
                    pager.setCurrentItem(pager.currentItem - 1);
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
