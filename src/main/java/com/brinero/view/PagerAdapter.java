/*
 * Base class that supplies pages to the pager. Subclasses must give a page count and a
 * view-to-object match, and should override instantiateItem and destroyItem, whose defaults throw
 * UnsupportedOperationException. Observers register through a DataSetObservable that the package
 * reaches with the final register and unregister methods.
 */
package com.brinero.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /**
     * Each adapter has one observable. DataSetObservable throws IllegalStateException if the same
     * observer is registered twice or if one that was never registered is removed.
     */
    private DataSetObservable observable = new DataSetObservable();

    /**
     * @return 页数
     */
    public abstract int getCount();

    /**
     * 实例化页面
     *
     * @param container 父容器
     * @param position  页数
     * @return 值能够和当前页面 {@link View} 或如isViewFromObject()方法定义的其他对象相关的对象。
     */
    public Object instantiateItem(final ViewGroup container, final int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /**
     * 移除页面
     *
     * @param object 页面对象instantiateItem()方法返回的
     */
    public void destroyItem(final Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /**
     * Does nothing by default.
     */
    public void finishUpdate(final Object object) {
    }

    public void notifyDataSetChanged() {

    }

    final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * 此方法可能被用来使一个页面在PagerTitleStrip中显示的指定。 默认地，返回为空，表述此页
     * 不想在页面标题条中显示。
     */
    public CharSequence getPageTitle(final int position) {
        return null;
    }

    /**
     * @param view   此页面返回的view,返回自instantiateItem
     * @param object 比较view是否与变形的变量相关的
     * @return 若此页与当前页面持有的view关联， 则返回true，否则，则返回false
     */
    public abstract boolean isViewFromObject(final View view, final Object object);
}
