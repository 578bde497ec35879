/*
 * Supplies a ViewPager with one page per question, where each page holds a day SlidingView, a
 * night SlidingView and a guide WebView, and only the view for the current mode is shown. When a
 * page is instantiated, it is filled from locally stored question data if any exists; otherwise a
 * download is queued through NetTaskManagement. The download callback posts results to a
 * main-thread Handler, which passes a returned Analyze to showView and a question id to
 * setErrorView. Three parallel arrays are indexed by page: loaded flags, question ids and
 * load-error flags. setQuestionID must be called before pages are instantiated, or no content is
 * loaded. The reload methods empty page slots and clear their loaded flags, so that
 * notifyDataSetChanged makes the pager rebuild those pages.
 */
package com.solnevik.contest.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.solnevik.bean.Analyze;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDownloadManagement;
import cn.solnevik.net.NetTaskManagement;

import com.torvenex.SlidingView;
import com.general.basis.Utility;
import com.solnevik.basis.ConstValue;
import com.solnevik.bean.ExamInfo;
import com.solnevik.contest.ui.ContestActivity;
import com.solnevik.main.ui.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning for the setJavaScriptEnabled(true) calls that every populated page
 * makes on all four of its WebViews.
 */
@SuppressLint("SetJavaScriptEnabled")
public class SlidePageQuesAdapter extends PagerAdapter {
    private String[] m_arrTitles;
    private boolean m_bNight;
    Context m_context;
    public List<View> m_pageViews;
    /**
     * One flag per page slot, telling whether instantiateItem has already started filling that
     * page; getItemPosition uses false to force a rebuild.
     */
    private boolean[] m_arrLoaded;
    /**
     * Maps a page index to its question id; every lookup by question id in this adapter scans this
     * array.
     */
    private int[] m_arrQuestionID;
    /**
     * Per-page failure flags read by reloadFailedPage; allocated only by setQuestionID, and only
     * for a non-empty id array.
     */
    private boolean[] m_arrLoadError;

    /**
     * Keeps the caller's list itself, so later set(...) calls from instantiateItem and the reload
     * methods also change that list. The loaded flags are sized to the list here and stay null if
     * the list is null.
     */
    public SlidePageQuesAdapter(Context context, List<View> pageViews, LayoutInflater flater, boolean bNight) {
        m_context = context;
        m_pageViews = pageViews;
        m_bNight = bNight;
        if (m_pageViews != null) {
            m_arrLoaded = new boolean[m_pageViews.size()];
            for (int i = 0; i < m_pageViews.size(); i++) {
                m_arrLoaded[i] = false;
            }
        }
    }

