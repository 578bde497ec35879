// Stand-in for the Gensee SDK chat UI (not served by any registry): a grid adapter over the SpanResource emoticons; tapping one hands its key and picture to the SelectAvatarInterface.
package com.gensee.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gensee.chat.gif.SpanResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GridViewAvatarAdapter extends BaseAdapter {

    public interface SelectAvatarInterface {
        void selectAvatar(String key, Drawable avatar);
    }

    private final Context mContext;
    private final SelectAvatarInterface mSelect;
    private final Map<String, Drawable> mBrowMap;
    private final List<String> mKeys;

    public GridViewAvatarAdapter(Context context, SelectAvatarInterface select) {
        mContext = context;
        mSelect = select;
        mBrowMap = SpanResource.getBrowMap(context);
        mKeys = new ArrayList<String>(mBrowMap.keySet());
    }

    @Override
    public int getCount() {
        return mKeys.size();
    }

    @Override
    public Object getItem(int position) {
        return mKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        final String key = mKeys.get(position);
        final Drawable avatar = mBrowMap.get(key);
        cell.setImageDrawable(avatar);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelect.selectAvatar(key, avatar);
            }
        });
        return cell;
    }
}
