/*
 * Shows the chat emoticon drawables from SpanResource's brow map in a RecyclerView and reports
 * which one was tapped. The constructor copies the map's keys into an array once, so each position
 * always maps to the same key. onBindViewHolder stores the position as the image's tag. The click
 * listener set in ImageHolder reads that tag back to find the key and drawable, and passes both to
 * HpSelectAvatarInterface.
 */
package com.solnevik.main.ui.ztk_zhibo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.chat.gif.SpanResource;
import com.solnevik.main.ui.R;

import java.util.Map;

public class HpImageAdapter extends RecyclerView.Adapter<HpImageAdapter.ImageHolder> {

    private Map<String, Drawable> browMap;
    private Object[] resIds;
    private HpSelectAvatarInterface selectAvatarInterface;

    public HpImageAdapter(Context context, HpSelectAvatarInterface selectAvatarInterface) {
        browMap = SpanResource.getBrowMap(context);
        resIds = browMap.keySet().toArray();
        this.selectAvatarInterface = selectAvatarInterface;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hp_express,null);
        ImageHolder imageHolder = new ImageHolder(view);
        return imageHolder;
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        String str = (String)resIds[position];
        Drawable drawable = browMap.get(str);
        holder.ivAvatar.setBackgroundDrawable(drawable);
        // The click handler reads this tag, so a recycled holder always reports the key of the
        // position it was last bound to.
        holder.ivAvatar.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Only half the key count is reported, so positions cover just the first half of resIds;
        // with 40 keys, 20 cells show keys 0 to 19.
        return resIds.length/2;
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;
        public RelativeLayout rl_express;

        public ImageHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.image);
            rl_express = (RelativeLayout) itemView.findViewById(R.id.rl_express);
            rl_express.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) ivAvatar.getTag();
                    String str = (String)resIds[position];
                    Drawable drawable = browMap.get(str);
                    selectAvatarInterface.hpSelectAvatar(str,drawable);
                }
            });
        }
    }


    public interface HpSelectAvatarInterface {
        void hpSelectAvatar(String key, Drawable avatar);
    }
}