    /**
     * Marks every page whose id equals qid as failed, with no early break, so duplicate ids are
     * all marked. The matching pages load the error URL in both sliding views, hide the guide, and
     * show the view that matches the current mode.
     */
    private void setErrorView(int qid) {
        for (int i = 0; m_arrQuestionID != null && i < m_arrQuestionID.length; i++) {
            if (m_arrQuestionID[i] != qid) {
                continue;
            }
            m_arrLoadError[i] = true;
            View childView = m_pageViews.get(i);
            if (childView != null) {
                SlidingView viewDay = (SlidingView) childView.findViewById(R.id.slidingView_PagerQuestion_Day);
                SlidingView viewNight = (SlidingView) childView.findViewById(R.id.slidingView_PagerQuestion_Night);
                WebView webViewGuide = (WebView) childView.findViewById(R.id.webview_PagerGuide);
                if (viewDay != null && viewNight != null && webViewGuide != null) {
                    viewNight.getQuestionWebView().loadUrl(ConstValue.URL_ERR_NIGHT);
                    viewNight.getQuestionWebView().loadUrl(ConstValue.URL_ERR_NIGHT);
                    viewDay.getQuestionWebView().loadUrl(ConstValue.URL_ERR_DAY);
                    viewDay.getQuestionWebView().loadUrl(ConstValue.URL_ERR_DAY);
                }
                if (m_bNight) {
                    viewDay.setVisibility(View.GONE);
                    viewNight.setVisibility(View.VISIBLE);
                    webViewGuide.setVisibility(View.GONE);
                } else {
                    viewNight.setVisibility(View.GONE);
                    viewDay.setVisibility(View.VISIBLE);
                    webViewGuide.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Applies a downloaded Analyze to the first page whose id matches. It gives the analysis text
     * to the Holder tagged on both question WebViews before starting the local question loads. If
     * the page slot is still empty, the method stops without changes.
     */
    private void showView(Analyze obj) {
        int qid = obj.getQID();
        boolean bStem = obj.getStem();
        for (int i = 0; i < m_arrQuestionID.length; i++) {
            if (m_arrQuestionID[i] != qid)
                continue;
            if (m_pageViews.get(i) == null) {
                break;
            }
            // The log text marks the page number as one-based, so index 2 is logged as page 3.
            Utility.webLogI("第" + (i + 1) + "页解析获取成功并设置");
            SlidingView viewDay = (SlidingView) m_pageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Day);
            SlidingView viewNight = (SlidingView) m_pageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Night);
            if (viewDay == null || viewNight == null) {
                break;
            }
            ContestActivity.Holder holder = (ContestActivity.Holder) viewDay.getQuestionWebView().getTag();
            if (holder != null)
                holder.content = obj.getAnalyze();
            ContestActivity.Holder holder_N = (ContestActivity.Holder) viewNight.getQuestionWebView().getTag();
            if (holder_N != null)
                holder_N.content = obj.getAnalyze();

            WebSettings webSettings = viewNight.getQuestionWebView().getSettings();
            webSettings.setJavaScriptEnabled(true);
            viewNight.getStemWebView().getSettings().setJavaScriptEnabled(true);
            viewDay.getQuestionWebView().getSettings().setJavaScriptEnabled(true);
            viewDay.getStemWebView().getSettings().setJavaScriptEnabled(true);

            WebView webGuide = (WebView) m_pageViews.get(i).findViewById(R.id.webview_PagerGuide);
            if (webGuide != null) {
                webGuide.setVisibility(View.GONE);
            }
            if (m_bNight) {
                viewNight.setVisibility(View.VISIBLE);
                viewDay.setVisibility(View.GONE);
            } else {
                viewNight.setVisibility(View.GONE);
                viewDay.setVisibility(View.VISIBLE);
            }
            Utility.webLogI("开始从第" + (i + 1) + "页解析开始加载页面");
            viewNight.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_NIGHT);
            viewDay.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_DAY);
            // When the question has a stem, the stem WebViews load too and the handles get
            // mode-specific styling; otherwise each SlidingView shows only its question view.
            if (bStem) {
                viewNight.getStemWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_NIGHT);
                viewNight.getHandle().setBackgroundResource(com.torvenex.R.drawable.night_sliding_handle_bg);
                viewNight.getHandle().setTextColor(Color.rgb(218, 219, 220));
                viewNight.getHandle().setCompoundDrawablesWithIntrinsicBounds(com.torvenex.R.drawable.night_sliding_handle, 0, 0, 0);

                viewDay.getStemWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_DAY);
                viewDay.getHandle().setBackgroundResource(com.torvenex.R.drawable.day_sliding_handle_bg);
                viewDay.getHandle().setCompoundDrawablesWithIntrinsicBounds(com.torvenex.R.drawable.day_sliding_handle, 0, 0, 0);
                viewDay.getHandle().setTextColor(m_context.getResources().getColor(R.color.new_default_tv));
            } else {
                viewNight.showQuestionView();
                viewDay.showQuestionView();
            }
            // A page that loads clears any earlier failure flag, so reloadFailedPage skips it.
            m_arrLoadError[i] = false;
            break;
        }
    }

    @Override
    public int getCount() {
        return m_pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title array, a position past its end, or a null entry all yield an empty title.
        if (m_arrTitles == null || m_arrTitles.length <= position)
            return "";
        return m_arrTitles[position] == null ? "" : m_arrTitles[position];
    }

    @Override
    public int getItemPosition(Object object) {// 用来告诉系统要更新Item，不然notifyDataSetChanged()不能刷新页面布局
        // The tag is the page index written by instantiateItem. Example: after
        // reloadCurrentPage(3) clears m_arrLoaded[3], the page tagged 3 returns POSITION_NONE, so
        // the pager destroys it and calls instantiateItem(3) again. Any other page keeps the
        // default position.
        if (((View) object).getTag() instanceof Integer) {
            int position = (Integer) ((View) object).getTag();
            if (position >= 0 && m_arrLoaded.length > position && !m_arrLoaded[position]) {
                return POSITION_NONE;
            }
        }
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // An empty slot is built by ContestActivity.CreateNewPage, so the context must be that
        // activity. The new page is stored back into the list and marked as not loaded.
        View childView = m_pageViews.get(position);
        if (childView == null) {
            childView = ((ContestActivity) m_context).CreateNewPage(position);
            m_pageViews.set(position, childView);
            m_arrLoaded[position] = false;
        }
        ((ViewPager) container).addView(childView);
        // Stores the position as the tag that getItemPosition reads.
        childView.setTag(position);
        if (childView != null) {
            SlidingView viewDay = (SlidingView) childView.findViewById(R.id.slidingView_PagerQuestion_Day);
            SlidingView viewNight = (SlidingView) childView.findViewById(R.id.slidingView_PagerQuestion_Night);
            WebView webViewGuide = (WebView) childView.findViewById(R.id.webview_PagerGuide);
            // A page without all three views is added but never filled.
            if (viewDay == null || viewNight == null || webViewGuide == null)
                return childView;
            // Content is fetched only on the first instantiation after a reset, and only when the
            // position has a question id.
            if (!m_arrLoaded[position] && m_arrQuestionID != null && m_arrQuestionID.length > position) {
                String strData = NetDownloadManagement.getLocalData(m_arrQuestionID[position], m_context);
                // Stored data is used only if it is available and the exam is not a real test; in
                // a real test every page is downloaded, even when local data exists.
                if (Utility.isAvailable(strData) && !ExamInfo.getInstance(m_context).isRealTest()) {
                    boolean bStem = false;
                    try {
                        JSONObject obj = new JSONObject(strData);
                        // bStem is true only when the JSON has a non-empty "stem" value. A parse
                        // error is logged and leaves it false, so the page shows only the question
                        // view.
                        if (obj != null && obj.has("stem")) {
                            bStem = Utility.isAvailable(obj.getString("stem"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    viewDay.getQuestionWebView().getSettings().setJavaScriptEnabled(true);
                    viewDay.getStemWebView().getSettings().setJavaScriptEnabled(true);
                    viewNight.getQuestionWebView().getSettings().setJavaScriptEnabled(true);
                    viewNight.getStemWebView().getSettings().setJavaScriptEnabled(true);

                    if (m_bNight) {
                        viewNight.setVisibility(View.VISIBLE);
                        viewDay.setVisibility(View.GONE);
                        webViewGuide.setVisibility(View.GONE);
                    } else {
                        viewNight.setVisibility(View.GONE);
                        viewDay.setVisibility(View.VISIBLE);
                        webViewGuide.setVisibility(View.GONE);
                    }
                    // Both Holders are given the stored JSON text before the local question pages
                    // load.
                    ContestActivity.Holder holder = (ContestActivity.Holder) viewDay.getQuestionWebView().getTag();
                    Utility.webLogI("已存在第" + (position + 1) + "页数据");
                    holder.content = strData;
                    ContestActivity.Holder holder1 = (ContestActivity.Holder) viewNight.getQuestionWebView().getTag();
                    holder1.content = strData;
                    m_arrLoaded[position] = true;
                    viewNight.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_NIGHT);
                    viewDay.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_DAY);
                    if (bStem) {
                        viewNight.getStemWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_NIGHT);
                        viewNight.getHandle().setBackgroundResource(com.torvenex.R.drawable.night_sliding_handle_bg);
                        viewNight.getHandle().setTextColor(Color.rgb(218, 219, 220));
                        viewNight.getHandle().setCompoundDrawablesWithIntrinsicBounds(com.torvenex.R.drawable.night_sliding_handle, 0, 0, 0);

                        viewDay.getStemWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_DAY);
                        viewDay.getHandle().setBackgroundResource(com.torvenex.R.drawable.day_sliding_handle_bg);
                        viewDay.getHandle().setCompoundDrawablesWithIntrinsicBounds(com.torvenex.R.drawable.day_sliding_handle, 0, 0, 0);
                        viewDay.getHandle().setTextColor(m_context.getResources().getColor(R.color.new_default_tv));
                    } else {
                        viewNight.showQuestionView();
                        viewDay.showQuestionView();
                    }
                } else {
                    // 本地没有数据时，添加获取试题的任务
                    NetTaskManagement.getInstance(m_context).DownloadOneQuestionAll(callbackDownloadQuestion,
                            m_arrQuestionID[position]);
                    // The page appears later, when the callback delivers an Analyze to showView.
                    Utility.webLogI("开始加载第" + (position + 1) + "页");
                }
            }
            // Set even when a download was only queued, so later instantiations of the same page
            // do not queue it again.
            m_arrLoaded[position] = true;
        }
        return childView;
    }

    public void changeMode() {
        // The flag is flipped first, so the branches below act on the new mode.
        m_bNight = !m_bNight;
        for (int i = 0; m_pageViews != null && i < m_pageViews.size(); i++) {
            if (m_pageViews.get(i) == null) {
                continue;
            }
            SlidingView viewDay = (SlidingView) m_pageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Day);
            SlidingView viewNight = (SlidingView) m_pageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Night);
            WebView webvGuide = (WebView) m_pageViews.get(i).findViewById(R.id.webview_PagerGuide);
            if (viewDay == null || viewNight == null) {
                continue;
            }
            if (m_bNight) {
                // Pages that still show the guide only reload it with the mode's background
                // colour; other pages swap which sliding view is visible.
                if (webvGuide.getVisibility() == View.VISIBLE) {
                    webvGuide.setBackgroundColor(m_context.getResources().getColor(R.color.mode_background));
                    webvGuide.loadUrl(ConstValue.URL_LOCAL_LOAD_NIGHT);
                    webvGuide.loadUrl(ConstValue.URL_LOCAL_LOAD_NIGHT);
                } else {
                    viewDay.setVisibility(View.GONE);
                    viewNight.setVisibility(View.VISIBLE);
                }
            } else {
                if (webvGuide.getVisibility() == View.VISIBLE) {
                    webvGuide.setBackgroundColor(m_context.getResources().getColor(R.color.new_default_background));
                    webvGuide.loadUrl(ConstValue.URL_LOCAL_LOAD_NIGHT);
                    webvGuide.loadUrl(ConstValue.URL_LOCAL_LOAD_DAY);
                } else {
                    viewDay.setVisibility(View.VISIBLE);
                    viewNight.setVisibility(View.GONE);
                }
            }
        }
        // Also rebuilds any page whose loaded flag is false.
        this.notifyDataSetChanged();
    }

    /**
     * A null or empty array replaces the ids but keeps any earlier error-flag array.
     */
    public void setQuestionID(int[] arrID) {
        m_arrQuestionID = arrID;
        if (arrID != null && arrID.length > 0) {
            m_arrLoadError = new boolean[arrID.length];
            for (int i = 0; i < arrID.length; i++) {
                m_arrLoadError[i] = false;
            }
        }
    }

    public void setLoadSuccess(int index) {
        // Indices outside the error array, or calls made before setQuestionID, are ignored.
        if (m_arrLoadError != null && m_arrLoadError.length > index && index >= 0) {
            m_arrLoadError[index] = false;
        }
    }

    public void setLoadFailed(int index) {
        if (m_arrLoadError != null && m_arrLoadError.length > index && index >= 0) {
            m_arrLoadError[index] = true;
        }
    }

    /**
     * Each failed page loses its view and loaded flag. After notifyDataSetChanged, getItemPosition
     * returns POSITION_NONE for those pages, and instantiateItem creates them again and fetches
     * their content again.
     */
    public void reloadFailedPage() {
        for (int i = 0; m_arrLoadError != null && i < m_arrLoadError.length; i++) {
            if (m_arrLoadError != null && i < m_arrLoadError.length && m_arrLoadError[i]) {
                // 如果是失败的页面，重新加载
                m_pageViews.set(i, null);
                if (m_arrLoaded != null && i < m_arrLoaded.length) {
                    m_arrLoaded[i] = false;
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public void reloadCurrentPage(int index) {
        // The page loses its view and loaded flag, so the pager rebuilds it; an index at or beyond
        // the page count only triggers the notify.
        if (index < m_pageViews.size()) {
            m_pageViews.set(index, null);
            if (m_arrLoaded != null && index < m_arrLoaded.length) {
                m_arrLoaded[index] = false;
            }
        }
        this.notifyDataSetChanged();
    }

    @SuppressLint("HandlerLeak")
    private Handler m_handlerPostExecute = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Messages are dropped only while an Activity context is finishing; a non-Activity
            // context still gets them.
            if (m_context == null || !(m_context instanceof Activity) || !((Activity) m_context).isFinishing()) {
                switch (msg.what) {
                    // The same code carries two payloads: an Analyze on success from setData, or
                    // an Integer question id on failure from setFinished.
                    case 49153:
                        if ((msg.obj != null) && (msg.obj instanceof Analyze)) {
                            showView((Analyze) msg.obj);
                        } else if ((msg.obj != null) && (msg.obj instanceof Integer)) {
                            setErrorView((Integer) msg.obj);
                        }

                        break;
                    case 15678723:
                        Bundle bundle = msg.getData();
                        // A missing or empty error text falls back to a fixed generic message.
                        if (!Utility.isAvailable(bundle.getString("errorinfo"))) {
                            Toast.makeText(m_context, "出现未知错误", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(m_context, msg.getData().getString("errorinfo"), Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        }
    };
    /**
     * A single callback instance serves every page download. Its qid field holds the id from the
     * most recent setParams call, and setFinished reports that id.
     */
    private ICallBack callbackDownloadQuestion = new ICallBack() {
        int qid;

        @Override
        public void setProgress(int rate) {

        }

        @Override
        public void setData(Message data) {
            Message msg = new Message();
            msg.what = 49153;
            // Forwards only the payload object; the what code is replaced with the handler's own
            // code.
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
            // Only an unfinished result posts anything; the Integer qid routes the handler to
            // setErrorView.
            if (!isover) {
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
}
