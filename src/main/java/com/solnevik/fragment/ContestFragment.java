/*
 * Shows the user's super league standing and the list of competition papers. onCreateView binds
 * the views, shows the host's progress indicator and starts the SuperLeagueUserInfo request. The
 * callback passes results and errors to supperHandler as messages. HandleFinishedTest then draws
 * an AuditionInfo: the nickname, the status colours, the pass and lottery counts or a final
 * pass/fail panel, and the paper list. The host activity must implement ProgressShow, ProgressOff,
 * DialogShow and ContestExamListener, because the fragment casts getActivity() to each of them,
 * and only the ProgressOff casts are inside try/catch.
 */
package com.solnevik.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnevik.bean.AuditionInfo;
import cn.solnevik.bean.CourseLiveItem;
import cn.solnevik.bean.CourseMineItem;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.solnevik.basis.ConstValue;
import com.solnevik.bean.ExamInfo;
import com.solnevik.main.ui.BaseFragment;
import com.solnevik.main.ui.IRefreshListener;
import com.solnevik.main.ui.R;

import java.util.ArrayList;

public class ContestFragment extends BaseFragment {
  private ListView          lv_supper_paper ;
  private TextView          tv_supper_username ;
  private TextView          tv_supper_status;
  private TextView          tv_supper_remain_time;
  private TextView          tv_supper_pass;
  private TextView          tv_supper_ernie;
  /**
   * Holds the latest info given to HandleFinishedTest; the list's click handlers read paper status
   * and paper ids from it rather than from the adapter's own copy.
   */
  private AuditionInfo      m_PaperInfo ;
  private ImageView         iv_supper_hint;
  private RelativeLayout    rl_supper_result;
  private RelativeLayout    rl_supper_list;
  private TextView          tv_supper_hint_top;
  private TextView          tv_supper_hint_bottom;
  /**
   * Sends network results on to supperHandler. setData and a successful setFinished both post
   * message 50945: setData carries the payload in obj, and setFinished leaves obj null. setError
   * posts 15678723 with the text stored under the key errorinfo.
   */
  private ICallBack callbackAuditionInfo = new ICallBack() {

    @Override
    public void setProgress(int rate) {

    }

    @Override
    public void setData(Message data) {
      Message msg = new Message();
      msg.what = 50945;
      msg.obj = data.obj;
      supperHandler.sendMessage(msg);
    }

    @Override
    public void setError(String error) {
      Message mssg = supperHandler.obtainMessage(15678723);
      Bundle bundle = new Bundle();
      bundle.putString("errorinfo", error);
      mssg.setData(bundle);
      supperHandler.sendMessage(mssg);
    }

    @Override
    public void setFinished(boolean netError) {
      // When netError is true, nothing is posted from here.
      if(!netError){
        Message msg = new Message();
        msg.what = 50945;
        supperHandler.sendMessage(msg);
      }
    }

    @Override
    public void setParams(Bundle bundle) {

    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // attachToRoot is false so the fragment machinery, not the inflater, adds the view to the
    // container.
    View view = inflater.inflate(R.layout.fragment_contest, container, false);
    setUmName("supperContest");
    lv_supper_paper = (ListView)view.findViewById(R.id.lv_supper_paper);
    tv_supper_username = (TextView)view.findViewById(R.id.tv_supper_username);
    tv_supper_status = (TextView)view.findViewById(R.id.tv_supper_status);
    tv_supper_remain_time = (TextView)view.findViewById(R.id.tv_supper_remain_time);
    tv_supper_pass = (TextView)view.findViewById(R.id.tv_supper_pass);
    tv_supper_ernie = (TextView)view.findViewById(R.id.tv_supper_ernie);
    rl_supper_list = (RelativeLayout)view.findViewById(R.id.rl_supper_list);
    rl_supper_result = (RelativeLayout)view.findViewById(R.id.rl_supper_result);
    iv_supper_hint = (ImageView)view.findViewById(R.id.iv_supper_hint);
    tv_supper_hint_top = (TextView)view.findViewById(R.id.tv_supper_hint_top);
    tv_supper_hint_bottom = (TextView)view.findViewById(R.id.tv_supper_hint_bottom);
    ((ProgressShow) getActivity()).onShow();
    // The progress indicator is shown just before this request starts; HandleFinishedTest ends it
    // later through ProgressOff.onOff.
    NetTaskManagement.getInstance(getmContext()).SuperLeagueUserInfo(callbackAuditionInfo);
    activity = getActivity();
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

  /**
   * Draws one AuditionInfo. A null info only reports onOff(true) to the host. Otherwise each
   * branch that calls getResources() is guarded by isAdded(), because a detached fragment throws
   * IllegalStateException when asked for resources.
   */
  @Override
  public void HandleFinishedTest(AuditionInfo info) {
    if (info == null){
      try{
        ((ProgressOff)getActivity()).onOff(true);
      }catch (Exception e){
        e.printStackTrace();
      }
    }else{
      m_PaperInfo = info;
      // ("").equals(...) is false for a null nickname, so only an empty nickname shows the edit
      // prompt. Tapping the prompt asks the host's DialogShow to open its dialog, and refreshUI
      // later writes the chosen name and turns the click off.
      if (("").equals(info.getNickname()) && isAdded()){
        tv_supper_username.setText(getResources().getString(R.string.supper_edit_name));
        tv_supper_username.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((DialogShow)getActivity()).onDialogShow();
          }
        });
      }else{
        tv_supper_username.setText(info.getNickname());
      }
      // String.valueOf turns the status into text, so this branch runs only when it prints as -2.
      // It swaps the list for the result panel. A pass status other than 0 or 1 leaves every view
      // unchanged.
      if (("-2").equals(String.valueOf(info.getAuditionsStatus()))&& isAdded()){      //判断是否比赛结束
        if ( info.getPassStatus() == 0){    //淘汰
          {
            tv_supper_status.setText(getResources().getString(R.string.supper_status_end));
            tv_supper_status.setTextColor(getResources().getColor(R.color.new_tv_night_font));
            tv_supper_remain_time.setText(String.valueOf(info.getLeftDays()));
            tv_supper_username.setTextColor(getResources().getColor(R.color.new_tv_night_font));
            rl_supper_list.setVisibility(View.INVISIBLE);
            rl_supper_result.setVisibility(View.VISIBLE);
            iv_supper_hint.setImageResource(R.drawable.express_not_pass);
            SpannableString spanFaileTop = new SpannableString(getResources().getString(R.string.contest_fail_hint_top));
            // The first four characters of the top string get colour and bold. The string must be
            // at least four characters long, or setSpan throws IndexOutOfBoundsException.
            spanFaileTop.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.supper_status_color)),0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanFaileTop.setSpan(new StyleSpan(Typeface.BOLD),0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            SpannableString spanFaileBottom = new SpannableString(getResources().getString(R.string.contest_fail_hint_bottom));
            // These offsets are fixed, so the bottom string must have at least 45 characters.
            // Characters 39 to 44 are coloured, and characters 22 to 35 become the coloured link.
            spanFaileBottom.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.supper_status_color)),39,45, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanFaileBottom.setSpan(new URLSpan("http://questions.example/"),22,36, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanFaileBottom.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.supper_status_color)),22,36, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // LinkMovementMethod makes the URLSpan respond to taps; without it the text only looks
            // like a link.
            tv_supper_hint_bottom.setMovementMethod(new LinkMovementMethod());
            tv_supper_hint_top.setText(spanFaileTop);
            tv_supper_hint_bottom.setText(spanFaileBottom);
          }
        }else if ( 1 == info.getPassStatus() && isAdded()){      //未被淘汰
          {
            tv_supper_status.setText(getResources().getString(R.string.supper_status_end));
            tv_supper_status.setTextColor(getResources().getColor(R.color.new_tv_night_font));
            tv_supper_remain_time.setText(String.valueOf(info.getLeftDays()));
            tv_supper_username.setTextColor(getResources().getColor(R.color.new_bc_green));
            rl_supper_list.setVisibility(View.INVISIBLE);
            rl_supper_result.setVisibility(View.VISIBLE);
            iv_supper_hint.setImageResource(R.drawable.express_pass);
            SpannableString spanSucessTop = new SpannableString(getResources().getString(R.string.contest_sucess_hint_top));
            spanSucessTop.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.supper_status_color)),0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanSucessTop.setSpan(new StyleSpan(Typeface.BOLD),0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The qualification value is formatted into the resource string, so the span bounds
            // below are found by searching the text rather than by fixed offsets.
            String sucessBottom = getResources().getString(R.string.contest_sucess_hint_bottom,info.getQualificationCom());
            SpannableString spanSucessBottom = new SpannableString(sucessBottom);
            // Colours the text strictly between the first 在 and the first 进. For example, with 在
            // at index 3 and 进 at 8, indices 4 to 7 are coloured. If 进 is missing, the end is -1
            // and setSpan throws.
            spanSucessBottom.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.supper_status_color)),sucessBottom.indexOf("在")+1,sucessBottom.indexOf("进"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The link runs from the first t through the first m, while the colour span on the
            // next line ends at the last m. For example, t at 10 with m at 20 and 25 gives a link
            // over 10 to 20 and colour over 10 to 25. A missing t gives a start of -1, which
            // throws.
            spanSucessBottom.setSpan(new URLSpan("http://questions.example/"),sucessBottom.indexOf("t"),sucessBottom.indexOf("m")+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanSucessBottom.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.supper_status_color)),sucessBottom.indexOf("t"),sucessBottom.lastIndexOf("m")+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_supper_hint_bottom.setMovementMethod(new LinkMovementMethod());
            tv_supper_hint_top.setText(spanSucessTop);
            tv_supper_hint_bottom.setText(spanSucessBottom);
          }
        }
      }else {
        // Any status other than -2 lands here. It shows pass or fail in the header, then the pass
        // and lottery counts, and it leaves the visibility of both panels unchanged.
        if (isAdded()){
          if (1 == info.getPassStatus()){
            tv_supper_status.setText(getResources().getString(R.string.supper_result_true));
            tv_supper_status.setTextColor(getResources().getColor(R.color.new_bc_green));
            tv_supper_remain_time.setText(String.valueOf(info.getLeftDays()));
            tv_supper_username.setTextColor(getResources().getColor(R.color.new_bc_green));
          }else {
            tv_supper_status.setText(getResources().getString(R.string.supper_result_fail));
            tv_supper_status.setTextColor(getResources().getColor(R.color.supper_status_color));
            tv_supper_remain_time.setText(String.valueOf(info.getLeftDays()));
            tv_supper_username.setTextColor(getResources().getColor(R.color.new_bc_green));
          }
          String passNum = getResources().getString(R.string.supper_hint_text,info.getPassTimes());
          String remainNum = getResources().getString(R.string.supper_hint_ernie,info.getLotteryTimes());
          SpannableString SpanPassNum = new SpannableString(passNum);
          // Colours the characters after the first 过, up to but not including the first 次. For
          // example, 过 at 2 and 次 at 5 colour indices 3 and 4.
          SpanPassNum.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.supper_status_color)),passNum.indexOf("过")+1,passNum.indexOf("次"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          SpannableString SpanRemainNum = new SpannableString(remainNum);
          // Same rule with 奖 as the start. indexOf finds the first 次, so a 次 before 奖 would put
          // the end before the start, and setSpan would throw.
          SpanRemainNum.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.supper_status_color)),remainNum.indexOf("奖")+1,remainNum.indexOf("次"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          tv_supper_pass.setText(SpanPassNum);
          tv_supper_ernie.setText(SpanRemainNum);
        }
      }
      // A fresh adapter is built for each info. A null competitions array keeps any earlier
      // adapter, which matters because getCount reads the array length without a null check.
      if (info.getCompetitions() != null){
        ContestfragmentAdapter adapter = new ContestfragmentAdapter(info);
        lv_supper_paper.setAdapter(adapter);
      }
      // Success reports onOff(false), while the null path above reports onOff(true).
      try{
        ((ProgressOff)getActivity()).onOff(false);
      }catch (Exception e){
        e.printStackTrace();
      }
    }
  }

  /**
   * Adapts the competitions array of one AuditionInfo. Positions are array indices and also serve
   * as item ids.
   */
  private class ContestfragmentAdapter extends BaseAdapter {
    AuditionInfo paperContest = null;
    public ContestfragmentAdapter(AuditionInfo info){
      paperContest =info;
    }
    @Override
    public int getCount() {
      return paperContest.getCompetitions().length;
    }
    @Override
    public Object getItem(int position) {
      return paperContest.getCompetitions()[position];
    }
    @Override
    public long getItemId(int position) {
      return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHodler hodler;
      View view;
      // Rows are recycled. A row is inflated only when convertView is null, and its ViewHodler is
      // stored as the tag so rebinding skips the findViewById lookups.
      if (convertView == null){
        hodler = new ViewHodler();
         view = View.inflate(getmContext(), R.layout.item_super_paper,null);
        hodler.iv_item_supper = (ImageButton) view.findViewById(R.id.iv_item_supper);
        hodler.tv_item_supper_title = (TextView)view.findViewById(R.id.tv_item_supper_title);
        hodler.rl_item_first = (RelativeLayout) view.findViewById(R.id.rl_item_first);
        view.setTag(hodler);
      }else {
        view = convertView;
        hodler = (ViewHodler) view.getTag();
      }
      hodler.tv_item_supper_title.setText(paperContest.getCompetitions()[position].getName());
      // Status values other than 0, 1 and 2 set no background or image, so a recycled row keeps
      // what its previous item gave it.
      if (paperContest.getCompetitions()[position].getStatus() == 0){     //匹配状态
        hodler.rl_item_first.setBackgroundColor(getResources().getColor(R.color.supper_item_match));
        hodler.iv_item_supper.setImageResource(R.drawable.supper_match);
      } else if ( 1 == paperContest.getCompetitions()[position].getStatus()){   //没有通过状态
        hodler.rl_item_first.setBackgroundColor(getResources().getColor(R.color.supper_item_color));
        hodler.iv_item_supper.setImageResource(R.drawable.supper_np);
      } else if (2 == paperContest.getCompetitions()[position].getStatus()){    //通过
        hodler.rl_item_first.setBackgroundColor(getResources().getColor(R.color.supper_item_color));
        hodler.iv_item_supper.setImageResource(R.drawable.supper_pass);
      }
      // Each bind attaches a new listener, which replaces the one from the row's previous
      // position.
      hodler.iv_item_supper.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (m_PaperInfo.getCompetitions()[position].getStatus() == 0){
            // Before a status 0 paper opens, exam settings are saved under
            // TRAINING_STATUS_SUPERLEAGUE with 30, 2700, 0 and false. The host then opens the
            // paper with isMatch true; any other status opens with isMatch false.
            ExamInfo.getInstance(getmContext()).save(ConstValue.TRAINING_STATUS_SUPERLEAGUE,30,2700,0,false);
            ((ContestExamListener) getActivity()).onContestExam(position,true,m_PaperInfo.getCompetitions()[position].getPaperId());
          }else {
            ((ContestExamListener) getActivity()).onContestExam(position,false,m_PaperInfo.getCompetitions()[position].getPaperId());
          }
        }
      });
      return view;
    }
  }

  /**
   * Holds one row's child views so a recycled row can be rebound without searching its hierarchy.
   */
  private static class ViewHodler {
    private ImageButton iv_item_supper;
    private TextView    tv_item_supper_title;
    private RelativeLayout rl_item_first;
  }

  /**
   * Host callback that opens a paper. index is the list position, isMatch is true only for status
   * 0, and paperid comes from the competition entry.
   */
  public interface ContestExamListener {
    void onContestExam(int index,boolean isMatch,long paperid);
  }

  private FragmentActivity activity;

  /**
   * Writes the new nickname and turns off the click that opened the edit dialog. The null check
   * skips the call if onCreateView has not yet bound the view.
   */
  public void refreshUI(String obj){
    if (tv_supper_username != null){
      tv_supper_username.setText(obj);
      tv_supper_username.setClickable(false);
    }
  }

  /**
   * Host hook that opens the nickname dialog when the empty-name prompt is tapped.
   */
  public interface DialogShow{
    void  onDialogShow();
  }

  /**
   * Host hook that ends the progress indicator. It receives true when no info arrived, and false
   * after drawing or after the lotto page finishes.
   */
  public interface ProgressOff{
    void  onOff(boolean isOff);
  }

  /**
   * Host hook called before loading starts; LottoFragment uses it too.
   */
  public interface ProgressShow{
    void  onShow();
  }
}
