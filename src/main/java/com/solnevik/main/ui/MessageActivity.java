/*
 * Lists the stored messages from the local database, shows an unread count in the title bar, and
 * lets the user open or delete entries. The title-bar operation button toggles a delete mode that
 * both the item click listener and the adapter read. Outside delete mode a tap marks the message
 * read and opens its detail screen. Inside delete mode a tap asks for confirmation and then
 * deletes. After each database change the same list instance is refilled and refreshView recounts
 * the unread entries. Leaving the screen returns that count to the caller.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnevik.bean.MessageInfo;
import cn.solnevik.db.NSDBService;

import com.torvenex.ShowToast;
import com.torvenex.dialogs.ISimpleListener;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.general.basis.Utility;
import com.solnevik.main.adapters.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MessageActivity extends BasicActivity
{
	/**
	 * The single list given to the adapter in initView; it is cleared and refilled rather than
	 * replaced, so the adapter always sees current data.
	 */
	private List<MessageInfo> m_arrList;
	private ListView m_listViewMessage;
	private MessageAdapter m_adapterMessage;
	private ImageView m_imvNoInfoMessage;
	/**
	 * Number of entries whose read flag is not 1; refreshView recomputes it and goBack returns it.
	 */
	private int m_cntUnread;

	ImageButton m_btnBack;
	Button m_btnOper;
	/**
	 * True while the list is in delete mode; the operation button toggles it and the item click
	 * listener branches on it.
	 */
	boolean m_bStateDelete = false;

	TextView m_textViewInfo;

	private ShowToast m_toast;

	/**
	 * Cancels and clears the deletion toast when the delayed message arrives, so a later deletion
	 * can show a new one.
	 */
	@SuppressLint("HandlerLeak")
	public Handler m_handlerPostExecute = 
			new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					switch(msg.what)
					{
						// The same what code is set in the deletion callback, which sends the
						// message 1500 ms after showing the toast.
						case 45314:
							if(m_toast != null)
							{
								m_toast.cancel();
							}
							m_toast = null;
							break;
					}
				}
			};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		// 统计Activity
		setUmengStatistic(getClass().getSimpleName());
		initTitleBar(R.string.solnevik_titlebar_infomation, MessageActivity.class.getName(), "", R.string.solnevik_titlebar_save, null, R.drawable.select_title_return, R.drawable.select_oval_btn);
		// initView must run first, because it creates the list and adapter that
		// initArrayFromDataBase fills and refreshView notifies.
		initView();
		initArrayFromDataBase();
		refreshView();
		addListen();
	}

	private void initView()
	{
		if(m_arrList == null)
		{
			m_arrList = new ArrayList<MessageInfo>();
		}

		m_imvNoInfoMessage = (ImageView)findViewById(R.id.imaageView_message_noinfo);
		m_listViewMessage = (ListView)findViewById(R.id.messageListView);

		m_textViewInfo = (TextView)findViewById(R.id.textView_TitleBar_Info);
		m_btnBack = (ImageButton)findViewById(R.id.button_TitleBar_Back);
		{
			m_btnBack.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(!Utility.isFastDoubleClick())
					{
						goBack();
					}
				}
			});
		}
		m_btnOper = (Button)findViewById(R.id.button_TitleBar_Operation);
		{
			m_btnOper.setText("删除");
			m_btnOper.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(!Utility.isFastDoubleClick())
					{
						// Each tap flips the mode, so the label alternates between the delete and
						// done texts.
						m_bStateDelete = !m_bStateDelete;
						m_btnOper.setText(m_bStateDelete ? "完成" : "删除");
						m_adapterMessage.setStateDelete(m_bStateDelete);
					}
				}
			});
		}
		m_adapterMessage = new MessageAdapter(this, m_arrList);
		m_listViewMessage.setAdapter(m_adapterMessage);
	}

	/**
	 * Both the title back button and the hardware back key lead here, so the caller always
	 * receives the unread count under "msgnum" with result code 5.
	 */
	private void goBack()
	{
		Intent intent = new Intent();
		intent.putExtra("msgnum", m_cntUnread);
		setResult(5, intent);
		finish();
	}

	private void initArrayFromDataBase()
	{
		if(m_arrList == null)
		{
			m_arrList = new ArrayList<MessageInfo>();
		}
		// Clearing before refilling keeps repeated reloads from duplicating entries.
		m_arrList.clear();
		m_arrList.addAll(NSDBService.getInstance(this).messageGetList(100, 0));
	}

	/**
	 * Example: read flags 1, 0, 0 give m_cntUnread 2 and the title "消息(2)". If every flag is 1,
	 * the no-new-messages text is shown. An empty list shows the empty image and hides the
	 * operation button with INVISIBLE, which keeps its layout space.
	 */
	private void refreshView()
	{
		m_cntUnread = 0;
		if(m_arrList.size() != 0)
		{
			m_imvNoInfoMessage.setVisibility(View.GONE);
			for(MessageInfo message : m_arrList)
			{
				// Any value other than 1 counts as unread.
				if(message.getReaded().intValue() != 1)
				{
					m_cntUnread++;
				}
			}
			if(m_cntUnread == 0)
			{
				m_textViewInfo.setText("暂无新消息");
				m_btnOper.setVisibility(View.VISIBLE);
			}
			else
			{
				m_textViewInfo.setText("消息(" + m_cntUnread + ")");
				m_btnOper.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			m_imvNoInfoMessage.setVisibility(View.VISIBLE);
			m_textViewInfo.setText("暂无消息");
			m_btnOper.setVisibility(View.INVISIBLE);
		}
		m_adapterMessage.notifyDataSetChanged();
	}

	private void addListen()
	{
		if(m_listViewMessage != null)
		{
			m_listViewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3)
				{
					final MessageInfo msg = m_arrList.get(arg2);
					if(!m_bStateDelete)
					{
						// The list reloads and the detail screen opens only when the database
						// reports that the flag was set. The reload happens first, so the count is
						// already current when the user returns.
						if(NSDBService.getInstance(MessageActivity.this).messageSetReaded(msg.getMsgid(), true))
						{
							initArrayFromDataBase();
							refreshView();
							
							Intent intent=new Intent(MessageActivity.this, MessageDetailActivity.class);
							// MessageDetailActivity reads these extras as a long msgid and an int
							// usetype.
							intent.putExtra("msgid", msg.getMsgid());
							intent.putExtra("usetype", msg.getUsetype());
							startActivity(intent);
						}
					}
					else
					{
						setTheme(R.style.DefaultLightTheme);
						SimpleDialogFragment.createBuilder(MessageActivity.this, getSupportFragmentManager())
									.setTitle("确认")
									.setMessage(R.string.user_delete_message)
									.setPositiveButtonText("删除")
									.setNegativeButtonText("取消")
									.setOnNegativeButtonListenter(null)
									.setOnPositiveButtonListenter(new ISimpleListener()
									{
										@Override
										public void onClickListener()
										{
											if(NSDBService.getInstance(MessageActivity.this).messageDelete(msg.getMsgid()))
											{
												initArrayFromDataBase();
												refreshView();
												// A new toast is made only when none is showing, so
												// rapid deletions do not stack toasts.
												if(m_toast == null || !m_toast.isShowing())
												{
													if(m_toast != null)
													{
														m_toast.cancel();
													}
													m_toast = null;
													m_toast = ShowToast.makeText(MessageActivity.this, "已删除消息");
													m_toast.show();
													Message msg = Message.obtain();
													msg.what = 45314;
													// obj carries the remaining count, but the handler
													// above reads only what.
													msg.obj = m_arrList.size();
													m_handlerPostExecute.sendMessageDelayed(msg, 1500L);
												}
											}
										}
									})
									.show();
					}
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				goBack();
				break;
			default:
				break;
		}
		// The superclass handler still runs after goBack.
		return super.onKeyDown(keyCode, event);
	}
}
