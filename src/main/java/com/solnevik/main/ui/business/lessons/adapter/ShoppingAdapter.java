/*
 * Supplies a list view with one row per Lessons entry for a lesson shop screen. setData swaps in
 * the list and asks the view to redraw. getView then inflates or recycles a row, reaches its views
 * through the ViewHolder stored as the row's tag, and fills them from the lesson: rush-sale
 * timing, cover image, text fields, live mark, buyer or quota count, price and sale status. Rows
 * are reused, so every visibility, drawable, text size and color that getView changes is set in
 * each branch, not only in the branch that needs it.
 */
package com.solnevik.main.ui.business.lessons.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.business.lessons.bean.Lessons;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.DateUtils;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ShoppingAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held by reference. It starts empty and is replaced whole by setData.
     */
    private List<Lessons> mLessons;

    public ShoppingAdapter(Context context) {
        mContext = context;
        mLessons = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mLessons.size();
    }

    @Override
    public Object getItem(int position) {
        return mLessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when setData replaces or reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated without a parent, and the ViewHolder constructor both binds the
        // views and stores itself as the row's tag. A recycled row returns that same holder from
        // getTag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_fragment_shopping, null);
            viewHolder = new ViewHolder(convertView);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        Lessons lessons = mLessons.get(position);
        // The hint bar shows only for rush lessons that have a positive sale start or end. All
        // other cases hide it so a recycled row does not keep a previous lesson's bar.
        if (lessons.isRushClass == 1) { //1是抢购
            // saleStart and saleEnd are strings and must parse as longs. A null or non-numeric
            // value throws out of getView.
            long start = Long.parseLong(lessons.saleStart);
            long end = Long.parseLong(lessons.saleEnd);
            if (start > 0 || end > 0) {
                viewHolder.mHint.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // The start time wins when both are positive. With start 5 and end 9, only the
                // start line and the begin-time status are shown.
                if (start > 0) {
                    spannableStringBuilder.append(mContext.getString(R.string.lesson_tv_time_start));
                    spannableStringBuilder.append(DateUtils.formatTime(start));
                    // The status line formats activeStart into the begin-time resource, while the
                    // second line carries the formatted sale start.
                    viewHolder.mTimeStatus.setText(mContext.getString(R.string.lesson_tv_buy_begin_time, lessons.activeStart));
                    viewHolder.mDownTime.setText(spannableStringBuilder);
                } else if (end > 0) {
                    spannableStringBuilder.append(mContext.getString(R.string.lesson_tv_time_end));
                    spannableStringBuilder.append(DateUtils.formatTime(end));
                    viewHolder.mTimeStatus.setText(mContext.getString(R.string.lesson_tv_buy_now));
                    viewHolder.mDownTime.setText(spannableStringBuilder);
                }
            } else {
                viewHolder.mHint.setVisibility(View.GONE);
            }
        } else
            viewHolder.mHint.setVisibility(View.GONE);
        // The cover loads asynchronously into the reused ImageView, and the placeholder shows
        // until it arrives. DiskCacheStrategy.RESULT caches the decoded, transformed image rather
        // than the source.
        Glide.with(mContext)
                .load(lessons.scaleimg)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.mipmap.load_default)
                .into(viewHolder.mShopIcon);
        viewHolder.mTitle.setText(lessons.title);
        viewHolder.mTeacher.setText(lessons.TeacherDesc);
        viewHolder.mClass.setText(lessons.CourseLength);

        if (lessons.iszhibo == 1)
            viewHolder.mIconToday.setVisibility(View.VISIBLE);
        else
            viewHolder.mIconToday.setVisibility(View.GONE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        // With no user limit, the buyer count is colored and followed by the uncolored grab text.
        // The span ends at the current length, and its exclusive end keeps the text appended
        // afterwards out of the color.
        if (CommonUtils.isEmpty(lessons.limitUserCount)) {  //未限名: 已抢购人数
            if (lessons.buyNum != null) {
                spannableStringBuilder.append(lessons.buyNum);
            }
            // For buyNum "25", characters 0 to 2 are colored. If buyNum is null, the span has zero
            // length.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color)), 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(mContext.getString(R.string.lesson_tv_buy_grab));
            viewHolder.mShopBuyNum.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_fire), null, null, null);
        } else {
            //限名
            spannableStringBuilder.append(mContext.getString(R.string.lesson_tv_limit_left));
            try {
                if (!TextUtils.isEmpty(lessons.count)) {
                    String count = lessons.count + "";
                    spannableStringBuilder.append(count);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The color starts at index 3, so the builder must already hold at least 3 characters
            // or setSpan throws. Everything from index 3 up to and including count is colored, and
            // the text appended on the next line is not.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color)), 3, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(mContext.getString(R.string.lesson_tv_limit_right, lessons.limitUserCount));
            viewHolder.mShopBuyNum.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_limit), null, null, null);
        }
        viewHolder.mShopBuyNum.setText(spannableStringBuilder);
        // A bought lesson shows the robbed label instead of any price, whether or not ActualPrice
        // is set.
        if (lessons.isBuy == 1) {
            viewHolder.mPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.mPrice.setTextColor(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color));
            viewHolder.mPrice.setTextSize(14);
            viewHolder.mPrice.setText(mContext.getString(R.string.lesson_tv_buy_robbed));
        } else {
            // When CommonUtils.isEmpty reports no ActualPrice, the lesson shows as free in smaller
            // text with no price icon.
            if (CommonUtils.isEmpty(lessons.ActualPrice)) { //免费
                viewHolder.mPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewHolder.mPrice.setText(mContext.getString(R.string.lesson_tv_free));
                viewHolder.mPrice.setTextSize(14);
                viewHolder.mPrice.setTextColor(ContextCompat.getColor(mContext, R.color.text_bg_un_click));
            } else {
                // A priced lesson uses larger text with the price icon drawn left of the value.
                viewHolder.mPrice.setTextSize(16);
                viewHolder.mPrice.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_price), null, null, null);
                viewHolder.mPrice.setTextColor(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color));
                viewHolder.mPrice.setText(lessons.ActualPrice);
            }
        }
        // Sold out takes precedence over stopped when both flags are 1. The badge is hidden only
        // when neither flag is 1.
        if (lessons.isSaleOut == 1) {  //售罄
            viewHolder.mSaleStatus.setVisibility(View.VISIBLE);
            viewHolder.mSaleStatus.setImageResource(R.drawable.sale_out);
        } else if (lessons.isRushOut == 1) { //停售
            viewHolder.mSaleStatus.setImageResource(R.drawable.sale_stop);
            viewHolder.mSaleStatus.setVisibility(View.VISIBLE);
        } else
            viewHolder.mSaleStatus.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * The caller's list is kept as is, so later changes to it reach the adapter only after another
     * notify. A null list makes getCount throw.
     */
    public void setData(List<Lessons> lessons) {
        mLessons = lessons;
        notifyDataSetChanged();
    }


    static class ViewHolder {
        @BindView(R.id.item_shop_ll_hint)
        PercentLinearLayout mHint;
        @BindView(R.id.item_shop_tv_buy_now)
        TextView mTimeStatus;                  //状态
        @BindView(R.id.item_shop_tv_end_time)
        TextView mDownTime;             //抢购开始或结束时间
        @BindView(R.id.item_shop_tv_title)
        TextView mTitle;                    //标题
        @BindView(R.id.item_shop_tv_teacher)
        TextView mTeacher;                 //老师
        @BindView(R.id.item_shop_tv_class)
        TextView mClass;                    //一共几次课时
        @BindView(R.id.item_shop_buy_num)
        TextView mShopBuyNum;          //参与人数  限名 也可
        @BindView(R.id.item_shop_tv_price)
        TextView mPrice;                    //价格
        @BindView(R.id.item_shop_img)
        ImageView mShopIcon;        //图片
        @BindView(R.id.item_shop_mark_today)
        ImageView mIconToday;      //今日有直播
        @BindView(R.id.item_shop_sale_status)
        ImageView mSaleStatus;    //售罄和停售

        ViewHolder(View view) {
            // Binding must happen before the tag is set so that getView never reads a holder with
            // unfilled fields.
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
