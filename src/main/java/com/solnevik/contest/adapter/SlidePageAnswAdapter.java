/*
 * Supplies the ViewPager pages of a question-and-answer viewer. Each page holds a day SlidingView,
 * a night SlidingView and a guide WebView, and the guide stays visible until data or an error
 * arrives. instantiateItem builds or reuses a page and, once per position, either takes the stem
 * from the local cache or starts a NetTaskManagement request. The two ICallBack objects forward
 * results and failures as Messages to m_handlerPostExecute, which fills the per-page Holder tags
 * and loads the local answer pages; their onPageFinished then hands the stem and analysis to the
 * page JavaScript. Per-position flag arrays and per-question SparseBooleanArrays are shared by all
 * of these steps, and reloadFailedPage together with getItemPosition lets failed pages be rebuilt.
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
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.solnevik.bean.Analyze;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDownloadManagement;
import cn.solnevik.net.NetTaskManagement;

import com.torvenex.SlidingView;
import com.general.basis.Utility;
import com.solnevik.basis.ConstValue;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.main.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Index i of every per-position array and of m_pageViews refers to the question at
 * m_arrQuestionID.get(i).
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class SlidePageAnswAdapter extends PagerAdapter {

	// 异步任务通知的消息类型
	private static final int MSG_LOAD_ANALYSE_SHOW_WEB = 49409;
	// The message codes only need to differ from one another. MSG_LOAD_ANALYSE_SHOW carries
	// analysis-only results, MSG_LOAD_ANALYSE2_SHOW carries full-info results,
	// MSG_LOAD_ANALYSE_FAILED carries a question id, and MSG_GET_ERROR carries text in its Bundle.
	private static final int MSG_LOAD_ANALYSE_SHOW = 49410;
	private static final int MSG_LOAD_ANALYSE2_SHOW = 49411;
	private static final int MSG_LOAD_ANALYSE_FAILED = 49412;
	private static final int MSG_GET_ERROR = 15678723;

	// Maps page position to question id. Its size sets the page count and the length of every
	// boolean array created in the constructor.
	private ArrayList<Integer> m_arrQuestionID;

	// True once instantiateItem has handled the load for that position, so re-adding a destroyed
	// page does not request its data again. Only reloadFailedPage clears it.
	private boolean[] m_arrLoaded;

	// Both maps are keyed by question id and seeded with false for every id in the constructor.
	// The setters below only change keys that are already present, so an id outside the list is
	// always reported as not loaded.
	private SparseBooleanArray m_mapLoadAnalyse;
	private SparseBooleanArray m_mapLoadQuestion;

	public boolean hasAnalyseLoad(int questionid)
	{
		return (null != m_mapLoadAnalyse && m_mapLoadAnalyse.indexOfKey(questionid) >= 0) ? m_mapLoadAnalyse.get(questionid) : false;
	}

	private boolean hasQuestionLoad(int questionid)
	{
		return (null != m_mapLoadQuestion && m_mapLoadQuestion.indexOfKey(questionid) >= 0) ? m_mapLoadQuestion.get(questionid) : false;
	}

	// Does nothing for an id that was not seeded in the constructor.
	public void setQuestionLoad(int questionid)
	{
		if(null != m_mapLoadQuestion && m_mapLoadQuestion.indexOfKey(questionid) >= 0)
		{
			m_mapLoadQuestion.put(questionid,true);
		}
	}

	private void setAnalyseLoad(int questionid)
	{
		if(null != m_mapLoadAnalyse && m_mapLoadAnalyse.indexOfKey(questionid) >= 0)
		{
			m_mapLoadAnalyse.put(questionid,true);
		}
	}

	// Per position, true once showErrorView has marked the page as failed. While it is true,
	// showViewOrSetAnalyse and showView_Question ignore results for that page.
	private boolean[] m_arrLoadError;

	// One entry per position, null until instantiateItem or setPrimaryItem builds the view.
	// reloadFailedPage nulls an entry to force a rebuild.
	public List<View> m_pageViews;

	private LayoutInflater m_inflater;

	private int m_nKpid;

	// Per-position value passed as the last argument of the non-past-paper downloads; 0 is used
	// when the list is null or shorter than the position.
	private ArrayList<Integer> m_arrFrom;

	private long m_lPaperID;

	// Selects the last argument of the page JavaScript call: 1 when true, 0 when false.
	private boolean m_bShowUser;

	private int m_nPastPaperID;

	Context m_context;

	// 是否是黑夜模式
	private boolean m_bNight;

	// True once a view exists for that position. setPrimaryItem uses it to skip pages that are
	// already built.
	private boolean[] m_arrInit;

	/**
	 * 刷新生成新的view
	 */
	private boolean m_bReload;

	// Marks failed pages that getItemPosition has already reported as POSITION_NONE during the
	// current reload.
	private boolean[] m_arrReloaded;

	/**
	 * 刷新失败的题目
	 */
	public void reloadFailedPage(){
		// m_bReload is left true only if at least one failed page was reset. ViewPager consults
		// getItemPosition only after notifyDataSetChanged, and this method does not call it.
		m_bReload = true;
		boolean ret = false;
		for (int i = 0; i < m_arrLoadError.length; i++) {
			if(null != m_arrLoadError
					&& i < m_arrLoadError.length
					&& m_arrLoadError[i]){
				ret = true;
				//重置各种flag
				m_pageViews.set(i, null);
				// Clearing m_arrLoaded and m_arrInit makes instantiateItem build a new view and
				// start a new download for this position. m_arrLoadError stays true, so
				// getItemPosition can still pick the page out.
				if(null != m_arrLoaded
						&& i < m_arrLoaded.length){
					m_arrLoaded[i] = false;
				}
				if(null != m_arrInit
						&& i < m_arrInit.length){
					m_arrInit[i] = false;
					m_arrReloaded[i] = false;
				}
			}
		}
		m_bReload = ret;
	}

	/**
	 * 设置某个位置已经成功加载
	 * @param index				  加载成功的index
	 */
	public void setLoadSuccess(int index){
		// Indexes outside the array are ignored.
		if(null!=m_arrLoadError
				&& m_arrLoadError.length>index
				&& index>=0){
			m_arrLoadError[index] = false;
		}
	}

	// Seeds both load maps with false for each question id and sizes every per-position array to
	// the question count. arrQuesID is dereferenced for its size after the null checks, so callers
	// must pass a non-null list.
	public SlidePageAnswAdapter(Context context, ArrayList<Integer> arrQuesID, ArrayList<Integer> arrFrom, int nKpid,
			long lPaperId, int nPastPapeId, LayoutInflater flater, boolean isNight, boolean showUser
			) {
		super();
		this.m_context = context;
		this.m_arrQuestionID = arrQuesID;
		m_nKpid = nKpid;
		m_arrFrom = arrFrom;
		m_bShowUser = showUser;

		// 初始化hash表
		if (null != m_mapLoadAnalyse)
		{
			m_mapLoadAnalyse.clear();
		}
		else
		{
			//初始化hash表
			m_mapLoadAnalyse = new SparseBooleanArray();
		}
		if (null != m_mapLoadQuestion)
		{
			m_mapLoadQuestion.clear();
		}
		else
		{
			m_mapLoadQuestion = new SparseBooleanArray();
		}

		if(null != arrQuesID)
		{
			for(int i : arrQuesID)
			{
				// Duplicate ids share one key, and therefore one loaded flag.
				m_mapLoadAnalyse.put(i,false);
				m_mapLoadQuestion.put(i,false);
			}
		}

		if(null != arrQuesID && arrQuesID.size() > 0)
		{
			m_arrLoadError = new boolean[arrQuesID.size()];
			for(int i = 0; i < arrQuesID.size(); i++)
			{
				m_arrLoadError[i] = false;

			}
		}

		m_bNight = isNight;
		m_pageViews = new ArrayList<View>();
		m_arrLoaded = new boolean[arrQuesID.size()];

		for (int i = 0; i < arrQuesID.size(); i++) {
			m_arrLoaded[i] = false;
			m_pageViews.add(null);
		}

		m_bReload = false;
		m_arrInit = new boolean[arrQuesID.size()];
		m_arrLoadError = new boolean[arrQuesID.size()];
		m_arrReloaded = new boolean[arrQuesID.size()];
		for (int i = 0; i < arrQuesID.size(); i++) {
			// Every entry starts false, because the list was just filled with nulls.
			m_arrInit[i] = m_pageViews.get(i)!=null;
			m_arrLoadError[i] = false;
			m_arrReloaded[i] = false;
		}

		m_lPaperID = lPaperId;
		m_nPastPaperID = nPastPapeId;
		m_inflater = flater;
	}

	/**
	 * 返回更新后的item数量
	 */
	@Override
	public int getCount() {
		return null == m_arrQuestionID ? m_pageViews.size() : m_arrQuestionID.size();
	}
	// Returns the adapter's own list, so a caller's changes alter the page cache.
	public List<View> getViews() {
		return m_pageViews;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough.
		return arg0 == arg1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public int getItemPosition(Object object) {
		// While a reload is pending, each failed page reports POSITION_NONE once, so ViewPager
		// destroys it and calls instantiateItem again. m_arrReloaded is set true here and is
		// cleared again by reloadFailedPage. m_bReload drops to false once no failed page is left without a
		// reload.
		if(m_bReload
				&& ((View)object).getTag() instanceof Integer){
			int position = (Integer)((View)object).getTag();
			if(position >= 0
					&& m_arrReloaded.length>position
					&& m_arrLoadError[position]
					&& !m_arrReloaded[position]){
				//标记第i页被刷新过
				m_arrReloaded[position] = true;
				// Example: pages 2 and 5 failed. The call for page 2 marks it and finds page 5
				// still pending, so m_bReload stays true. The later call for page 5 finds none
				// pending, so m_bReload becomes false and further calls fall through to the
				// default.
				boolean bret = false;
				for (int i = 0; i < m_arrLoadError.length; i++) {
					if(m_arrLoadError[i]
							&& !m_arrReloaded[i]){
						bret = true;
						break;
					}
				}
				m_bReload &= bret;
				return POSITION_NONE;
			}
		}

		return super.getItemPosition(object);
	}

	// Only detaches the view. It stays in m_pageViews and instantiateItem reuses it.
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);
	}

	/**
	 * 弹出最新的view
	 */
	@Override
	@SuppressLint({ "JavascriptInterface", "InflateParams" })
	public Object instantiateItem(View arg0, int arg1) {
		// Reuses the cached view when there is one, otherwise builds one. The view's tag is then
		// set to the position so getItemPosition can map the view back to it.
		View childView = m_pageViews.get(arg1);
		// 有时需要重新生成view
		if (childView == null) {
			childView = createNewView(arg1);
			m_pageViews.set(arg1, childView);
			m_arrInit[arg1] = true;
		}
		((ViewPager) arg0).addView(childView);
		childView.setTag(arg1);
		if (childView != null) {
			SlidingView viewDay = (SlidingView) childView.findViewById(R.id.slidingView_PagerQuestion_Day);
			SlidingView viewNight = (SlidingView) childView.findViewById(R.id.slidingView_PagerQuestion_Night);
			setNotOnLongTouch(viewDay.getQuestionWebView());
			setNotOnLongTouch(viewNight.getQuestionWebView());
			if (null != viewDay && null != viewNight && null != m_arrQuestionID && m_arrQuestionID.size() > arg1) {
				// 判断每一页的题目是否加载成功
				if (!m_arrLoaded[arg1] && null != m_arrQuestionID && m_arrQuestionID.size() > arg1) {
					m_arrLoadError[arg1] = false;

					String strData = NetDownloadManagement.getLocalData(m_arrQuestionID.get(arg1), m_context);
					// With a cached stem, both Holders receive it and the stem flag is set before
					// the analysis request is sent. When the analysis arrives,
					// showViewOrSetAnalyse therefore finds the stem ready.
					if (Utility.isAvailable(strData)) {//本地有题干
						Holder h = (Holder) viewDay.getQuestionWebView().getTag();
						h.content = strData;
						// 为白天、黑夜模式的view都设置题干
						Holder h1 = (Holder) viewNight.getQuestionWebView().getTag();
						h1.content = strData;
						// 设置题目已经加载过了
						setQuestionLoad(m_arrQuestionID.get(arg1));
						if (!NetWorkHelper.isNetworkAvailable(m_context) ) {
							Message msg = new Message();
							msg.obj = m_arrQuestionID.get(arg1);
							msg.what = MSG_LOAD_ANALYSE_FAILED;
							m_handlerPostExecute.sendMessage(msg);
						}else{
							//判断是否是结课卷
							if(m_lPaperID==0 && (m_lPaperID!=0 || m_nPastPaperID!=0)){
								if(m_nPastPaperID != 0){
									NetTaskManagement.getInstance(m_context).DownloadOneAnswer(this.callbackQuestionAnalyse, m_arrQuestionID.get(arg1), m_lPaperID, m_nPastPaperID);
								}
							}else{
								NetTaskManagement.getInstance(m_context).DownloadOneAnswer(this.callbackQuestionAnalyse, m_arrQuestionID.get(arg1), m_lPaperID, m_nKpid, null!=m_arrFrom && m_arrFrom.size()>arg1 ? m_arrFrom.get(arg1) : 0);
							}
						}
					} else {//本地无缓存
						// Without a cached stem the full-info request is used; showView handles
						// its result and renders it through ajaxanswertop. With no network, a
						// failure message for this question is posted instead.
						if( NetWorkHelper.isNetworkAvailable(m_context) ){
							//判断是否是结课卷
							if(m_lPaperID==0 && (m_lPaperID!=0 || m_nPastPaperID!=0)){
								if(m_nPastPaperID != 0){
									NetTaskManagement.getInstance(m_context).DownloadAllInfo(callbackQuestionAll, m_arrQuestionID.get(arg1), m_lPaperID, m_nPastPaperID);
								}
							}else{
								NetTaskManagement.getInstance(m_context).DownloadAllInfo(callbackQuestionAll, m_arrQuestionID.get(arg1), m_lPaperID, m_nKpid,  null!=m_arrFrom && m_arrFrom.size()>arg1 ? m_arrFrom.get(arg1) : 0);
							}
						}else{
							Message msg = new Message();
							msg.obj = m_arrQuestionID.get(arg1);
							msg.what = MSG_LOAD_ANALYSE_FAILED;
							m_handlerPostExecute.sendMessage(msg);
						}
					}
				}
				// Set even when no request was sent, so a position is not retried until
				// reloadFailedPage clears the flag.
				m_arrLoaded[arg1] = true;// 页面加载完成
			}
		}
		return childView;
	}

	/**
	 * 黑夜/白天模式切换
	 */
	@SuppressLint("JavascriptInterface")
	public void changeMode() {
		// 修改mode属性
		m_bNight = !m_bNight;
		// 刷新views
		for (int i = 0; null != m_pageViews && i < m_pageViews.size(); i++) {
			if (null != m_pageViews.get(i)) {
				SlidingView viewDay = (SlidingView) m_pageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Day);
				SlidingView viewNight = (SlidingView) m_pageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Night);
				WebView webvGuide = (WebView) m_pageViews.get(i).findViewById(R.id.webview_PagerGuide);
				if (null != viewDay && null != viewNight) {
					setNotOnLongTouch(viewDay.getQuestionWebView());
					setNotOnLongTouch(viewNight.getQuestionWebView());
					// 夜间模式
					if (m_bNight) {
						if(webvGuide.getVisibility()==View.VISIBLE){
							webvGuide.setBackgroundColor(m_context.getResources().getColor(R.color.mode_background));
							webvGuide.loadUrl(ConstValue.URL_LOCAL_LOAD_NIGHT);
						}else{
							viewDay.setVisibility(View.GONE);
							viewNight.setVisibility(View.VISIBLE);
						}
					}
					// 白天模式
					else {
						if(webvGuide.getVisibility()==View.VISIBLE){
							webvGuide.setBackgroundColor(m_context.getResources().getColor(R.color.new_default_background));
							webvGuide.loadUrl(ConstValue.URL_LOCAL_LOAD_DAY);
						}else{
							viewDay.setVisibility(View.VISIBLE);
							viewNight.setVisibility(View.GONE);
						}
					}
				}
			}
		}
		// If a reload is pending, this also makes ViewPager call getItemPosition, which can
		// rebuild the failed pages.
		notifyDataSetChanged();
	}

	/**
	 * @param arg1
	 *            页面位置
	 * @return 返回该位置创建的View
	 */
	@SuppressLint({ "JavascriptInterface", "InflateParams" })
	private View createNewView(int arg1) {

		// Only builds and configures the view and requests no data, so a prefetched page still
		// loads its question in instantiateItem.
		View childView = m_inflater.inflate(R.layout.viewpager_question, null);
		SlidingView viewDay = (SlidingView) childView.findViewById(R.id.slidingView_PagerQuestion_Day);
		SlidingView viewNight = (SlidingView) childView.findViewById(R.id.slidingView_PagerQuestion_Night);
		WebView webviewGuide = ((WebView)childView.findViewById(R.id.webview_PagerGuide));
		if (null != viewDay && null != viewNight && null != webviewGuide) {
			viewDay.showQuestionView();
			viewNight.showQuestionView();
			// 白天相关设置
			viewDay.getQuestionWebView().getSettings().setJavaScriptEnabled(true);
			viewDay.getStemWebView().getSettings().setJavaScriptEnabled(true);
			setNotOnLongTouch(viewDay.getQuestionWebView());
			viewDay.getQuestionWebView().setBackgroundColor(m_context.getResources().getColor(R.color.new_default_background));
			viewDay.getStemWebView().setBackgroundColor(m_context.getResources().getColor(R.color.new_default_background));

			//夜间相关设置
			viewNight.getQuestionWebView().getSettings().setJavaScriptEnabled(true);
			setNotOnLongTouch(viewNight.getQuestionWebView());
			viewNight.getQuestionWebView().setBackgroundColor(m_context.getResources().getColor(R.color.mode_background));
			viewNight.getStemWebView().setBackgroundColor(m_context.getResources().getColor(R.color.mode_background));
			viewNight.getStemWebView().getSettings().setJavaScriptEnabled(true);

			// Both branches start with the guide visible and both SlidingViews hidden, and differ
			// only in the guide's colour and page. The handlers reveal the matching SlidingView
			// later.
			if (m_bNight) {
				Utility.webLogI("<<<<<<加载黑夜模式前景，mode值为"+m_bNight);

				//webview初始加载页面
				webviewGuide.setBackgroundColor(m_context.getResources().getColor(R.color.mode_background));

				webviewGuide.loadUrl(ConstValue.URL_LOCAL_LOAD_NIGHT);//获取本地资源

				webviewGuide.setVisibility(View.VISIBLE);
				viewNight.setVisibility(View.GONE);
				viewDay.setVisibility(View.GONE);
			} else {
				Utility.webLogI("<<<<<<加载白天模式前景，mode值为"+m_bNight);

				//webview初始加载页面
				webviewGuide.setBackgroundColor(m_context.getResources().getColor(R.color.new_default_background));

				webviewGuide.loadUrl(ConstValue.URL_LOCAL_LOAD_DAY);//获取本地资源

				webviewGuide.setVisibility(View.VISIBLE);
				viewNight.setVisibility(View.GONE);
				viewDay.setVisibility(View.GONE);
			}

			viewDay.getQuestionWebView().setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {// 点击网页上的链接，需要让webkit从当前的网页跳转到其他的网页，此时此函数可以获得相应的url
					// Links with this scheme get the default WebViewClient handling. Every other
					// URL is loaded in the same WebView and reported as handled.
					if (url.startsWith("sendmessage://")) {
						return super.shouldOverrideUrlLoading(view, url);
					}
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// 加载出错则重新加载错误页面
					if (view != null) {
						// Any load error replaces the content with the day error page; the night
						// client below uses the night one.
						view.loadUrl(ConstValue.URL_ERR_DAY);
					}
				}

				/**
				 * 在网页加载完成之后 改执行这个函数
				 */
				@Override
				public void onPageFinished(WebView view, String url) {
					// Data is passed only when it is complete: a full-info page needs the
					// analysis, and any other page needs both stem and analysis. Otherwise empty
					// strings go to the script. This callback also runs for error and link pages,
					// because the client serves every load in this view.
					Holder holderday = (Holder)view.getTag();
					String strContentDay = "";
					String strQuesAnalysDay = "";
					if (holderday != null && holderday.all && Utility.isAvailable(holderday.analyse)) {// 在holder中取出题干和解析
						strContentDay = holderday.content;
						strQuesAnalysDay = holderday.analyse;
					} else if (holderday != null && !holderday.all && Utility.isAvailable(holderday.content) && Utility.isAvailable(holderday.analyse)) {
						strContentDay = holderday.content;
						strQuesAnalysDay = holderday.analyse;
					}
					//传入题目和解析的JSON字符串
					if(holderday.all){
						Utility.webLogI("javascript:ajaxanswertop('"+strQuesAnalysDay+"','"+m_bNight+"')");
						view.loadUrl("javascript:ajaxanswertop('"+toJsString(strQuesAnalysDay)+(m_bShowUser?"',1)":"',0)"));
					}else{
						Utility.webLogI("javascript:ajaxanswer('"+strContentDay+"','"+strQuesAnalysDay+"','"+m_bNight+"')");
						view.loadUrl("javascript:ajaxanswer('"+toJsString(strContentDay)+"','"+toJsString(strQuesAnalysDay)+(m_bShowUser?"',1)":"',0)"));
					}
					super.onPageFinished(view, url);
				}
			});

			viewNight.getQuestionWebView().setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {// 点击网页上的链接，需要让webkit从当前的网页跳转到其他的网页，此时此函数可以获得相应的url
					if (url.startsWith("sendmessage://")) {
						return super.shouldOverrideUrlLoading(view, url);
					}
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// 加载出错则重新加载错误页面
					if (view != null) {
						view.loadUrl(ConstValue.URL_ERR_NIGHT);
					}
				}

				/**
				 * 在网页加载完成之后 改执行这个函数
				 */
				@Override
				public void onPageFinished(WebView view, String url) {
					// Mirrors the day client but reads the night Holder, so each mode renders from
					// its own copy of the data.
					Holder holderNight = (Holder)view.getTag();
					String strContentNight = "";
					String strQuesAnalysNight = "";
					if (holderNight != null && holderNight.all && Utility.isAvailable(holderNight.analyse)) {// 在holder中取出题干和解析
						strContentNight = holderNight.content;
						strQuesAnalysNight = holderNight.analyse;
					} else if (holderNight != null && !holderNight.all && Utility.isAvailable(holderNight.content) && Utility.isAvailable(holderNight.analyse)) {
						strContentNight = holderNight.content;
						strQuesAnalysNight = holderNight.analyse;
					}
					//传入题目和解析的JSON字符串
					if(holderNight.all){
						view.loadUrl("javascript:ajaxanswertop('"+toJsString(strQuesAnalysNight)+(m_bShowUser?"',1)":"',0)"));//答案和解析页面
					}else{
						view.loadUrl("javascript:ajaxanswer('"+toJsString(strContentNight)+"','"+toJsString(strQuesAnalysNight)+(m_bShowUser?"',1)":"',0)"));//答案和解析页面
					}
					super.onPageFinished(view, url);
				}
			});

			// The day question and stem WebViews share one Holder, and the night pair share
			// another. Every handler writes both Holders, so either mode can render. qid stays 0
			// when the position is out of range.
			Holder h = new Holder();
			if (arg1 >= 0 && null != m_arrQuestionID && arg1 < m_arrQuestionID.size()) {
				h.qid = m_arrQuestionID.get(arg1);
			}
			Holder hNight = new Holder();

			if (arg1 >= 0 && null != m_arrQuestionID && arg1 < m_arrQuestionID.size()) {
				hNight.qid = m_arrQuestionID.get(arg1);
			}

			viewDay.getQuestionWebView().setTag(h);
			viewDay.getStemWebView().setTag(h);
			viewNight.getQuestionWebView().setTag(hNight);
			viewNight.getStemWebView().setTag(hNight);

		}else{
			// A layout missing any of the three views yields a null page view.
			childView = null;
		}

		return childView;
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		// Prefetches views only. Starting two pages past the current one, if that page is not yet
		// built, up to 10 pages are created, clamped to the end of the list. With 25 questions at
		// position 20, nNextPage is 22 and 25 - 22 = 3, so pages 22 to 24 are built. At position
		// 5, pages 7 to 16 are built.
		int nAddPage = 10;
		if (null != m_arrInit && null != m_arrQuestionID && m_arrQuestionID.size() != 0) {
			int nNextPage = position + 2;
			if (nNextPage < m_arrQuestionID.size() && !m_arrInit[nNextPage]) {

				if (m_arrQuestionID.size() - nNextPage < 10) {
					nAddPage = m_arrQuestionID.size() - nNextPage;
				}
				for (int i = 0; i < nAddPage; i++) {
					// Pages already built inside the window are skipped rather than replaced.
					if (m_arrInit[nNextPage + i]) {
						continue;
					}
					View viewQuestion = createNewView(i + nNextPage);
					m_pageViews.set(i + nNextPage, viewQuestion);
					m_arrInit[nNextPage + i] = true;
				}
			}
		}
	}

	// Handles full-info downloads. setData forwards msg.obj unchanged; the handler acts on it only
	// when it is an Analyze.
	private ICallBack callbackQuestionAll = new ICallBack() {

		// Set by setParams and used only to name the question in the failure message. One callback
		// object serves every page's request, so this field holds the id from the most recent
		// setParams call.
		private int qid;

		@Override
		public void setProgress(int progress) {}

		@Override
		public void setData(Message msg) {
			Message msgget = new Message();
			msgget.what = MSG_LOAD_ANALYSE2_SHOW;
			msgget.obj = msg.obj;
			m_handlerPostExecute.sendMessage(msgget);
		}

		@Override
		public void setError(String error) {
			// The error text travels in the Message's Bundle under errorinfo, the key the handler
			// reads.
			Message msg = Message.obtain();
			msg.what = MSG_GET_ERROR;
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", error);
			msg.setData(bundle);
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setFinished(boolean isSuccess) {
			// Only failure is reported here; data arrives through setData.
			if (!isSuccess) {//为false时，表示失败
				Message msg = new Message();
				msg.obj = qid;
				msg.what = MSG_LOAD_ANALYSE_FAILED;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle params) {
			qid = params.getInt("qid");
		}
	};

	// Same as callbackQuestionAll, except results are posted as MSG_LOAD_ANALYSE_SHOW so they are
	// merged with the cached stem.
	private ICallBack callbackQuestionAnalyse = new ICallBack() {

		private int qid;

		@Override
		public void setProgress(int progress) {
		}

		@Override
		public void setData(Message msg) {
			Message msgget = new Message();
			msgget.what = MSG_LOAD_ANALYSE_SHOW;
			msgget.obj = msg.obj;
			m_handlerPostExecute.sendMessage(msgget);
		}

		@Override
		public void setError(String error) {
			Message msg = Message.obtain();
			msg.what = MSG_GET_ERROR;
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", error);
			msg.setData(bundle);
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setFinished(boolean isSuccess) {
			if (!isSuccess) {//请求失败
				Message msg = new Message();
				msg.obj = qid;
				msg.what = MSG_LOAD_ANALYSE_FAILED;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle params) {
			qid = params.getInt("qid");
		}
	};

	/**
	 * 通知异步任务的执行情况
	 */
	@SuppressLint("HandlerLeak")
	private Handler m_handlerPostExecute = new Handler() {
		// Created with the default constructor, so it is bound to the Looper of the thread that
		// constructed the adapter, and every page update below runs on that thread.
		@Override
		public void handleMessage(Message msg) {

			// 避免活动已结束时异常
			if (null != m_context
					&& (m_context instanceof Activity)
					&& ((Activity) m_context).isFinishing()) {
				// Messages that arrive once the Activity is finishing are dropped, so no view or
				// Toast work happens then.
				return;
			} else {
				switch (msg.what) {
					case MSG_LOAD_ANALYSE_SHOW_WEB: {
						if (null != msg.obj && msg.obj instanceof Analyze) {
							showView_Question((Analyze) msg.obj);
						}
					}
					break;
					case MSG_LOAD_ANALYSE_SHOW: {
						if (null != msg.obj && msg.obj instanceof Analyze) {
							showViewOrSetAnalyse((Analyze) msg.obj);
						}
					}
					break;
					case MSG_LOAD_ANALYSE2_SHOW: {
						if (null != msg.obj && msg.obj instanceof Analyze) {
							showView((Analyze) msg.obj);
						}
					}
					break;
					case MSG_LOAD_ANALYSE_FAILED: {

						if (null != msg.obj && msg.obj instanceof Integer) {
							showErrorView((Integer)msg.obj);
						}
					}
					break;

					case MSG_GET_ERROR:
						String errorinfo = msg.getData().getString("errorinfo");
						// An empty or unavailable error text falls back to a generic message.
						if(!Utility.isAvailable(errorinfo)){
							Toast.makeText(m_context, "出现未知错误", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(m_context, msg.getData().getString("errorinfo"), Toast.LENGTH_LONG).show();
						}
						break;

					default:
						break;
				}
			}
		}
	};

	// Only the first position holding this id is handled. The error flag is set even when the view
	// is not built yet, which makes later stem and analysis results for that page be ignored until
	// instantiateItem clears the flag on its next attempt.
	private void showErrorView(int qid)
	{
		//首先找到错误的qid所在的位置
		for(int i = 0; i < m_arrQuestionID.size(); i++)
		{
			// get(i) returns an Integer compared with an int, so it is unboxed and compared by
			// value.
			if(m_arrQuestionID.get(i) != qid)
			{
				continue;
			}

			//如果该页面已显示错误则不再进入
			if(m_arrLoadError[i])
			{
				// An error page that is already shown is not loaded again.
				break;
			}
			else
			{
				m_arrLoadError[i] = true;
			}

			if(null != m_pageViews.get(i))
			{
				Utility.webLogI("第"+(i+1)+"页解析或题干获取失败");
				SlidingView viewDay = (SlidingView) m_pageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Day);
				SlidingView viewNight = (SlidingView) m_pageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Night);

				if(null != viewDay && null != viewNight)
				{
					setNotOnLongTouch(viewDay.getQuestionWebView());
					setNotOnLongTouch(viewNight.getQuestionWebView());
					//隐藏等待导航
					WebView webGuide = ((WebView)m_pageViews.get(i).findViewById(R.id.webview_PagerGuide));
					if(webGuide!=null){
						webGuide.setVisibility(View.GONE);
					}
					if ( m_bNight )
					{
						viewNight.setVisibility(View.VISIBLE);
						viewDay.setVisibility(View.GONE);
					}else{
						viewNight.setVisibility(View.GONE);
						viewDay.setVisibility(View.VISIBLE);
					}
					Utility.webLogI("开始从第"+(i+1)+"页开始加载失败页面");
					viewNight.getQuestionWebView().loadUrl(ConstValue.URL_ERR_NIGHT);
					viewDay.getQuestionWebView().loadUrl(ConstValue.URL_ERR_DAY);
				}
			}
			break;
		}
	}


	// Handles an analysis-only result. Both Holders receive the analysis with all set false, and
	// the answer pages load only if the stem flag is already set; otherwise the page stays on the
	// guide until showView_Question sees the analysis flag.
	private void showViewOrSetAnalyse(Analyze objFinal) {

		int questionID = objFinal.getQID();
		for(int i = 0; i < m_arrQuestionID.size(); i++)
		{
			if(m_arrQuestionID.get(i) != questionID)
			{
				continue;
			}
			if (null != m_pageViews.get(i) && !m_arrLoadError[i] )
			{
				Utility.webLogI("第"+(i+1)+"页解析获取成功并设置");
				SlidingView viewDay = (SlidingView) m_pageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Day);
				SlidingView viewNight = (SlidingView) m_pageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Night);
				if (null != viewDay && null != viewNight) {
					setNotOnLongTouch(viewDay.getQuestionWebView());
					// Fill into holder
					Holder h = (Holder) viewDay.getQuestionWebView().getTag();
					if (null != h) {
						h.analyse = objFinal.getAnalyze();
					}

					// Set before the stem check, so a stem that arrives later through
					// showView_Question finds the analysis ready.
					setAnalyseLoad(questionID);
					h.all = false;

					setNotOnLongTouch(viewNight.getQuestionWebView());

					Holder hNight = (Holder) viewNight.getQuestionWebView().getTag();
					if (null != hNight) {
						hNight.analyse = objFinal.getAnalyze();
					}
					hNight.all = false;

					// 当题干解析都加载完毕后才执行javascript:ajaxanswer

					//如果题干加载完成，则直接加载页面；否则设置webview，并等待题干
					if(hasQuestionLoad(questionID))
					{
						WebSettings webSettings = viewDay.getQuestionWebView().getSettings();
						webSettings.setJavaScriptEnabled( true );
						viewDay.getStemWebView().getSettings().setJavaScriptEnabled(true);

						viewNight.getQuestionWebView().getSettings().setJavaScriptEnabled( true );
						viewNight.getStemWebView().getSettings().setJavaScriptEnabled(true);

						Utility.webLogI("开始从第"+(i+1)+"页解析开始加载页面");
						// 隐藏等待导航
						WebView webGuide = (WebView) m_pageViews.get(i).findViewById(R.id.webview_PagerGuide);
						if(webGuide!=null){
							webGuide.setVisibility(View.GONE);
						}
						if (m_bNight) {
							viewNight.setVisibility(View.VISIBLE);
							viewDay.setVisibility(View.GONE);
						}else{
							viewNight.setVisibility(View.GONE);
							viewDay.setVisibility(View.VISIBLE);
						}
						Utility.webLogI("开始从第"+(i+1)+"页解析开始加载页面");
						// Loading the local answer pages triggers onPageFinished, which passes the
						// Holder data to the page script.
						viewNight.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_ANSWER_NIGHT);//获取本地资源
						viewDay.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_ANSWER_DAY);//获取本地资源

						// 设置成加载成功
						m_arrLoadError[i] = false;
					}
				}
			}
			break;
		}
	}

	// Handles a full-info result. Only the analysis is written and content is left as it was. all
	// is set true so onPageFinished calls ajaxanswertop, and the page is shown at once. This
	// handler does not skip pages flagged as failed, and it clears that flag.
	private void showView(Analyze objFinal) {
		int questionID = objFinal.getQID();
		for (int i = 0; i < m_arrQuestionID.size(); i++) {
			if (m_arrQuestionID.get(i) != questionID) {
				continue;
			}
			if (null != m_pageViews.get(i)) {
				Utility.webLogI("第" + (i + 1) + "页解析获取成功并设置");
				SlidingView viewDay = (SlidingView) m_pageViews.get(i).findViewById(
						R.id.slidingView_PagerQuestion_Day);
				SlidingView viewNight = (SlidingView) m_pageViews.get(i).findViewById(
						R.id.slidingView_PagerQuestion_Night);
				if (null != viewDay && null != viewNight) {
					// Fill into holder
					Holder h = (Holder) viewDay.getQuestionWebView().getTag();
					if (null != h) {
						h.analyse = objFinal.getAnalyze();
					}
					setAnalyseLoad(questionID);

					h.all = true;

					Holder hNight = (Holder) viewNight.getQuestionWebView().getTag();
					if (null != hNight) {
						hNight.analyse = objFinal.getAnalyze();
					}
					hNight.all = true;

					WebSettings webSettings = viewNight.getQuestionWebView().getSettings();
					webSettings.setJavaScriptEnabled(true);

					viewNight.getStemWebView().getSettings().setJavaScriptEnabled(true);

					viewDay.getQuestionWebView().getSettings().setJavaScriptEnabled(true);

					viewDay.getStemWebView().getSettings().setJavaScriptEnabled(true);

					// 隐藏等待导航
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
					viewNight.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_ANSWER_NIGHT);//获取本地资源
					viewDay.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_ANSWER_DAY);//获取本地资源


					// 设置成加载成功
					m_arrLoadError[i] = false;
				}
			}
			break;
		}
	}

	// Counterpart of showViewOrSetAnalyse for the stem. The Analyze text is stored as content, and
	// the answer pages load only if the analysis flag is already set.
	private void showView_Question(Analyze objFinal) {
		int questionID = objFinal.getQID();
		for(int i = 0; i < m_arrQuestionID.size(); i++)
		{
			if(m_arrQuestionID.get(i) != questionID )
			{
				continue;
			}

			if(null != m_pageViews.get(i) && !m_arrLoadError[i])
			{
				Utility.webLogI("第"+(i+1)+"页题干获取成功");
				SlidingView viewDay = (SlidingView) m_pageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Day);
				SlidingView viewNight = (SlidingView) m_pageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Night);
				if (null != viewDay && null != viewNight) {
					// Fill into holder
					Holder h = (Holder) viewDay.getQuestionWebView().getTag();
					if (null != h) {
						h.content = objFinal.getAnalyze();
					}
					setQuestionLoad(questionID);
					h.all = false;

					Holder hNight = (Holder) viewNight.getQuestionWebView().getTag();
					if (null != hNight) {
						hNight.content = objFinal.getAnalyze();
					}
					hNight.all = false;

					WebSettings webSettings = viewNight.getQuestionWebView().getSettings();
					webSettings.setJavaScriptEnabled(true);

					viewNight.getStemWebView().getSettings().setJavaScriptEnabled(true);

					viewDay.getQuestionWebView().getSettings().setJavaScriptEnabled(true);

					viewDay.getStemWebView().getSettings().setJavaScriptEnabled(true);

					if(hasAnalyseLoad(questionID))
					{
						//隐藏等待导航
						WebView webGuide = ((WebView)m_pageViews.get(i).findViewById(R.id.webview_PagerGuide));
						if(webGuide!=null){
							webGuide.setVisibility(View.GONE);
						}
						if (m_bNight) {
							viewNight.setVisibility(View.VISIBLE);
							viewDay.setVisibility(View.GONE);
						} else {
							viewNight.setVisibility(View.GONE);
							viewDay.setVisibility(View.VISIBLE);
						}
						viewNight.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_ANSWER_NIGHT);//获取本地资源
						viewDay.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_ANSWER_DAY);//获取本地资源

						// 设置成加载成功
						m_arrLoadError[i] = false;
					}
				}
			}
			break;
		}
	}

	// Escapes a value for a single-quoted JavaScript string literal, and a null value becomes the
	// text null through String.valueOf. Backslash, both quote marks, newline and carriage return
	// get backslash escapes. Other control characters, %, <, > and the separators U+2028 and
	// U+2029 become a backslash, u and four hex digits, so < becomes backslash u 003c.
	private static String toJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default:
					if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
					break;
			}
		}
		return sb.toString();
	}

	// Returning true consumes each long click, so the WebView's own long-press handling does not
	// run. Callers reapply this on many refreshes, and each call replaces the previous listener.
	private void setNotOnLongTouch(WebView webview) {
		if (null != webview) { // 屏蔽长按事件
			webview.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
		}
	}

	// Tagged on the question and stem WebViews. all is true when a full-info download filled the
	// page, so only analyse is sent to the script, and false when content and analyse arrived
	// separately.
	public class Holder {
		public int qid;
		public boolean all;
		public String analyse;
		public String content;
	}

}
