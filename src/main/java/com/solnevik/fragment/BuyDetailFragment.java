/*
 * Fragment whose layout and behaviour depend on the integer position passed to newInstance.
 * Position 0 shows a course summary and a WebView page. Position 1 shows schedule text and a list
 * of recorded sessions. Position 2 is a live chat tab bound to the Player held statically by
 * BuyDetailActivity. In the chat tab, incoming public messages go to PublicChatManager, and the
 * host activity, which must implement OnVideoClickListener, is told to refresh. Every branch then
 * hooks up the layout's R.id.scrollview through the ScrollViewFragment base class.
 */
package com.solnevik.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.BuyDetailInfo;
import cn.solnevik.bean.RecordDetailInfo;
import cn.solnevik.net.URLConfigure;

import com.torvenex.ListViewForScroll;
import com.gensee.player.OnChatListener;
import com.gensee.player.Player;
import com.gensee.taskret.OnTaskRet;
import com.gensee.video.GridViewAvatarAdapter;
import com.gensee.video.OnChatAdapter;
import com.gensee.video.PublicChatManager;
import com.gensee.video.PublicChatMessage;
import com.gensee.view.ChatEditText;
import com.gensee.view.GSImplChatView;
import com.solnevik.activity.OnVideoClickListener;
import com.solnevik.customview.CustomScrollView;
import com.solnevik.main.ui.BuyDetailActivity;
import com.solnevik.main.ui.R;

import java.util.ArrayList;
import java.util.Calendar;

