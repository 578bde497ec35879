/*
 * Supplies a ViewPager with question pages, downloading each page's question the first time the
 * page is instantiated and rendering it into the page's SlidingView web views. instantiateItem
 * builds missing pages through the hosting ProcisiouGuActivity, adds them to the pager and starts
 * one download per page not yet marked loaded. The download callback forwards results to a
 * main-thread Handler, which fills the matching page via showView or swaps in an error page via
 * setErrorView. Three arrays indexed by page position are shared: loaded flags, load-error flags
 * and the question ids from setQuestionID. The reload methods null out page views, clear loaded
 * flags and call notifyDataSetChanged, so the pager rebuilds the pages.
 */
package com.solnevik.contest.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.solnevik.bean.Analyze;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.torvenex.SlidingView;
import com.general.basis.Utility;
import com.solnevik.basis.ConstValue;
import com.solnevik.contest.ui.ProcisiouGuActivity;
import com.solnevik.main.ui.R;

import java.util.List;

/**
 * JavaScript is switched on for both web views in showView, which is why this lint check is
 * suppressed.
 */
@SuppressLint("SetJavaScriptEnabled")
public class EscPageQuesAdapter extends PagerAdapter {

    /**
     * Must be a ProcisiouGuActivity, because instantiateItem casts it to build missing pages; the
     * Handler also checks it to drop messages once the activity is finishing.
     */
    Context                               m_context;
    /**
     * One entry per pager position, and its size is the page count; a null entry marks a page that
     * instantiateItem must rebuild.
     */
    public  List<View>                    m_pageViews;
    /**
     * Allocated once in the constructor with the page list's size at that moment; true once
     * instantiateItem has handled a page, so the download is not repeated.
     */
    private boolean                       m_arrLoaded[];                  // 标记Page对应的试题是否加载
    /**
     * Allocated in setQuestionID with one flag per question id; set on download failure and
     * cleared when showView renders the page.
     */
    private boolean                       m_arrLoadError[];               // 标记Page对应的试题是否加载失败
    /**
     * Entry i is the question id for page i; results are matched back to pages by searching this
     * array for the returned id.
     */
    private int[]                         m_arrQuestionID;               // 试题id列表，用于判断加载失败的问题

    /**
     * Text size step applied in showView: -1 smaller, 0 normal, 1 larger; any other value leaves
     * the web views' size unchanged.
     */
    private int size = 0;

    /**
     * Loaded flags are created only when listViews is non-null, and their length stays fixed even
     * if the list later grows.
     */
    public EscPageQuesAdapter(Context context, List<View> listViews, LayoutInflater inflater) {
        m_context = context;
        m_pageViews = listViews;
        if (m_pageViews != null) {
            m_arrLoaded = new boolean[m_pageViews.size()];
            for (int i = 0; i < m_pageViews.size(); i++) {
                m_arrLoaded[i] = false;
            }
        }
    }

