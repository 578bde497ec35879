// Stand-in for the Gensee SDK chat UI (not served by any registry): a list adapter over the room members reported to it (addInfo adds or updates one, leaveInfo removes it), one name per row.
package com.gensee.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gensee.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter {

    private final List<UserInfo> mUsers = new ArrayList<UserInfo>();

    public UserListAdapter(Context context) {
    }

    public void addInfo(UserInfo info) {
        int i = indexOf(info);
        if (i >= 0) {
            mUsers.set(i, info);
        } else {
            mUsers.add(info);
        }
        notifyDataSetChanged();
    }

    public void leaveInfo(UserInfo info) {
        int i = indexOf(info);
        if (i >= 0) {
            mUsers.remove(i);
            notifyDataSetChanged();
        }
    }

    private int indexOf(UserInfo info) {
        for (int i = 0; i < mUsers.size(); i++) {
            if (mUsers.get(i).getId() == info.getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mUsers.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        row.setText(mUsers.get(position).getName());
        return row;
    }
}