public class BuyDetailFragment extends ScrollViewFragment implements
		OnChatListener,
		com.gensee.video.GridViewAvatarAdapter.SelectAvatarInterface,
		View.OnClickListener,OnTaskRet {

	private Spinner mSpinner;

	private GridViewAvatarAdapter mGridViewAvatarAdapter;

	private GridView mGridView;

	private String mNameString[];

	private ChatEditText mChatEditText;

	/**
	 * Static so that other code can reach the chat tab's adapter; only the position 2 branch sets
	 * it, and onDestroyView clears it.
	 */
	public static OnChatAdapter ChatAdapter;

	private OnChatAdapter mOnChatAdapter;
	/**
	 * Static handle to the chat message list, published and cleared together with ChatAdapter.
	 */
	public static ListView listView;
	// 消息及表情listView
	private ListView mContextListView;
	private ImageButton sendbutton;

	private GSImplChatView mGSImplChatView;

	private Player mPlayer;

	private BuyDetailInfo buyDetailInfo;
	private TextView buy_begintime;
	private TextView buy_endtime;
	private TextView buy_lesson_content;
	private TextView buy_lesson_teacher;
	private ListViewForScroll lv_buy_recorded;
	private ImageView mExpressionButton;
	private ArrayList<RecordDetailInfo> lists;
	private LinearLayout buy_recorded;
	/**
	 * Packs the arguments under the keys that onCreateView reads back. Both the info object and
	 * the list must be Serializable to go into the Bundle.
	 */
	public static Fragment newInstance(int position, BuyDetailInfo buyDetailInfo,
			ArrayList<RecordDetailInfo> lists) {
		BuyDetailFragment f = new BuyDetailFragment();
		final Bundle args = new Bundle();
		args.putInt("position", position);
		args.putSerializable("buyDetailInfo", buyDetailInfo);
		args.putSerializable("lists", lists);
		f.setArguments(args);
		return f;
	}

	/**
	 * Creates view for the fragment
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return View inflated view for the fragment
	 * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mPosition = getArguments().getInt("position");
		buyDetailInfo = (BuyDetailInfo) getArguments().getSerializable(
				"buyDetailInfo");
		lists = (ArrayList)getArguments().getSerializable("lists");
		// inflate the layout resource
		View v = null;
		// Only positions 0, 1 and 2 produce a view, and each of the three layouts must contain
		// R.id.scrollview, which is looked up after the branch.
		if (mPosition == 0) {
			v = inflater.inflate(R.layout.advertise_lessonbrief, container,
					false);
			TextView buy_subject = (TextView) v.findViewById(R.id.buy_subject);
			TextView buy_title = (TextView) v.findViewById(R.id.buy_title);
			TextView buy_teacher = (TextView) v.findViewById(R.id.buy_teacher);
			TextView buy_project = (TextView) v.findViewById(R.id.buy_project);
			WebView wv_buy_lessondetail = (WebView) v
					.findViewById(R.id.wv_buy_lessondetail);
			// The detail page gets JavaScript and built-in zoom controls, while file access is
			// turned off.
			WebSettings settings=wv_buy_lessondetail.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(false);  
            settings.setBuiltInZoomControls(true);
			// The class id becomes the rid query value, so for example an id of 42 ends the URL
			// with ?rid=42.
			wv_buy_lessondetail.loadUrl(URLConfigure.API_URL + "h5/detail_zhuanti_contents.php?rid="+buyDetailInfo.getNetClassId());
			buy_subject.setText(buyDetailInfo.getSubjectName());
			buy_title.setText(buyDetailInfo.getTitle());
			buy_teacher.setText(buyDetailInfo.getTeacherDesc());
			buy_project.setText(buyDetailInfo.getTimeLength());
		} else if (mPosition == 1) {
			v = inflater.inflate(R.layout.advertise_lessondirect, container,
					false);

			buy_begintime = (TextView) v.findViewById(R.id.buy_begintime);
			buy_endtime = (TextView) v.findViewById(R.id.buy_endtime);
			buy_lesson_content = (TextView) v
					.findViewById(R.id.buy_lesson_content);
			buy_lesson_teacher = (TextView) v
					.findViewById(R.id.buy_lesson_teacher);
			lv_buy_recorded=(ListViewForScroll)v.findViewById(R.id.lv_buy_recorded);
			buy_recorded=(LinearLayout)v.findViewById(R.id.buy_recorded);
			// Must run after the lookups above, because initData writes straight into those
			// TextViews and the list.
			initData();
		} else if (mPosition == 2) {
			// listview直播聊天界面
			v = inflater.inflate(R.layout.listenchat, container, false);
			// The activity's static player must already be non-null when this tab is created,
			// because setOnChatListener is called on it below.
			mPlayer = BuyDetailActivity.player;
			mOnChatAdapter = new OnChatAdapter(context);
			BuyDetailFragment.ChatAdapter = mOnChatAdapter;
			mContextListView = (ListView) v
					.findViewById(R.id.chat_context_listview);
			listView = mContextListView;
			mChatEditText = (ChatEditText) v.findViewById(R.id.edittalking);
			mExpressionButton = (ImageButton) v
					.findViewById(R.id.expressionbuttton);
			sendbutton = (ImageButton) v.findViewById(R.id.sendbutton);
			mGridView = (GridView) v.findViewById(R.id.chat_grid_view);

			mContextListView.setAdapter(mOnChatAdapter);
			mGridViewAvatarAdapter = new GridViewAvatarAdapter(
					mGridView.getContext(), this);
			mGridView.setAdapter(mGridViewAvatarAdapter);
			sendbutton.setOnClickListener(this);
			mExpressionButton.setOnClickListener(this);
			// From here on, the Player delivers chat, mute and related callbacks to this fragment.
			mPlayer.setOnChatListener(this);
		}

		mScrollView = (CustomScrollView) v.findViewById(R.id.scrollview);
		setScrollViewOnScrollListener();
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The static fields are cleared only while they still point at this instance's views, so a
		// newer chat tab that replaced them is left intact.
		if (BuyDetailFragment.ChatAdapter == mOnChatAdapter) {
			BuyDetailFragment.ChatAdapter = null;
		}
		if (listView == mContextListView) {
			listView = null;
		}
	}
	/**
	 * Fills the schedule texts. With an empty recordings list, the whole recorded section is
	 * hidden; otherwise each row opens that recording through the activity.
	 */
	public void initData() {
		buy_begintime.setText(buyDetailInfo.getStartDate());
		buy_endtime.setText(buyDetailInfo.getEndDate());
		buy_lesson_content.setText(buyDetailInfo.getLiveContent());
		buy_lesson_teacher.setText(buyDetailInfo.getTeacherDesc());
		if(lists.size()!=0){
			RecordAdapter adapter = new RecordAdapter();
			lv_buy_recorded.setAdapter(adapter);
			lv_buy_recorded.setOnItemClickListener
			(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
						// The clicked position indexes lists directly, which matches
						// RecordAdapter, where row order and item id both equal the list index.
						RecordDetailInfo appInfo = lists.get(position);
						((OnVideoClickListener)getActivity()).openVote(appInfo.getDomainName(),appInfo.getJoinCode(), appInfo.getJoinPassword());
				}
			});
		}else{
			buy_recorded.setVisibility(View.GONE);
		}
	}

	@Override
	public void onChatWithPerson(long arg0, String arg1, String arg2,
			String arg3, int arg4) {

	}

	// 公共聊天
	@Override
	public void onChatWithPublic(long fromUserId, String userName, String text,
			String rich, int arg4) {
		// The timestamp is the device's current time at receipt, not a time supplied by the
		// sender.
		PublicChatMessage mPublicChatMessage = new PublicChatMessage();
		mPublicChatMessage.setText(text);
		mPublicChatMessage.setRich(rich);
		mPublicChatMessage.setSendUserName(userName);
		mPublicChatMessage.setTime(Calendar.getInstance().getTimeInMillis());
		// The message is stored in the shared PublicChatManager instance rather than in this
		// fragment's adapter; changeMsg then asks the activity to refresh its display.
		PublicChatManager.getIns().addMsg(mPublicChatMessage);
		((OnVideoClickListener)getActivity()).changeMsg();
	}

	@Override
	public void onMute(final boolean isTrue) {
		// post runs the toast and the clickability change on the UI thread. Making the send button
		// unclickable stops sends for as long as the user is muted.
		sendbutton.post(new Runnable() {
			@Override
			public void run() {
				if (isTrue) {
					Toast.makeText(context, "您已被禁聊，请联系管理员", Toast.LENGTH_SHORT).show();
					sendbutton.setClickable(false);
				} else {
					sendbutton.setClickable(true);
					Toast.makeText(context, "禁言已解除", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onPublish(boolean arg0) {

	}

	@Override
	public void onReconnection() {

	}

	@Override
	public void onRoomMute(boolean isTrue) {

	}

	@Override
	public void selectAvatar(String arg0, Drawable arg1) {
		// Only the chosen emoticon's key is passed to the edit text; the Drawable argument is
		// ignored.
		mChatEditText.insertAvatar(arg0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.expressionbuttton:
			// Toggles the emoticon grid between GONE and VISIBLE; if it is INVISIBLE, its
			// visibility is left unchanged.
			if (mGridView.getVisibility() == View.GONE) {
				this.mGridView.setVisibility(View.VISIBLE);
			} else if (mGridView.getVisibility() == View.VISIBLE) {
				this.mGridView.setVisibility(View.GONE);
			}
			// The adapter is normally created in onCreateView; this path rebuilds it only if it is
			// null, and otherwise just refreshes it.
			if (mGridViewAvatarAdapter == null) {
				mGridViewAvatarAdapter = new GridViewAvatarAdapter(
						mGridView.getContext(), this);
				mGridView.setAdapter(mGridViewAvatarAdapter);
			} else {
				mGridViewAvatarAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.sendbutton:
			// Sends both the plain and the rich text, with this fragment as the OnTaskRet, and
			// clears the input at once without waiting for the result.
			String chatMsg = mChatEditText.getChatText();
			String rich = mChatEditText.getRichText();
			mPlayer.chatToPublic(chatMsg, rich, this);
			mChatEditText.setText("");
			break;
		}
	}

	/**
	 * The activity is refreshed whether the send succeeded or not.
	 */
	@Override
	public void onTaskRet(boolean isSuccess, int requestid, String desc) {
		((OnVideoClickListener)getActivity()).changeMsg();
	}

	/**
	 * Adapter with one row per recorded session. The picture and teacher text come from
	 * buyDetailInfo and so are the same on every row; only the title comes from each list item.
	 */
	private class RecordAdapter extends BaseAdapter {
 
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the ViewHodler stored in their tag, so the child lookups run
			// only when a row is first inflated.
			ViewHodler hodler = null;
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = View.inflate(context,
						R.layout.buy_recordlist_item, null);
				hodler.buy_record_pic = (ImageView) convertView.findViewById(R.id.buy_record_pic);
				hodler.buy_record_subject = (TextView) convertView.findViewById(R.id.buy_record_subject);
				hodler.buy_record_teacherdesc = (TextView) convertView.findViewById(R.id.buy_record_teacherdesc);
				hodler.buy_record_play=(LinearLayout)convertView.findViewById(R.id.buy_record_play);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			// imageLoader and options come from the base class.
			imageLoader.displayImage(buyDetailInfo.getScaleimg(),
					hodler.buy_record_pic, options);
			hodler.buy_record_teacherdesc.setText(buyDetailInfo.getTeacherDesc());
			hodler.buy_record_subject.setText(lists.get(position).getTitle());
			// The listener is set again on every bind, so a recycled row's play button captures
			// the position it now shows, not the one it was first built for.
			hodler.buy_record_play.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RecordDetailInfo appInfo = lists.get(position);
					((OnVideoClickListener)getActivity()).openVote(appInfo.getDomainName(),appInfo.getJoinCode(), appInfo.getJoinPassword());
				}
			});
			return convertView;
		}
		@Override
		public int getCount() {
			return lists.size();
		}
		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is simply the list index.
			return position;
		}

	}
	/**
	 * Caches one row's child views in the row's tag, for reuse when the row is recycled.
	 */
	@SuppressWarnings("unused")
	private static class ViewHodler {
		private ImageView buy_record_pic;
		private TextView buy_record_subject;
		private TextView buy_record_teacherdesc;
		private LinearLayout buy_record_play;
	}
	
}