    /**
     * Marks every page whose id equals qid as failed, not just the first, and loads the error page
     * into its question web view, making the slider visible.
     */
    private void setErrorView(int qid) {
        for (int i = 0; m_arrQuestionID != null && i < m_arrQuestionID.length; i++) {
            if (m_arrQuestionID[i] == qid) {
                m_arrLoadError[i] = true;
                View childView = m_pageViews.get(i);
                if (childView != null) {
                    SlidingView viewDay = (SlidingView) childView.findViewById(R.id.slidingView_PagerQuestion_Day);
                    if (viewDay != null) {
                        viewDay.getQuestionWebView().loadUrl(ConstValue.URL_ERR_DAY);
                        viewDay.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Stops at the first page whose id matches the analysis; if that page's view or SlidingView is
     * missing it gives up without looking for later matches.
     */
    private void showView(Analyze analyze) {
        int qid = analyze.getQID();
        boolean bStem = analyze.getStem();
        int nIndex = 0;
        for (; nIndex < m_arrQuestionID.length; nIndex++) {
            if (m_arrQuestionID[nIndex] != qid) {
                continue;
            }
            if (m_pageViews.get(nIndex) == null) {
                break;
            }
            SlidingView viewDay = (SlidingView) m_pageViews.get(nIndex).findViewById(R.id.slidingView_PagerQuestion_Day);
            if (viewDay == null) {
                break;
            }
            // The analysis text is passed to the page through the Holder tag on the question web
            // view; with no tag the text is dropped but the page still loads.
            ProcisiouGuActivity.Holder holder = (ProcisiouGuActivity.Holder) viewDay.getQuestionWebView().getTag();
            if (holder!=null) {
                holder.content = analyze.getAnalyze();
			}
            WebSettings webSettings = viewDay.getQuestionWebView().getSettings();
            webSettings.setJavaScriptEnabled(true);
            viewDay.getStemWebView().getSettings().setJavaScriptEnabled(true);

            // The size from the last reloadAllPage call is applied to both the stem and question
            // views before loading.
            if (size == -1 ) {
                viewDay.getStemWebView().getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                viewDay.getQuestionWebView().getSettings().setTextSize(WebSettings.TextSize.SMALLER);
            }else if (size == 0) {
                viewDay.getStemWebView().getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                viewDay.getQuestionWebView().getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            }else if (size == 1) {
                viewDay.getStemWebView().getSettings().setTextSize(WebSettings.TextSize.LARGER);
                viewDay.getQuestionWebView().getSettings().setTextSize(WebSettings.TextSize.LARGER);
            }
            // The guide web view is hidden once real question content is shown.
            WebView webGuide = (WebView) m_pageViews.get(nIndex).findViewById(R.id.webview_PagerGuide);
            if (webGuide != null) {
                webGuide.setVisibility(View.GONE);
            }
            viewDay.setVisibility(View.VISIBLE);
            viewDay.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_DAY);
            // Stem questions also load the stem web view and restyle the slider handle; others
            // switch the slider to the question view only.
            if (bStem) {
                viewDay.getStemWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_DAY);
                viewDay.getHandle().setBackgroundResource(com.torvenex.R.drawable.day_sliding_handle_bg);
                viewDay.getHandle().setCompoundDrawablesWithIntrinsicBounds(com.torvenex.R.drawable.day_sliding_handle, 0, 0, 0);
                viewDay.getHandle().setTextColor(m_context.getResources().getColor(R.color.new_default_tv));
            } else {
                viewDay.showQuestionView();
            }
            // Success clears this page's error flag, so reloadFailedPage will no longer rebuild
            // it.
            m_arrLoadError[nIndex] = false;
            break;
        }

    }

    @Override
    public int getCount() {
        return m_pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * POSITION_NONE makes the pager drop and re-instantiate every page on notifyDataSetChanged,
     * which the reload methods rely on to rebuild nulled pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Only detaches the view; it stays in m_pageViews, so returning to the page reuses its loaded
     * content without a new download.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * A null slot is rebuilt through the activity and its loaded flag reset, so the new view
     * downloads its question again.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        View childView = m_pageViews.get(position);
        if (childView == null) {
            childView = ((ProcisiouGuActivity) m_context).CreateNewPage(position);
            m_pageViews.set(position, childView);
            m_arrLoaded[position] = false;
        }
        ((ViewPager) container).addView(childView);
        // The page's position is stored as its tag.
        childView.setTag(position);

        if (childView != null) {
            SlidingView viewDay = (SlidingView) childView.findViewById(R.id.slidingView_PagerQuestion_Day);
            if (viewDay != null) {
                // 加载试题
                if (!m_arrLoaded[position]) {
                    // A download starts only when ids are set and cover this position; the flag is
                    // set to true either way, so a page shown before setQuestionID stays empty
                    // until a reload clears the flag.
                    if (m_arrQuestionID != null && m_arrQuestionID.length > position) {
                        NetTaskManagement.getInstance(m_context).DownloadOneQuestionAll(callbackDownloadQuestion,
                                m_arrQuestionID[position]);
                    }
                }
                m_arrLoaded[position] = true;
            }
        }
        return childView;
    }

    /**
     * Runs on the main thread and ignores all messages once the activity is finishing.
     */
    @SuppressLint("HandlerLeak")
    private Handler          m_handlerPostExecute = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 判断如果Activity被销毁则直接返回
            if (null != m_context && (m_context instanceof Activity) && ((Activity) m_context).isFinishing()) {
                return;
            }
            switch (msg.what) {

                // The payload is an Analyze on success, sent from setData, or an Integer question
                // id on failure, sent from setFinished.
                case 49153:
                    if (msg.obj != null && msg.obj instanceof Analyze) {
                        showView((Analyze) msg.obj);
                    } else if (msg.obj != null && msg.obj instanceof Integer) {
                        setErrorView((Integer) msg.obj);
                    }
                    break;

                // Shows the callback's error text, or a generic message when Utility.isAvailable
                // rejects it.
                case 15678723:
                    String err = msg.getData().getString("errorinfo");
                    if (!Utility.isAvailable(err)) {
                        Toast.makeText(m_context, "出现未知错误", Toast.LENGTH_LONG).show();
                        break;
                    }
                    Toast.makeText(m_context, msg.getData().getString("errorinfo"), Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * One callback instance serves every page, so qid holds the value from the most recent
     * setParams call.
     */
    private ICallBack        callbackDownloadQuestion = new ICallBack() {

                                                          int qid;

                                                          @Override
                                                          public void setProgress(int rate) {
                                                          }

                                                          @Override
                                                          public void setData(Message data) {
                                                              // Forwards the downloaded object to the Handler,
                                                              // because page views must be changed on the main
                                                              // thread.
                                                              Message msg = new Message();
                                                              msg.what = 49153;
                                                              msg.obj = data.obj;
                                                              m_handlerPostExecute.sendMessage(msg);
                                                          }

                                                          @Override
                                                          public void setError(String msg) {
                                                              Message mssg = Message.obtain();
                                                              mssg.what = 15678723;
                                                              Bundle bundle = new Bundle();
                                                              bundle.putString("errorinfo", msg);
                                                              mssg.setData(bundle);
                                                              m_handlerPostExecute.sendMessage(mssg);
                                                          }

                                                          @Override
                                                          public void setFinished(boolean isover) {
                                                              // An unfinished download sends the remembered qid,
                                                              // which the Handler routes to setErrorView.
                                                              if (!isover){
																Message msg = new Message();
																msg.obj = qid;
																msg.what = 49153;
																m_handlerPostExecute.sendMessage(msg);
															}
                                                          }

                                                          @Override
                                                          public void setParams(Bundle bundle) {
                                                              if (bundle != null) {
                                                                  qid = bundle.getInt("qid");
                                                              }
                                                          }
                                                      };

    /**
     * Error flags are reallocated only for a non-empty array; null or empty input keeps the
     * previous flags.
     */
    public void setQuestionID(int[] arrID) {
        m_arrQuestionID = arrID;
        // 初始化是否加载失败的标记列表
        if (m_arrQuestionID != null && m_arrQuestionID.length > 0) {
            m_arrLoadError = new boolean[m_arrQuestionID.length];
            for (int i = 0; i < m_arrQuestionID.length; i++) {
                m_arrLoadError[i] = false;
            }
        }
    }

    /**
     * Out-of-range indices and an unset flag array are ignored.
     */
    public void setLoadSuccess(int index) {
        if (m_arrLoadError != null && m_arrLoadError.length > index && index >= 0) {
            m_arrLoadError[index] = false;
        }
    }

    /**
     * Same bounds rules as setLoadSuccess.
     */
    public void setLoadFailed(int index) {
        if (m_arrLoadError != null && m_arrLoadError.length > index && index >= 0) {
            m_arrLoadError[index] = true;
        }
    }

    /**
     * Nulls each failed page and clears its loaded flag; the error flag itself stays set until
     * showView succeeds for that page.
     */
    public void reloadFailedPage() {
        for (int i = 0; m_arrLoadError != null && i < m_arrLoadError.length; i++) {
            if (m_arrLoadError == null || i >= m_arrLoadError.length || !m_arrLoadError[i]) {
                continue;
            }
            m_pageViews.set(i, null);
            if (m_arrLoaded != null && i < m_arrLoaded.length) {
                m_arrLoaded[i] = false;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Indices at or past the page count are ignored, but notifyDataSetChanged still runs.
     */
    public void reloadCurrentPage(int index) {
        if (index < m_pageViews.size()) {
            m_pageViews.set(index, null);
            if (m_arrLoaded != null && index < m_arrLoaded.length) {
                m_arrLoaded[index] = false;
            }
        }
        this.notifyDataSetChanged();
    }

	/**
	 * Stores the new text size step and forces every page to be rebuilt and downloaded again, so
	 * the size is applied everywhere.
	 */
	public void reloadAllPage(int size) {
		for (int i = 0; i < m_pageViews.size(); i++) {
			m_pageViews.set(i, null);
			m_arrLoaded[i] = false;
		}
		this.size = size;
		this.notifyDataSetChanged();
	}

}
