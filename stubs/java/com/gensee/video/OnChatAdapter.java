// Stand-in for the Gensee SDK chat UI (not served by any registry): a list adapter over the PublicChatManager messages, one "name: text" row each; init() reloads them.
package com.gensee.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OnChatAdapter extends BaseAdapter {

    private final Context mContext;
    private List<AbsChatMessage> mMessages = new ArrayList<AbsChatMessage>();

    public OnChatAdapter(Context context) {
        mContext = context;
        mMessages = PublicChatManager.getIns().getMsgList();
    }

    public void init() {
        mMessages = PublicChatManager.getIns().getMsgList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        AbsChatMessage msg = mMessages.get(position);
        row.setText(msg.getSendUserName() + ": " + msg.getText());
        return row;
    }
}
