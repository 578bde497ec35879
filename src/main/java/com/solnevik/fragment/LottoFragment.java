/*
 * Shows the lotto web page in a WebView and lets that page call back into the app. The first
 * request carries a token header holding the AES-encrypted user id. The host's progress indicator
 * is shown before loading and turned off when a page finishes. Page script can call sendRandName
 * to share a prize by rank, and changeIcon to ask the host activity to change its picture.
 */
package com.solnevik.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.solnevik.bean.AuditionInfo;
import cn.solnevik.bean.CourseLiveItem;
import cn.solnevik.bean.CourseMineItem;
import cn.solnevik.decrypt.aes.AES;
import cn.solnevik.net.PathConfigure;
import cn.solnevik.net.URLConfigure;

import com.solnevik.contest.tools.Share;
import com.solnevik.main.ui.BaseFragment;
import com.solnevik.main.ui.IRefreshListener;
import com.solnevik.main.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LottoFragment extends BaseFragment{
  private WebView wv_supper_lotto;
  private String [] images ;
  private String [] names;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    setUmName("supperLotto");
    // Share names and images are parallel arrays, indexed by rank minus one.
    images = getResources().getStringArray(R.array.solnevik_supper_share_image);
    names = getResources().getStringArray(R.array.solnevik_supper_share_name);
    View view = inflater.inflate(R.layout.fragment_lotto, container, false);
    ((ContestFragment.ProgressShow) getActivity()).onShow();
    wv_supper_lotto = (WebView) view.findViewById(R.id.wv_supper_lotto);
    wv_supper_lotto.getSettings().setJavaScriptEnabled(true);
    // The same object is registered under both names, so lotto and icon each expose both
    // sendRandName and changeIcon to the page.
    wv_supper_lotto.addJavascriptInterface(this,"lotto");
    wv_supper_lotto.addJavascriptInterface(this,"icon");
    wv_supper_lotto.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    wv_supper_lotto.getSettings().setAllowFileAccess(true);
    wv_supper_lotto.setWebViewClient(new WebViewClient(){
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads followed links on the lotto page's own host in this WebView; links elsewhere are not followed.
        String host = Uri.parse(URLConfigure.URL_SUPPER_LOTTO).getHost();
        if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
          view.loadUrl(url);
        }
        // Returning true in every case means the WebView never navigates by itself; only the
        // loadUrl call above changes the page.
        return true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        // onPageFinished fires for every loaded page, including followed links, so onOff(false)
        // can be called more than once.
        try {
          ((ContestFragment.ProgressOff)getActivity()).onOff(false);
        } catch (Exception e) {
          e.printStackTrace();
        }
        super.onPageFinished(view, url);
      }
    });
    // The token header goes only with this first request; links loaded through loadUrl(url) above
    // carry no extra headers.
    String key = AES.enc(String.valueOf(userid));
    Map<String,String> extraHeaders = new HashMap<>();
    extraHeaders.put("token",key);
    wv_supper_lotto.loadUrl(URLConfigure.URL_SUPPER_LOTTO,extraHeaders);
    return view;
  }

  @Override
  public void setOnRefreshListener(IRefreshListener iRefreshListener) {

  }

  @Override
  public void updateCourseLive(ArrayList<CourseLiveItem> dataList) {

  }

  @Override
  public void updateCourseMine(ArrayList<CourseMineItem> dataList) {

  }

  @Override
  public void notifyUI() {

  }

  @Override
  public void refreshComplete() {

  }

  @Override
  public void HandleFinishedTest(AuditionInfo info) {
  }

  /**
   * Page script calls this on the WebView's JavaScript bridge thread, not the UI thread. rank is
   * 1-based: rank 1 uses names[0] and images[0]. Zero, negative values and ranks beyond either
   * array do nothing.
   */
  @JavascriptInterface
  public void sendRandName(int rank){
    String url = getResources().getString(R.string.supper_lotto_share_url);
    if (names != null && images != null && rank >= 1 && rank <= names.length && rank <= images.length) {
      String names_rank = names[rank-1];
      String images_URL = images[rank - 1];
      String content = getResources().getString(R.string.supper_lotto_share,names_rank);
      Share.getInstance(getmContext()).showShare(null, PathConfigure.getInstance(getmContext()).
          getSHAREIMAGE_PATH_SUPPERINFO(), getResources().getString(com.torvenex.R.string.share), url, images_URL, content, 3);
    }
  }

  /**
   * Also runs on the JavaScript bridge thread, so the host's change() is not called on the UI
   * thread.
   */
  @JavascriptInterface
  public void changeIcon(){
    ((changePic)getActivity()).change();
  }

  /**
   * Host activity hook invoked by changeIcon; if the activity does not implement it, the cast
   * throws ClassCastException.
   */
  public interface changePic{
    void  change();
  }
}
