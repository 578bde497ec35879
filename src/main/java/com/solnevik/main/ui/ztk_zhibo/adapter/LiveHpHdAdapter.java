/*
 * Lists public chat messages, each row showing the sender name, a clock time and rich text. The
 * list stays empty until init swaps in PublicChatManager's message list and refreshes the view.
 * getView inflates a fresh row and holder for every position and binds it at once. The holder
 * writes its views into fields of the adapter itself, so binding must happen right after the
 * holder is made, before another row's holder overwrites them.
 */
package com.solnevik.main.ui.ztk_zhibo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.view.MyTextViewEx;
import com.solnevik.main.ui.R;
import com.gensee.video.AbsChatMessage;
import com.solnevik.main.ui.ztk_zhibo.zhibo.AbstractAdapter;
import com.gensee.video.PublicChatManager;

import java.util.ArrayList;
import java.util.List;

public class LiveHpHdAdapter extends AbstractAdapter<AbsChatMessage> {
    private List<AbsChatMessage> mList = new ArrayList<AbsChatMessage>();
    private Context mContext;

    public LiveHpHdAdapter(Context context) {
        super(context);
        mList = new ArrayList<AbsChatMessage>();
        mContext = context;

    }
    public void init(){
        mList = new ArrayList<AbsChatMessage>();
        // From here on, getCount and every row read from the list the manager returns.
        mList = PublicChatManager.getIns().getMsgList();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = createView();
        AbstractViewHolder mAbstractViewHolder = createViewHolder(view);
        view.setTag(mAbstractViewHolder);
        mAbstractViewHolder.init(position);
        return view;
    }

    @Override
    protected View createView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.chat_listitem_layout_hp,null);
        return v;
    }

    @Override
    protected AbstractViewHolder createViewHolder(View view) {
        ViewHolder mViewHolder = new ViewHolder(view);
        return mViewHolder;
    }

    protected class ViewHolder extends AbstractViewHolder {

        public ViewHolder(View currView) {
            mViewContextText = (MyTextViewEx) currView
                    .findViewById(R.id.chatcontexttextview);
            mTimetext = (TextView) currView.findViewById(R.id.chattimetext);
            mSendNameText = (TextView) currView.findViewById(R.id.chatnametext);
        }

        @Override
        public void init(int position) {
            // Time is cut to whole seconds, then split into hours (shifted eight ahead and wrapped
            // at 24), minutes and seconds; 3723000 ms gives 3723 s and shows 09:02:03.
            long mSendTime = mList.get(position).getTime() / 1000;
            mSendNameText.setText(mList.get(position).getSendUserName());
            Log.e("getSendUserName",mList.get(position).getSendUserName());
            mTimetext.setText(String.format("%02d", (mSendTime / 3600 % 24 + 8) % 24)
                    + ":"
                    + String.format("%02d", (mSendTime % 3600 / 60))
                    + ":"
                    + String.format("%02d", mSendTime % 3600 % 60)
            );
            mViewContextText.setRichText(mList.get(position).getRich());
        }
    }
    /**
     * Shared by every row: each new ViewHolder overwrites these three fields, and init uses
     * whatever the last constructed holder set.
     */
    private MyTextViewEx mViewContextText;
    private TextView mTimetext;
    private TextView mSendNameText;
}
