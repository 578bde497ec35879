/*
 * Lists the lessons of one course that can be cached for offline viewing, shows each lesson's
 * cache status, and starts a download when an uncached lesson is tapped. initIntent reads the
 * course from the launching Intent and copies the statuses saved in SQLite onto its lessons. It
 * then starts MyThread, which fetches the course image and posts message 0 so that initData wires
 * up the list on the main thread. Download events come back through the OnDLVodListener callbacks
 * registered on the DownLoadAssist singleton. A download over a non-Wi-Fi network first needs a
 * confirmation, which is saved as the "isNetWork" flag in the "proxy" preferences.
 */
package com.solnevik.main.ui.business.ztk_zhibo.lessonvideo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.base.BaseActivity;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.CommonDialog;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.DownLoadCourse;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.DownLoadCourseware;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.SQLiteHelper;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.UmengTools;
import com.solnevik.main.ui.utils.FileUtil;
import com.solnevik.main.ui.utils.LogUtils;
import com.solnevik.main.ui.utils.Method;
import com.solnevik.main.ui.utils.NetUtil;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.view.TopActionBar;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

    public class DownLoadListActivity extends BaseActivity implements View.OnClickListener,OnDLVodListener {
    /**
     * The course's lessons, shared by the adapter, the click handler and onDLFinished; their
     * down_status is changed in place, and a lesson's index decides its displayed order number.
     */
    private List<DownLoadCourseware> lists;
    /** 记录列表 **/
    private ListView download_list;

    private DownLoadCourse course;

    /**
     * Local path of the saved course image, set by MyThread and passed to insertDB; it stays null
     * when the image download throws.
     */
    private String imgDataPath;
    private MyAdapter adapter;
    /** 布局视图 **/
    private TextView tv_to_memory,memory_size;
    private static final String TAG = "DownLoadListActivity";

    /**
     * Taken from the "offline" extra; when true, leaving this screen reopens DownLoadManage.
     */
    private boolean isFromOffline;

    /**
     * Whether the user has agreed to download without Wi-Fi; it is re-read from preferences on
     * each tap of an uncached lesson.
     */
    private boolean isNetWork;
    private SharedPreferences sPreferences;
    private SharedPreferences.Editor edit;

    /** 顶部导航条 **/
    private TopActionBar topActionBar;
    private String username;




    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_download;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initIntent();
        initView();
    }


    /**
     * Built during field initialisation on the thread creating the activity, so its messages run
     * there, which lets MyThread trigger view setup without touching views itself.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initData();
                    break;

                default:
                    break;
            }

        };
    };

    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        return 0;
    }

    @Override
    public Serializable getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Serializable data) {


    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle args) {

    }

    /**
     * Runs once message 0 arrives; before that the list has no adapter and taps do nothing.
     */
    private void initData() {

        tv_to_memory.setOnClickListener(this);

        adapter = new MyAdapter();
        download_list.setAdapter(adapter);
        download_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final DownLoadCourseware downLoadCourseware = lists.get(position);

                // Status 2 means cached, so the tap only shows a toast.
                if(downLoadCourseware.getDown_status() == 2) {
                    Toast toast = Toast.makeText(DownLoadListActivity.this, "该课件缓存已完成", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                else if (downLoadCourseware.getDown_status() == 0) {

                    // Re-reading the flag lets a consent given in an earlier session skip the
                    // dialog.
                    isNetWork = sPreferences.getBoolean("isNetWork", false);
                    edit = sPreferences.edit();

                    // With no connection the tap stops here and the lesson's status is unchanged.
                    if (!NetUtil.isConnected()) {
                        Toast.makeText(DownLoadListActivity.this, "当前没有网路", Toast.LENGTH_SHORT).show();
                        return;


                    } else if (!isNetWork && !NetUtil.isWifi()) {
                        // Without saved consent and off Wi-Fi, the download starts only when the
                        // dialog is confirmed.
                        new CommonDialog(DownLoadListActivity.this, R.style.Course_Center_Theme_Dialog, new CommonDialog.DialogCilckListener() {
                            @Override
                            public void onClick() {
                                // Saving the consent makes later taps take the direct branch even
                                // off Wi-Fi.
                                isNetWork = true;
                                edit.putBoolean("isNetWork", isNetWork);

                                edit.commit();



                                // Same start sequence as the direct branch: request the download,
                                // mark the lesson 1 locally before any callback, save a record,
                                // and redraw.
                                DownLoadAssist.getInstance().onPrepareDL(DownLoadListActivity.this,downLoadCourseware.getDomain(),downLoadCourseware.getLiveID(),downLoadCourseware.getPassword(),username);
                                downLoadCourseware.setDown_status(1);
                                // The last argument is the number the adapter shows as the lesson
                                // order; with 5 lessons, position 0 stores 5.
                                SQLiteHelper.getInstance().insertDB(course,position,-2,imgDataPath,lists.size()-position);
                                adapter.notifyDataSetChanged();
                            }
                        }, null, null, null, R.layout.dialog_down).show();
                    } else if (isNetWork || NetUtil.isWifi()) {


                        // Reached when consent is already saved or the device is on Wi-Fi.
                        DownLoadAssist.getInstance().onPrepareDL(DownLoadListActivity.this,downLoadCourseware.getDomain(),downLoadCourseware.getLiveID(),downLoadCourseware.getPassword(),username);
                        downLoadCourseware.setDown_status(1);
                        SQLiteHelper.getInstance().insertDB(course, position, -2, imgDataPath, lists.size() - position);
                        adapter.notifyDataSetChanged();

                    }

                }else{

                    // Any status other than 0 or 2 is treated as a cache in progress.
                    final Toast toast = Toast.makeText(DownLoadListActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("该课件正在缓存");
                    toast.show();

                }


            }
        });

        // Used space is total minus free disk space; both figures are formatted into the memory
        // line.
        memory_size.setText(getResources().getString(R.string.record_down_memory_size, Formatter.formatFileSize(this, FileUtil.getTotalDiskSpace()-FileUtil.getFreeDiskSpace()), Formatter.formatFileSize(this, FileUtil.getFreeDiskSpace())));
    }


    /**
     * 初始化View
     */
    private void initView() {

        topActionBar = (TopActionBar)findViewById(R.id.common_list_view_toolbar_id);

        tv_to_memory = (TextView) findViewById(R.id.tv_to_memory);
        memory_size = (TextView) findViewById(R.id.memory_size);
        download_list = (ListView) findViewById(R.id.download_list);
        // Registers this activity for download callbacks; onDestroy clears it.
        DownLoadAssist.getInstance().setmDLVodListener(this);
        // The "proxy" preferences hold the non-Wi-Fi download consent flag.
        sPreferences = getSharedPreferences("proxy", MODE_PRIVATE);



        //顶部栏设置
        topActionBar.showRightButton(false);
        topActionBar.setTitle("缓存课程");
        topActionBar.setButtonClickListener(new TopActionBar.OnTopBarButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {

                // When opened from the offline screen, back navigation returns to DownLoadManage
                // with a slide animation before finishing.
                if(isFromOffline){
                    startActivity(new Intent(DownLoadListActivity.this,DownLoadManage.class));
                    overridePendingTransition(R.anim.fade_in_left,R.anim.fade_out_right);
                }
                finish();
            }

            @Override
            public void onRightButtonClick(View view) {

            }

            @Override
            public void onRightButton2Click(View view) {

            }
        });

    }


    /**
     * The "recordList" extra must hold a DownLoadCourse; a missing one makes course.getLists()
     * throw.
     */
    private void initIntent() {
        Intent intent = getIntent();
        course = (DownLoadCourse) intent.getSerializableExtra("recordList");
        isFromOffline = intent.getBooleanExtra("offline",false);
        lists = course.getLists();



        username = SpUtils.getUname();
        //先查询课件列表,如果有列中的 某课件的状态
        List<DownLoadCourseware> listsTemp = SQLiteHelper.getInstance().getCoursewares(course.getCourse_ID());

        // Matches saved and listed lessons by Subject_ID and copies the saved status; lessons
        // without a saved row keep the status they arrived with, and if several rows match, the
        // last one wins.
        for (int i = 0;i<listsTemp.size();i++){
            for (int j = 0;j<lists.size();j++){
                if (listsTemp.get(i).getSubject_ID().equals(lists.get(j).getSubject_ID())) {
                    lists.get(j).setDown_status(listsTemp.get(i).getDown_status());
                }
            }

        }

        // Started after the lists are merged, because initData, reached through this thread's
        // message, renders them.
        MyThread myThread = new MyThread(this);
        myThread.start();

    }

    /**
     * Holds the activity weakly, so the running download does not keep a closed activity alive.
     */
    private static class MyThread extends Thread {


        WeakReference<DownLoadListActivity> mThreadActivityRef;

        public MyThread(DownLoadListActivity activity) {
            mThreadActivityRef = new WeakReference<DownLoadListActivity>(activity);
        }


        @Override
        public void run() {

            // If the activity is already gone, there is nothing to update.
            if (mThreadActivityRef == null || mThreadActivityRef.get() == null) {
                return;
            }

            // With no course, the thread returns without sending message 0, so initData does not
            // run.
            if (mThreadActivityRef.get().course == null) {
                return;
            }

            InputStream inputStream = null;
            try {
                URL url = new URL(mThreadActivityRef.get().course.getImageURL());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                inputStream = conn.getInputStream();
                // The target path is built from the course name; saveImageFileRtPath returns the
                // path stored as imgDataPath.
                String strPath = FileUtil.getDownloadCourseImagePath(mThreadActivityRef.get().course.getCourse_name());
                strPath = FileUtil.saveImageFileRtPath(inputStream,  strPath);

                if (mThreadActivityRef.get() != null) {
                    // Message 0 is the only route to initData(). The list adapter and click
                    // handling are set up once the image download ends, whether or not it saved.
                    mThreadActivityRef.get().imgDataPath = strPath;
                    mThreadActivityRef.get().handler.sendEmptyMessage(0);
                    LogUtils.d(TAG,strPath);
                }

                LogUtils.d(TAG,"suss-fix->thread leak");
            } catch (Exception e) {
                e.printStackTrace();
                // Sends message 0 on failure too, so the list still appears, with imgDataPath left
                // unset.
                DownLoadListActivity activity = mThreadActivityRef.get();
                if (activity != null) {
                    activity.handler.sendEmptyMessage(0);
                }
            } finally {

                // The stream is closed whether saving succeeded or threw.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }


        }
    }
    @Override
    public void onClick(View view) {
        // Only tv_to_memory is given this listener; it opens the storage manager and closes this
        // list.
        switch (view.getId()) {
            case R.id.tv_to_memory://单击管理空间
                Intent intent = new Intent(this, DownLoadManage.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onDLProgress(String uri, int percent) {

    }

    /**
     * Turns DownLoadAssist result codes into a centred toast; codes 3 and 9 share a message, and
     * any unlisted code shows the toast with empty text.
     */
    @Override
    public void onDLNotification(int result) {
        final Toast toast = Toast.makeText(DownLoadListActivity.this, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);

        switch (result) {
            case 1:
                toast.setText("录制件已在下载队列中 ");
                break;

            case 2:
                toast.setText("当前已有下载任务  ");
                break;

            case 3:
            case 9:
                toast.setText(" SD卡异常 ");
                break;

            case 4:
                toast.setText(" 目标不存在  ");
                break;

            case 5:
                toast.setText(" 对象为空 ");
                break;

            case 6:
                toast.setText(" 下载地址为空  ");
                break;

            case 7:
                toast.setText(" 下载失败 ");
                break;

            case 99:
                toast.setText("改课程缓存已完成");
                break;


            case 12:
                toast.setText("点播并发满,请联系相关人员 ");
                break;

        }

        toast.show();


    }

    /**
     * Marks every lesson whose LiveID equals the finished uri as cached (2) before asking the
     * adapter to redraw.
     */
    @Override
    public void onDLFinished(String uri) {
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getLiveID().equals(uri)) {
                lists.get(i).setDown_status(2);
            }


        }

        // The redraw goes through Method.runOnUiThread because adapter updates belong on the UI
        // thread.
        Method.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDLPrepare(String uri) {

    }

    /**
     * Same exit route as the top bar's left button.
     */
    @Override
    public void onBackPressed() {
        if(isFromOffline){
            startActivity(new Intent(DownLoadListActivity.this,DownLoadManage.class));
            overridePendingTransition(R.anim.fade_in_left,R.anim.fade_out_right);
        }
        finish();
    }


    /**
     * 内部类.子视图行初始化适配器
     */
    private class MyAdapter extends BaseAdapter {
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
            return position;
        }

        /**
         * Reuses recycled rows through ViewHolder, so every field set below must be set on every
         * call to clear old row content.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(DownLoadListActivity.this).inflate(R.layout.list_item_record, parent, false);
                holder.iv_record_status = (ImageView) convertView.findViewById(R.id.iv_record_status);
                holder.tv_record_order = (TextView) convertView.findViewById(R.id.tv_record_order);
                holder.tv_record_lesson_name = (TextView) convertView.findViewById(R.id.tv_record_lesson_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_record_lesson_name.setText(lists.get(position).getSubject_name());

              // Status 2 shows the play icon, 1, -2 and 4 show the grey unplayable style, and any
              // other status, such as 0, shows the not-cached icon.
              if (lists.get(position).getDown_status() == 2) {

                holder.iv_record_status.setImageResource(R.drawable.record_down_play);
                holder.tv_record_lesson_name.setTextColor(Color.parseColor("#333333"));
                holder.tv_record_order.setTextColor(Color.parseColor("#333333"));

            }else if(lists.get(position).getDown_status() == 1 || lists.get(position).getDown_status() == -2
               || lists.get(position).getDown_status() == 4){

                  holder.iv_record_status.setImageResource(R.drawable.record_down_unplay);
                holder.tv_record_lesson_name.setTextColor(Color.parseColor("#999999"));
                holder.tv_record_order.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.iv_record_status.setImageResource(R.drawable.record_down_not);
                holder.tv_record_lesson_name.setTextColor(Color.parseColor("#333333"));
                holder.tv_record_order.setTextColor(Color.parseColor("#333333"));
            }


            // Order numbers count down from the list size; with 3 lessons, positions 0, 1, 2 show
            // 3, 2, 1.
            holder.tv_record_order.setText(getResources().getString(R.string.record_down_lesson_order, (lists.size() - position)));

            return convertView;
        }
    }

    /**
     * Caches a row's views in its tag so that getView skips findViewById on reused rows.
     */
    private static class ViewHolder {
        ImageView iv_record_status;
        TextView tv_record_order;
        TextView tv_record_lesson_name;
    }

    /**
     * Clearing the listener stops the DownLoadAssist singleton from calling back into this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        UmengTools.onPageEnd(this.getClass().getSimpleName());
        DownLoadAssist.getInstance().setmDLVodListener(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume events are reported to the analytics SDK and paired with the end
        // and pause calls in onPause.
        MobclickAgent.onPageStart("DownLoadListActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DownLoadListActivity");
        MobclickAgent.onPause(this);
    }
}
