/*
 * Lists the lessons of one course that have already been downloaded, lets the user play them
 * offline, and lets the user delete them singly or in bulk. Lessons are read from the
 * application's SQLite helper into downedCoursewares, which DownedAdapter reads directly. Each
 * change reloads that list with initData and then redraws the adapter. The isEdit and isALL flags
 * decide how clicks behave and what the header shows. The Handler serializes UI updates coming
 * from download callbacks, deletions and the network request that rebuilds the course for the
 * "continue download" screen.
 */
package com.solnevik.main.ui.ztk_zhibo.lessonvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.BuyDetailInfo;
import cn.solnevik.bean.RecordDetailInfo;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.general.basis.Utility;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.ztk_zhibo.zhibo.CommonDialog;
import com.solnevik.main.ui.ztk_zhibo.zhibo.DownLoadCourse;
import com.solnevik.main.ui.ztk_zhibo.zhibo.DownLoadCourseware;
import com.solnevik.main.ui.ztk_zhibo.zhibo.OfflinePlayActivity;
import com.solnevik.widgets.SimProgressDialog;
import com.solnevik.contest.tools.UmengTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnDLVodListener and registers itself with DownLoadAssist in initView, so finished
 * downloads refresh this list.
 */
public class OffLineCourse extends Activity implements View.OnClickListener, OnDLVodListener {
    /**
     * Request code used to start OfflinePlayActivity; onActivityResult reloads the list only when
     * it sees this code.
     */
    public final static int REQUEST_CODE=1;//返回

    private static final String TAG = "OffLineCourse";

    private LinearLayout ll_down_no;
    private TextView tv_cancel_select;
    private FrameLayout fl_downing_change;
    private ListView lv_downloaded;
    private Button bt_down_delete;

    /**
     * Built in initListView and bound to downedCoursewares; it must be notified after every reload
     * or removal.
     */
    private DownedAdapter adapter;
    private String courseID;
    private String courseName;
    /**
     * Replaced as a whole by each initData call, so any position held from an earlier list refers
     * to the old contents.
     */
    private List<DownLoadCourseware> downedCoursewares;

    private Button button_TitleBar_Operation;

    /**
     * When true, item clicks toggle selection instead of playing, and getView shows the selection
     * icon on each row.
     */
    private boolean isEdit=false;
    private FrameLayout fl_edit;
    private FrameLayout fl_unedit;
    private ImageView img_select_all;
    /**
     * True means the next tap on fl_edit selects every lesson. Handler message 1 sets it to true
     * and message 2 sets it to false.
     */
    private boolean isALL=true;//下次点击是否全选

    /**
     * Accumulates download IDs that are handed to the downloader's batch delete.
     */
    private List<String> downIDs=new ArrayList<String>();

    /**
     * Created in initView and shown for "continue download". Case 4 dismisses it and sets it to
     * null, so the fl_unedit branch recreates it when it is missing.
     */
    private SimProgressDialog m_progress;

    private String userid;

    private String username;

    /**
     * Filled together with buyDetailInfo by callbackBuyDetail.setData, then read by handler case
     * 4.
     */
    public ArrayList<RecordDetailInfo> lists;

    private BuyDetailInfo buyDetailInfo;

