/*
 * Supplies a list view with rush-lesson rows, one per Lessons entry, much like the shop list but
 * with a simpler layout. setData replaces the list and triggers a redraw. getView reuses rows
 * through the tagged ViewHolder and fills the countdown line, cover, text fields, live mark,
 * participant or remaining-quota count, price and sale badge from the lesson. Rows are recycled,
 * so each visibility and price style it changes is set in every branch.
 */
package com.solnevik.main.ui.business.lessons.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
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
import com.solnevik.main.ui.utils.Method;

import java.util.ArrayList;
import java.util.List;

public class SubsetAdapter extends BaseAdapter {
    private Context mContext;
    private List<Lessons> mLessons;
    /**
     * The inflater is created once from the constructor's context and reused for every new row.
     */
    private LayoutInflater inflater;

    public SubsetAdapter(Context context) {
        mContext = context;
        mLessons = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Lessons lessons = mLessons.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row's layout parameters come from
            // the list while leaving the list to attach the row itself.
            convertView = inflater.inflate(R.layout.item_fragment_shopping_rushlessons, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // Only rush lessons with a positive numeric sale start or end show the countdown line.
        // Here the line itself is hidden, not a container.
        if (lessons.isRushClass == 1) {//1是抢购
            if (lessons.lSaleStart > 0 || lessons.lSaleEnd > 0) {
                viewHolder.mDownTime.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // The start takes priority when both times are positive. With lSaleStart 5 and
                // lSaleEnd 9, only the start text appears.
                if (lessons.lSaleStart > 0) {
                    spannableStringBuilder.append(mContext.getString(R.string.lesson_tv_time_start));
                    spannableStringBuilder.append(DateUtils.formatTime(lessons.lSaleStart));
                    viewHolder.mDownTime.setText(spannableStringBuilder);
                } else if (lessons.lSaleEnd > 0) {
                    spannableStringBuilder.append(mContext.getString(R.string.lesson_tv_time_end));
                    spannableStringBuilder.append(DateUtils.formatTime(lessons.lSaleEnd));
                    viewHolder.mDownTime.setText(spannableStringBuilder);
                }
            } else {
                viewHolder.mDownTime.setVisibility(View.GONE);
            }
        } else
            viewHolder.mDownTime.setVisibility(View.GONE);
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
        // With no limit, the buyer count is colored from index 0 to its end. The exclusive span
        // end keeps the appended grab text uncolored.
        if (CommonUtils.isEmpty(lessons.limitUserCount)) {
            if (lessons.buyNum != null) {
                spannableStringBuilder.append(lessons.buyNum);
            }
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color)), 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(mContext.getString(R.string.lesson_tv_buy_grab));
        } else {
            //限名: 剩余名额
            spannableStringBuilder.append(mContext.getString(R.string.lesson_tv_limit_remain));
            try {
                // A sold-out lesson always shows 0 remaining, without parsing any counts.
                if (lessons.isSaleOut == 1)
                    spannableStringBuilder.append("0");
                else {
                    if (!TextUtils.isEmpty(lessons.count)) {
                        // The remaining quota is limit minus bought. For limitUserCount "30" and
                        // count "12", the text gets "18". If count is empty, no number is
                        // appended.
                        int buyNum = Method.parseInt(lessons.count);
                        int limit = Method.parseInt(lessons.limitUserCount);
                        String count = (limit - buyNum) + "";
                        spannableStringBuilder.append(count);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The color begins at index 3, so the remain prefix must be at least 3 characters long
            // or setSpan throws. The count after the prefix is colored, and the literal appended
            // next is not.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color)), 3, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("名额");
        }
        viewHolder.mShopBuyNum.setText(spannableStringBuilder);
        // A bought lesson shows the robbed label in place of any price.
        if (lessons.isBuy == 1) {
            viewHolder.mPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.mPrice.setTextColor(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color));
            viewHolder.mPrice.setTextSize(14);
            viewHolder.mPrice.setText(mContext.getString(R.string.lesson_tv_buy_robbed));
        } else {
            if (CommonUtils.isEmpty(lessons.ActualPrice)) { //免费
                viewHolder.mPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewHolder.mPrice.setText(mContext.getString(R.string.lesson_tv_free));
                viewHolder.mPrice.setTextSize(14);
                viewHolder.mPrice.setTextColor(ContextCompat.getColor(mContext, R.color.text_bg_un_click));
            } else {
                viewHolder.mPrice.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_price), null, null, null);
                viewHolder.mPrice.setTextSize(16);
                viewHolder.mPrice.setTextColor(ContextCompat.getColor(mContext, R.color.lesson_buy_status_color));
                // The leading space puts a gap between the price icon and the value.
                viewHolder.mPrice.setText(" " + lessons.ActualPrice);
            }
        }
        // Sold out wins over stopped when both flags are 1. With neither flag set, the badge is
        // hidden.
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
     * The given list is kept by reference, and a null list makes getCount throw.
     */
    public void setData(List<Lessons> lessons) {
        mLessons = lessons;
        notifyDataSetChanged();
    }

    static class ViewHolder {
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

        /**
         * The views are bound first and then the holder is stored as the tag, which getView reads
         * back for recycled rows.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

}
