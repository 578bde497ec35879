/*
 * Binds the nine views of a rush-lesson row into a SubsetAdapter.ViewHolder, and later clears
 * them. bind hands target, finder and source to an InnerUnbinder. Its constructor fills each
 * holder field by resource id, and its unbind nulls the same fields once, then drops the holder.
 */
package com.solnevik.main.ui.business.lessons.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;

/**
 * This holder has no hint container or status text, so it binds two fewer views than the shopping
 * row binder.
 */
public class SubsetAdapter$ViewHolder$$ViewBinder<T extends SubsetAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }
    protected static class InnerUnbinder<T extends SubsetAdapter.ViewHolder> implements Unbinder {

        protected T target;
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // Each lookup fails with an error naming the quoted field if the id is absent from
            // source or has another view type.
            target.mDownTime = finder.findRequiredViewAsType(source, R.id.item_shop_tv_end_time, "field 'mDownTime'", TextView.class);
            target.mTitle = finder.findRequiredViewAsType(source, R.id.item_shop_tv_title, "field 'mTitle'", TextView.class);
            target.mTeacher = finder.findRequiredViewAsType(source, R.id.item_shop_tv_teacher, "field 'mTeacher'", TextView.class);
            target.mClass = finder.findRequiredViewAsType(source, R.id.item_shop_tv_class, "field 'mClass'", TextView.class);
            target.mShopBuyNum = finder.findRequiredViewAsType(source, R.id.item_shop_buy_num, "field 'mShopBuyNum'", TextView.class);
            target.mPrice = finder.findRequiredViewAsType(source, R.id.item_shop_tv_price, "field 'mPrice'", TextView.class);
            target.mShopIcon = finder.findRequiredViewAsType(source, R.id.item_shop_img, "field 'mShopIcon'", ImageView.class);
            target.mIconToday = finder.findRequiredViewAsType(source, R.id.item_shop_mark_today, "field 'mIconToday'", ImageView.class);
            target.mSaleStatus = finder.findRequiredViewAsType(source, R.id.item_shop_sale_status, "field 'mSaleStatus'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A repeated unbind throws because target was cleared by the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mDownTime = null;
            target.mTitle = null;
            target.mTeacher = null;
            target.mClass = null;
            target.mShopBuyNum = null;
            target.mPrice = null;
            target.mShopIcon = null;
            target.mIconToday = null;
            target.mSaleStatus = null;
            // Clearing the reference marks the bindings as released.
            this.target = null;
        }
    }
}