    /**
     * Built without a Looper argument in a field initializer, so it runs on the thread that
     * creates the activity; callbacks send message codes here to update views.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 redraws the list, 1 resets the header to "select all", 2 shows "cancel
            // select all", 3 switches to the empty layout, 4 turns the fetched course detail into
            // a DownLoadCourse.
            switch (msg.what){
                case 0://下载完成
                    adapter.notifyDataSetChanged();
                    break;
                case 1://全选
                    isALL=true;
                    tv_cancel_select.setText("全选");
                    img_select_all.setImageResource(R.drawable.img_down_unselect);

                    break;
                case 2://取消全选
                    tv_cancel_select.setText("取消全选");
                    img_select_all.setImageResource(R.drawable.img_down_select);
                    isALL=false;
                    break;
                // No lessons remain: leave edit mode and hide the title button, header, delete
                // button and list, leaving only the empty-state layout.
                case 3:
                    isEdit=false;
                    button_TitleBar_Operation.setVisibility(View.GONE);
                    fl_downing_change.setVisibility(View.GONE);

                    bt_down_delete.setVisibility(View.GONE);
                    lv_downloaded.setVisibility(View.GONE);

                    ll_down_no.setVisibility(View.VISIBLE);

                    break;

                case 4://获取根据课程id获取课时
                    // Each RecordDetailInfo becomes a DownLoadCourseware with status 0, and the
                    // same join code serves as both live ID and download ID.
                    DownLoadCourse course=new DownLoadCourse();
                    List<DownLoadCourseware> coursewares=new ArrayList<DownLoadCourseware>();

                    if (lists != null && lists.size() > 0) {
                        for (int i = 0; i < lists.size(); i++) {
                            DownLoadCourseware courseware=new DownLoadCourseware();
                            courseware.setCourse_ID(buyDetailInfo.getNetClassId());
                            courseware.setSubject_ID(lists.get(i).getNetClassId());
                            courseware.setSubject_name(lists.get(i).getTitle());
                            courseware.setDomain(lists.get(i).getDomainName());
                            courseware.setLiveID(lists.get(i).getJoinCode());
                            courseware.setPassword(lists.get(i).getJoinPassword());
                            courseware.setCourseNum(lists.get(i).getCourseNum());
                            courseware.setDownload_ID(lists.get(i).getJoinCode());
                            courseware.setDown_status(0);

                            coursewares.add(courseware);
                        }
                        course.setLists(coursewares);
                    }
                    // When lists is null or empty, the total is 0 and course lists is never set,
                    // so the check below skips navigation; the dialog is still dismissed.
                    course.setTotalNum(coursewares.size());
                    course.setCourse_ID(buyDetailInfo.getNetClassId());
                    course.setCourse_name(buyDetailInfo.getTitle());
                    course.setChangeStatus(0);
                    course.setCourse_type(buyDetailInfo.getTypeName());
                    course.setTeacher(buyDetailInfo.getTeacherDesc());
                    course.setImageURL(buyDetailInfo.getScaleimg());

                    if(m_progress != null){
                        m_progress.dismiss();
                        m_progress = null;
                    }

                    // Opens the download list only when there is at least one lesson, and finishes
                    // this screen so it is not left underneath.
                    if(course.getLists()!=null && course.getLists().size()>0) {
                        Intent intent = new Intent(OffLineCourse.this, DownLoadListActivity.class);
                        intent.putExtra("recordList", course);
                        intent.putExtra("offline", true);
                        startActivity(intent);
                        finish();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initIntent sets courseID before initData queries with it, and
        // initListView comes last because it needs lv_downloaded from initView and the loaded
        // list.
        super.onCreate(savedInstanceState);
        UmengTools.onPageStart(getClass().getSimpleName());
        setContentView(R.layout.activity_offline);
        initIntent();
        initTitle();
        initData();
        initView();
        initListView();
    }

    private void initListView() {
        adapter=new DownedAdapter();
        lv_downloaded.setAdapter(adapter);
        lv_downloaded.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // In edit mode a tap flips that lesson's selection and then recomputes the header
                // state.
                if(isEdit){
                    downedCoursewares.get(position).setSelect(!downedCoursewares.get(position).isSelect());

                    // The loop counts selected rows only until the first unselected one, then
                    // sends 1 and stops, so selectNum reaches the size only when all rows are
                    // selected. For example, [selected, unselected, selected] gives selectNum 1
                    // and message 1, while three selected rows give 3 and message 2.
                    int selectNum=0;
                    for (int i = 0; i < downedCoursewares.size(); i++) {
                        if(!downedCoursewares.get(i).isSelect()){
                            handler.sendEmptyMessage(1);
                            break;
                        }else if(downedCoursewares.get(i).isSelect()){
                            selectNum++;
                        }
                    }
                    if(downedCoursewares.size()==selectNum){
                        handler.sendEmptyMessage(2);
                    }
                    if(selectNum==0){
                        handler.sendEmptyMessage(1);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    //进入播放界面
                    //播放路径，课时ID，课程ID，下载ID，播放时长
                    Intent intent=new Intent(OffLineCourse.this,OfflinePlayActivity.class);
                    intent.putExtra("play_path", downedCoursewares.get(position).getPlay_path());
                    intent.putExtra("subjectId", downedCoursewares.get(position).getSubject_ID());
                    intent.putExtra("courseID", downedCoursewares.get(position).getCourse_ID());
                    intent.putExtra("downLoadID", downedCoursewares.get(position).getDownload_ID());
                    intent.putExtra("playDuration", downedCoursewares.get(position).getPlay_duration());
                    startActivityForResult(intent,REQUEST_CODE);
                }
            }
        });

        // A long press deletes one lesson after confirmation; returning true consumes the event so
        // the normal click does not also fire.
        lv_downloaded.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {

                new CommonDialog(OffLineCourse.this, R.style.Course_Center_Theme_Dialog, new CommonDialog.DialogCilckListener() {
                    @Override
                    public void onClick() {

                        // Returns without deleting when no lessons are loaded or the position lies
                        // beyond the list size.
                        if(downedCoursewares==null || downedCoursewares.size()<=0
                                || position>downedCoursewares.size()){
                            return;
                        }
                        DownLoadCourseware courseware = downedCoursewares.get(position);
                        // Removes the database row first, then asks the VOD downloader to delete
                        // the same download ID.
                        UniApplication.getSqLiteHelper().deleteCourseware(courseware.getDownload_ID(),courseware.getCourse_ID());

                        DownLoadAssist.getInstance().getVodDownLoader().delete(downedCoursewares.get(position).getDownload_ID());


                        // Reloads from the database so the list no longer contains the deleted
                        // lesson, then redraws it.
                        initData();
                        adapter.notifyDataSetChanged();
                        // When the last lesson is gone, message 3 switches the screen to its empty
                        // layout.
                        if(downedCoursewares==null || downedCoursewares.size()<=0){
                            handler.sendEmptyMessage(3);
                        }

                    }}, null, null, null, 0).show();

                return true;
            }
        });

    }

    private void initIntent() {
        // courseID and courseName come from the launching intent; username and userid come from
        // SpUtils and are sent with the course detail request.
        Intent intent=getIntent();
        courseID = intent.getStringExtra("courseID");
        courseName = intent.getStringExtra("courseName");
        username = SpUtils.getUname();

        userid = SpUtils.getUid();
    }

    private void initData(){
        // Queries the database helper for courseID with the status argument "2" and replaces the
        // list the adapter reads.
        downedCoursewares = UniApplication.getSqLiteHelper().getDownedCourseware(courseID,"2");
    }

    private void initTitle() {
        ImageButton button_TitleBar_Back=(ImageButton) findViewById(R.id.button_TitleBar_Back);
        RelativeLayout layout=(RelativeLayout) findViewById(R.id.layout_TitleBar);
        TextView textView_TitleBar_Info=(TextView) findViewById(R.id.textView_TitleBar_Info);
        button_TitleBar_Operation=(Button) findViewById(R.id.button_TitleBar_Operation);
        button_TitleBar_Operation.setText("编辑");
        textView_TitleBar_Info.setText(courseName);
        // Resource 0 removes the button's background so only the "编辑" text shows.
        button_TitleBar_Operation.setBackgroundResource(0);
        button_TitleBar_Operation.setOnClickListener(this);
        button_TitleBar_Back.setOnClickListener(this);
    }

    private void initView() {
        fl_downing_change=(FrameLayout) findViewById(R.id.fl_downing_change);
        fl_unedit=(FrameLayout) findViewById(R.id.fl_unedit);
        fl_edit=(FrameLayout) findViewById(R.id.fl_edit);
        img_select_all=(ImageView) findViewById(R.id.img_select_all);
        tv_cancel_select=(TextView) findViewById(R.id.tv_cancel_select);
        lv_downloaded=(ListView) findViewById(R.id.lv_downloaded);
        bt_down_delete=(Button) findViewById(R.id.bt_down_delete);
        ll_down_no=(LinearLayout) findViewById(R.id.ll_down_no);
        // Created here but shown only when the user taps "continue download".
        m_progress = new SimProgressDialog(OffLineCourse.this, getResources().getString(R.string.solnevik_course_center_progress));
        // Makes this activity the receiver of DownLoadAssist download callbacks such as
        // onDLFinished.
        DownLoadAssist.getInstance().setmDLVodListener(OffLineCourse.this);
        /**
         * 监听点击事件
         */
        fl_unedit.setOnClickListener(this);
        fl_edit.setOnClickListener(this);
        bt_down_delete.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // In edit mode Back only exits edit mode, clearing every selection and restoring the
        // header, instead of leaving the screen.
        if(isEdit){
            button_TitleBar_Operation.setText("编辑");
            isEdit=false;
            fl_unedit.setVisibility(View.VISIBLE);
            for (int i = 0; i < downedCoursewares.size(); i++) {
                downedCoursewares.get(i).setSelect(false);
            }
            img_select_all.setImageResource(R.drawable.img_down_unselect);
            fl_edit.setVisibility(View.GONE);
            bt_down_delete.setVisibility(View.GONE);
            isALL=true;
        }else{
            // Leaves edit-free mode the same way as the title back button: open DownLoadManage
            // with a slide animation and finish.
            startActivity(new Intent(this,DownLoadManage.class));
            overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
            this.finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_TitleBar_Back://返回
                startActivity(new Intent(this,DownLoadManage.class));
                overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
                this.finish();
                break;
            case R.id.button_TitleBar_Operation:
                // Both the edit and cancel paths reset the header label and icon to the "select
                // all" state.
                tv_cancel_select.setText("全选");
                img_select_all.setImageResource(R.drawable.img_down_unselect);
                if(!isEdit){//编辑
                    button_TitleBar_Operation.setText("取消");
                    fl_edit.setVisibility(View.VISIBLE);
                    fl_unedit.setVisibility(View.GONE);
                    bt_down_delete.setVisibility(View.VISIBLE);
                    isEdit=true;
                }else{//取消
                    button_TitleBar_Operation.setText("编辑");
                    isEdit=false;
                    fl_unedit.setVisibility(View.VISIBLE);
                    for (int i = 0; i < downedCoursewares.size(); i++) {
                        downedCoursewares.get(i).setSelect(false);
                    }
                    img_select_all.setImageResource(R.drawable.img_down_unselect);
                    fl_edit.setVisibility(View.GONE);
                    bt_down_delete.setVisibility(View.GONE);
                    isALL=true;
                }
                // Redraws so row selection icons appear or disappear with the new mode.
                adapter.notifyDataSetChanged();
                break;
            case R.id.fl_edit://全选,取消全选
                // Toggles between selecting and clearing every lesson, flipping isALL each tap.
                if(isALL){
                    for (int i = 0; i < downedCoursewares.size(); i++) {
                        downedCoursewares.get(i).setSelect(true);
                    }
                    tv_cancel_select.setText("取消全选");
                    img_select_all.setImageResource(R.drawable.img_down_select);
                    isALL=false;
                }else{
                    for (int i = 0; i < downedCoursewares.size(); i++) {
                        downedCoursewares.get(i).setSelect(false);
                    }
                    tv_cancel_select.setText("全选");
                    img_select_all.setImageResource(R.drawable.img_down_unselect);
                    isALL=true;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.fl_unedit://继续下载

                // The dialog may have been set to null by handler case 4, so it is rebuilt before
                // showing.
                if(m_progress == null){
                    m_progress = new SimProgressDialog(OffLineCourse.this, getResources().getString(R.string.solnevik_course_center_progress));
                }
                m_progress.show();
                // Posting with zero delay runs the request after this click handler returns; the
                // result arrives in callbackBuyDetail.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        NetTaskManagement.getInstance(getApplicationContext()).BuyDetailGetData(callbackBuyDetail,
                                username, userid, courseID);
                    }
                }, 0);


                break;
            case R.id.bt_down_delete://删除
                // The confirmation dialog opens only when at least one lesson is selected.
                boolean iss = false;
                for(int i=0;i<downedCoursewares.size();i++){
                    if(downedCoursewares.get(i).isSelect()){//选中需要删除
                        iss = true;
                        break;
                    }
                }
                if(iss){

                    /*删除选中下载的数据*/
                    new CommonDialog(OffLineCourse.this, R.style.Course_Center_Theme_Dialog, new CommonDialog.DialogCilckListener() {
                        @Override
                        public void onClick() {
                            // Walks the list backwards, deleting each selected lesson's database
                            // row and collecting its download ID for one batch call to the
                            // downloader.
                            for (int i = downedCoursewares.size()-1; i >= 0; i--) {
                                DownLoadCourseware courseware = downedCoursewares.get(i);
                                if(courseware.isSelect()){
                                    downIDs.add(courseware.getDownload_ID());

                                    UniApplication.getSqLiteHelper().deleteCourseware(courseware.getDownload_ID(),courseware.getCourse_ID());
                                }
                            }
                            DownLoadAssist.getInstance().getVodDownLoader().delete(downIDs);

                            // Reloads and redraws; if nothing remains, message 3 shows the empty
                            // layout.
                            initData();
                            adapter.notifyDataSetChanged();
                            if (downedCoursewares==null || downedCoursewares.size()<=0) {
                                handler.sendEmptyMessage(3);
                            }
                        }}, null, null, null, 0).show();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the outer downedCoursewares field on every call, so a list replaced by initData is
     * picked up at the next notifyDataSetChanged.
     */
    private class DownedAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return downedCoursewares.size();
        }

        @Override
        public Object getItem(int position) {
            return downedCoursewares.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            DownLoadCourseware courseware=downedCoursewares.get(position);
            int format = 0;
            // Watched percentage uses integer division of play_duration*100 by duration: 45 of 120
            // gives 4500/120 = 37. A zero duration leaves format at 0, and 1 of 120 also truncates
            // to 0; both show "未观看".
            if(courseware.getDuration() != 0){
                format = 	(courseware.getPlay_duration()*100)/courseware.getDuration(); //得到课程的百分比
                Log.e("duration", format+"~~~~"+courseware.getPlay_duration() * 100 + "!!!" +courseware.getDuration());
            }

            // Divides space by 1024 twice and truncates to whole units: 5,767,168 gives 5632, then
            // 5.
            int totalM= (int) (courseware.getSpace()/1024/1024);//总共M

            ViewHolder holder;
            View view;
            // Inflates a row and caches its views in a ViewHolder tag only when there is no
            // recycled view to reuse.
            if(convertView==null){
                holder=new ViewHolder();
                view=View.inflate(OffLineCourse.this, R.layout.item_offline_manager, null);

                holder.img_select_status=(ImageView) view.findViewById(R.id.img_select_status);//状态
                holder.img_offline_course=(ImageView) view.findViewById(R.id.img_offline_course);//课程照片
                holder.tv_downed_subject=(TextView) view.findViewById(R.id.tv_downed_subject);//课程名称
                holder.tv_offline_total=(TextView) view.findViewById(R.id.tv_offline_total);//观看进度
                holder.tv_offline_num=(TextView) view.findViewById(R.id.tv_offline_num);//大小

                view.setTag(holder);
            }else{
                view=convertView;
                holder=(ViewHolder) view.getTag();
            }
            // The selection icon is shown only in edit mode and reflects each lesson's select
            // flag.
            if(isEdit){
                holder.img_select_status.setVisibility(View.VISIBLE);
                if(courseware.isSelect()){
                    holder.img_select_status.setImageResource(R.drawable.img_down_select);
                }else{
                    holder.img_select_status.setImageResource(R.drawable.img_down_unselect);
                }
            }else{
                holder.img_select_status.setVisibility(View.GONE);
            }
            holder.tv_downed_subject.setText(courseware.getSubject_name());
            holder.img_offline_course.setImageDrawable(courseware.getImage());
            if(format ==0){
                holder.tv_offline_total.setText("未观看");
            }else{
                holder.tv_offline_total.setText("已观看至"+format+"%");
            }
            holder.tv_offline_num.setText(totalM+"M");
            return view;
        }

    };

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder{
        ImageView img_select_status;
        ImageView img_offline_course;
        TextView tv_downed_subject;
        TextView tv_offline_total;
        TextView tv_offline_num;
    }

    /**
     * Progress updates are ignored; the list refreshes only when a download finishes.
     */
    @Override
    public void onDLProgress(String downid, int loadper) {

    }

    @Override
    public void onDLNotification(int loadper) {

    }

    @Override
    public void onDLFinished(String downid) {
        // Reloads from the database and sends message 0 so the adapter refresh runs on the
        // handler's thread.
        initData();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDLPrepare(String downid) {
    }

    @Override
    protected void onDestroy() {
        UmengTools.onPageEnd(getClass().getSimpleName());
        super.onDestroy();
    }
    /**
     * 接收点播返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 equals Activity.RESULT_CANCELED; together with REQUEST_CODE it triggers a
        // reload so the returned play progress shows.
        if(resultCode==0&&requestCode==REQUEST_CODE){
            initData();
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics are paired: start and resume here, end and pause in onPause.
        MobclickAgent.onPageStart("OffLineCourse"); //统计页面
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OffLineCourse");
        MobclickAgent.onPause(this);
    }

    //获取课程对象
    private ICallBack callbackBuyDetail = new ICallBack() {

        @Override
        public void setProgress(int progress) {

        }

        @Override
        public void setParams(Bundle params) {

        }

        @Override
        public void setFinished(boolean finished) {

        }

        // Errors are posted to the handler to dismiss the dialog and show the message as a toast.
        @Override
        public void setError(final String msg) {
            Utility.logI(msg);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(m_progress != null){
                        m_progress.dismiss();
                    }
                    Toast.makeText(OffLineCourse.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Stores the course detail and its lesson records, then message 4 builds the course from
        // them on the handler's thread.
        @Override
        public void setData(Message message) {
            Bundle data = message.getData();
            buyDetailInfo = (BuyDetailInfo) data.getSerializable("buyDetailInfo");
            lists = (ArrayList<RecordDetailInfo>) data.getSerializable("lists");

            handler.sendEmptyMessage(4);
        }
    };

}
