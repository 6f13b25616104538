/*
 * Holds the pager's record for one page: position, page object, width factor, offset and scrolling
 * flag.
 */
package com.brinero.view;

final class ItemInfo {
    /**
     * 页码
     */
    int position;

    /**
     * 页面对象
     */
    Object item;

    /**
     * 这页面的宽度占了Pager的总宽度的百分比
     */
    float widthFactor;

    /**
     * 这页面当前的偏移量
     */
    float offset;

    /**
     * 动画中
     */
    boolean scrolling;
}
