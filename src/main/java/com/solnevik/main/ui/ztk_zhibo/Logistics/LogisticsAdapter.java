/*
 * Binds LogisticsInfoItem entries to rows from listview_item_logistics, showing each item's title,
 * shipping status and image. It keeps a reference to the caller's list, so the owner's changes
 * appear after notifyDataSetChanged. Rows are reused through ViewHolder, which caches the child
 * views and the status text's original colors.
 */
package com.solnevik.main.ui.ztk_zhibo.Logistics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnevik.bean.LogisticsInfoItem;

import com.solnevik.main.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LogisticsAdapter extends BaseAdapter {

    private Context mContext;   // 上下文对象
    private LayoutInflater mInflater;

    private DisplayImageOptions options;           // 图片显示选项
    private ArrayList<LogisticsInfoItem> mLogisticsList;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public LogisticsAdapter(Context context, DisplayImageOptions options,
                            ArrayList<LogisticsInfoItem> courseLive,
                            int width, int height) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.options = options;
        // A reference to the caller's list is kept rather than a copy, so getCount and getView
        // always read the owner's current contents.
        mLogisticsList = courseLive;
    }

    @Override
    public int getCount() {
        int ret = 0;
        if (mLogisticsList != null && mLogisticsList.size() > 0) {
            ret = mLogisticsList.size();
        }else {
            ret = mLogisticsList.size();
        }

        return ret;
    }

    @Override
    public Object getItem(int position) {
        return mLogisticsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when the list has no recycled view to offer; otherwise the
        // holder is taken back from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listview_item_logistics, null);
            holder.iv_logistics = (ImageView)convertView.findViewById(R.id.iv_logistics);
            holder.title_logistics = (TextView) convertView.findViewById(R.id.title_logistics);
            holder.status_logistics = (TextView) convertView.findViewById(R.id.status_logistics);
            // Captured right after inflation, before any setTextColor call, so it holds the
            // layout's own colors for restoring later.
            holder.status_default_color = holder.status_logistics.getTextColors();
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        LogisticsInfoItem liveItem = mLogisticsList.get(position);

        holder.title_logistics.setText(liveItem.getTitle());

        // Status 1 shows the shipped label in orange, and 0 shows the not-shipped label with the
        // captured default colors, which undoes any orange left on a recycled row. Any other
        // status keeps whatever text and color the row had from its last binding.
        if (liveItem.getStatus()==1){
            holder.status_logistics.setText("已发货");
            holder.status_logistics.setTextColor(Color.parseColor("#f67c33"));
        }else if (liveItem.getStatus()==0){
            holder.status_logistics.setText("未发货");
            holder.status_logistics.setTextColor(holder.status_default_color);
        }
        // The image is loaded by URL using the activity's options, so the loading drawable is
        // shown until the image arrives or fails.
        ImageLoader.getInstance().displayImage(liveItem.getScaleimg(), holder.iv_logistics, options);

        return convertView;
    }

    class ViewHolder {
        public ImageView iv_logistics;
        public TextView title_logistics;
        public TextView status_logistics;
        public ColorStateList status_default_color;
    }

}
