/*
 * Shows the offline cache screen: a summary of the download in progress and a list of courses
 * whose coursewares have finished downloading, with an edit mode for selecting and deleting those
 * courses. onCreate finds the views and registers the activity as the download listener. initData
 * then reads finished courses from the SQLite helper and the downloader's list to decide which
 * sections show, and initList attaches the adapter and the click handlers. Downloader callbacks
 * (prepare, progress, finished) and the delete dialogs refresh the shared lists and counters, then
 * post a message code from 0 to 5 to the handler, which makes the matching view changes. The
 * isEdit and isALL flags, together with each course's select flag, carry the edit state across
 * clicks, the back key and handler refreshes.
 */
package com.solnevik.main.ui.ztk_zhibo.lessonvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.download.VodDownLoadEntity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.ztk_zhibo.zhibo.CommonDialog;
import com.solnevik.main.ui.ztk_zhibo.zhibo.DownLoadCourse;
import com.solnevik.main.ui.ztk_zhibo.zhibo.DownLoadCourseware;
import com.solnevik.main.ui.utils.FileUtil;
import com.solnevik.contest.tools.UmengTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing OnDLVodListener lets DownLoadAssist call back into this activity once initView
 * registers it. View.OnClickListener handles the title bar, select-all bar, delete button and
 * downloading section in one switch on view id.
 */
public class DownLoadManage extends Activity implements View.OnClickListener,
        OnDLVodListener {
    // 编辑按钮
    private Button button_TitleBar_Operation;
    // 删除按钮
    private Button bt_down_delete;
    // 全选
    private FrameLayout fl_edit;
    // 非编辑状态布局
    private FrameLayout fl_unedit;
    // 全选/取消全选文字
    private TextView tv_cancel_select;
    // 图片全选按钮
    private ImageView img_select_all;
    // 下载中数目
    private TextView tv_down_size;
    // 下载中课程的进度条
    private SeekBar sb_downing_progress;
    // 下载中的课程名
    private TextView tv_downing_subject;
    private LinearLayout ll_downing_manager;// 下载中布局
    // 已完成课程数目
    private TextView tv_down_finished;
    // 空间使用情况
    private TextView tv_downmanager_space;
    // 完成布局
    private LinearLayout ll_down_finished;
    // 无下载时的布局
    private LinearLayout ll_down_no;
    // 下载完成的列表
    private ListView lv_downloaded;
    /**
     * Snapshot of the downloader's entries, which holds both active and finished items. That is
     * why the active count is taken as its size minus the finished coursewares.
     */
    private List<VodDownLoadEntity> downloadList;
    /**
     * Entry shown in the downloading section. initData sets it to the first entry with status 1 or
     * -1, and onDLPrepare sets it to the entry whose id matches the prepared download.
     */
    private VodDownLoadEntity vodDownLoadEntity;
    /**
     * Length of vodDownLoadEntity as reported by the downloader; the handler divides it by 1024
     * twice to get the whole-megabyte figure for the space label.
     */
    private long total;
    /**
     * isEdit is true while the selection marks are shown. When isALL is true the next tap on the
     * select-all bar selects every course; when it is false that tap clears them.
     */
    private boolean isEdit = false, isALL = true;
    /**
     * Finished courses read from the SQLite helper and reloaded after every delete and finished
     * download. The adapter reads this field directly, so it must be set before initList.
     */
    private List<DownLoadCourse> allCourses;
    private DownedAdapter adapter;
    /**
     * downedNum is the number of coursewares across all finished courses, and downingNum is the
     * number of downloader entries not accounted for by them. For example, 7 entries minus 3+2
     * finished coursewares gives 2.
     */
    private int downedNum = 0, downingNum = 0;
    private View v_down_line, v_fill_space;
    private TextView tv_space;
    /**
     * Reused buffer of download ids passed to the downloader's delete. It is cleared at the start
     * of each delete so ids from an earlier deletion are not sent again.
     */
    private List<String> downIDs = new ArrayList<String>();

    /**
     * Stays true unless initData finds an entry with status 1 or -1. While it is true, the
     * downloading section shows a paused label with an empty subject and the space text hidden.
     */
    private boolean isStop = true;

    /**
     * Bound to the looper of the thread that constructs the activity, so every view change
     * requested by the downloader callbacks runs there. Codes: 0 means a download was prepared, 1
     * progress, 2 a download finished, 3 courses were deleted, and 4 and 5 reset or set the
     * select-all control.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Recomputed from the current total on every message. Integer division truncates, so
            // 52,428,800 gives 50 and anything under 1,048,576 gives 0.
            int totalSize = (int) (total / 1024 / 1024);
            switch (msg.what) {
                case 0:
                    ll_down_no.setVisibility(View.GONE);
                    // List size minus the active count is the number of finished entries; when
                    // that is zero there is nothing to list or edit.
                    if (downloadList.size() - downingNum == 0) {
                        // 已完成为0，隐藏完成布局
                        ll_down_finished.setVisibility(View.GONE);
                        // 隐藏编辑按钮
                        button_TitleBar_Operation.setVisibility(View.GONE);
                    } else {
                        // 已完成不为0，显示完成布局
                        ll_down_finished.setVisibility(View.VISIBLE);
                        // 显示编辑按钮
                        button_TitleBar_Operation.setVisibility(View.VISIBLE);
                    }
                    // 下载中布局显示
                    ll_downing_manager.setVisibility(View.VISIBLE);
                    v_down_line.setVisibility(View.VISIBLE);
                    tv_space.setVisibility(View.VISIBLE);
                    tv_down_size.setText(getResources().getString(
                            R.string.downing_size, downingNum));
                    tv_downing_subject.setText(vodDownLoadEntity.getVodSubject());
                    // A newly prepared download starts from zero, and code 1 moves the bar as
                    // progress arrives.
                    sb_downing_progress.setProgress(0);
                    tv_space.setText(getResources().getString(
                            R.string.downing_space, 0, totalSize));
                    break;
                case 1:
                    // msg.arg1 is the percentage from onDLProgress, so 40 with a totalSize of 50
                    // shows 20 of 50. Multiplying before dividing keeps precision that dividing
                    // the percentage by 100 first would lose to integer division.
                    int cursize = msg.arg1 * totalSize / 100;
                    tv_space.setText(getResources().getString(
                            R.string.downing_space, cursize, totalSize));
                    sb_downing_progress.setProgress(msg.arg1);
                    break;
                case 2:
                    // In edit mode the non-edit bar stays hidden so it does not replace the
                    // select-all and delete controls.
                    if (!isEdit) {
                        fl_unedit.setVisibility(View.VISIBLE);
                    }
                    // Once a course has finished the list has content, so the filler view used for
                    // the empty state is removed.
                    v_fill_space.setVisibility(View.GONE);
                    ll_down_finished.setVisibility(View.VISIBLE);
                    button_TitleBar_Operation.setVisibility(View.VISIBLE);
                    tv_down_finished.setText(getResources().getString(
                            R.string.downing_finished, allCourses.size()));
                    // The downloading section is hidden only when onDLFinished has counted no
                    // remaining active entries.
                    if (downloadList != null && downingNum <= 0) {
                        ll_downing_manager.setVisibility(View.GONE);
                        v_down_line.setVisibility(View.GONE);
                    }

                    // onDLFinished replaced allCourses, so the list must redraw from the new data.
                    adapter.notifyDataSetChanged();
                    break;
                case 3:// 删除下载完成的课程后刷新UI
                    tv_down_finished.setText(getResources().getString(
                            R.string.downing_finished, allCourses.size()));
                    if (downingNum <= 0) {
                        ll_downing_manager.setVisibility(View.GONE);
                        v_down_line.setVisibility(View.GONE);
                    }

                    // 设置空间使用情况
                    tv_downmanager_space
                            .setText(getResources()
                                    .getString(
                                            R.string.record_down_memory_size,
                                            Formatter
                                                    .formatFileSize(
                                                            DownLoadManage.this,
                                                            FileUtil
                                                                    .getTotalDiskSpace()
                                                                    - FileUtil
                                                                    .getFreeDiskSpace()),
                                            Formatter
                                                    .formatFileSize(
                                                            DownLoadManage.this,
                                                            FileUtil
                                                                    .getFreeDiskSpace())));

                    // With no finished courses left, edit mode is left completely and flags and
                    // controls return to their defaults, so a later finished download starts from
                    // a non-edit screen.
                    if (allCourses.size() == 0) {
                        button_TitleBar_Operation.setText("编辑");
                        button_TitleBar_Operation.setVisibility(View.GONE);
                        isEdit = false;
                        img_select_all
                                .setImageResource(R.drawable.img_down_unselect);
                        bt_down_delete.setVisibility(View.GONE);
                        fl_unedit.setVisibility(View.GONE);
                        fl_edit.setVisibility(View.GONE);
                        ll_down_finished.setVisibility(View.GONE);
                        tv_downmanager_space.setVisibility(View.VISIBLE);
                        v_fill_space.setVisibility(View.VISIBLE);
                        isALL = true;
                    } else {
                        v_fill_space.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();

                    // Checked after the reset above so the no-download layout appears only when
                    // neither finished nor active downloads remain.
                    if (allCourses.size() == 0 && downingNum <= 0) {
                        v_fill_space.setVisibility(View.GONE);
                        ll_down_no.setVisibility(View.VISIBLE);
                        tv_downmanager_space.setVisibility(View.VISIBLE);
                    }
                    break;
                // Sent by the item click handler when not every course is selected; setting isALL
                // to true makes the next select-all tap select everything.
                case 4:
                    isALL = true;
                    tv_cancel_select.setText("全选");
                    img_select_all.setImageResource(R.drawable.img_down_unselect);
                    break;
                // Sent when every course is selected, so the next select-all tap clears them.
                case 5:
                    tv_cancel_select.setText("取消全选");
                    img_select_all.setImageResource(R.drawable.img_down_select);
                    isALL = false;
                    break;
            }
        }
    };

    /**
     * initView must run first because initData changes the visibility of the views it finds.
     * initData must run before initList because the adapter reads allCourses. Page tracking
     * started here is ended in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengTools.onPageStart(this.getClass().getSimpleName());
        setContentView(R.layout.activity_downmanage);
        initView();
        initData();
        initList();
    }

    /**
     * Adapter over allCourses that reads the field on every call, so reassigning allCourses and
     * calling notifyDataSetChanged is enough to show new data.
     */
    private class DownedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return allCourses.size();
        }

        @Override
        public Object getItem(int position) {
            return allCourses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position; the click handlers also index allCourses by
            // position.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            View layout = null;
            // Read once per call and used both for the select mark and for the row texts.
            final DownLoadCourse downLoadCourse = allCourses.get(position);
            // Rows are inflated once and recycled. The ViewHolder stored as the tag saves repeated
            // findViewById calls when a recycled view comes back.
            if (view == null) {
                holder = new ViewHolder();
                layout = View.inflate(DownLoadManage.this,
                        R.layout.item_offline_course, null);
                holder.img_select_status = (ImageView) layout
                        .findViewById(R.id.img_select_status);
                holder.img_offline_course = (ImageView) layout
                        .findViewById(R.id.img_offline_course);
                holder.tv_offline_title = (TextView) layout
                        .findViewById(R.id.tv_offline_title);
                holder.tv_offline_total = (TextView) layout
                        .findViewById(R.id.tv_offline_total);
                holder.tv_offline_num = (TextView) layout
                        .findViewById(R.id.tv_offline_num);

                layout.setTag(holder);
            } else {
                layout = view;
                holder = (ViewHolder) layout.getTag();
            }
            // 编辑设置选择按钮显示
            if (isEdit) {
                holder.img_select_status.setVisibility(View.VISIBLE);
                // Both images are set explicitly because a recycled row may still show another
                // course's mark.
                if (downLoadCourse.isSelect()) {
                    holder.img_select_status
                            .setImageResource(R.drawable.img_down_select);
                } else {
                    holder.img_select_status
                            .setImageResource(R.drawable.img_down_unselect);
                }
            } else {
                holder.img_select_status.setVisibility(View.GONE);
            }

            // 统计课程下已下载课件的个数
            int downCourseNum = 0;
            // For example, coursewares with down_status 2, 1 and 2 give 2, which is shown beside
            // the course's total number.
            for (int i = 0; i < downLoadCourse.getLists().size(); i++) {
                if (downLoadCourse.getLists().get(i).getDown_status() == 2) {
                    downCourseNum = downCourseNum + 1;
                }
            }

            holder.img_offline_course.setImageDrawable(downLoadCourse.getImage());
            holder.tv_offline_title.setText(downLoadCourse.getCourse_name());
            holder.tv_offline_num.setText(getResources().getString(
                    R.string.down_finished_num, downCourseNum));
            holder.tv_offline_total.setText(getResources().getString(
                    R.string.down_finished_total, downLoadCourse.getTotalNum()));
            return layout;
        }
    }

    /**
     * Caches a row's child views; one is created per inflated row and stored as its tag.
     */
    private class ViewHolder {
        ImageView img_select_status, img_offline_course;
        TextView tv_offline_title, tv_offline_total, tv_offline_num;
    }

    /**
     * Sets the adapter and both list listeners. A tap toggles selection in edit mode or opens the
     * course otherwise, and a long press asks to delete that single course.
     */
    private void initList() {
        adapter = new DownedAdapter();
        lv_downloaded.setAdapter(adapter);
        lv_downloaded.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (isEdit) {
                    // num counts selected items from the start of the list up to the first
                    // unselected one. For example, with selections true, false, true, num becomes
                    // 1, the second item sends 4 and stops the loop, and neither later check
                    // fires.
                    int num = 0;
                    allCourses.get(position).setSelect(
                            !allCourses.get(position).isSelect());
                    for (int i = 0; i < allCourses.size(); i++) {
                        if (!allCourses.get(i).isSelect()) {
                            handler.sendEmptyMessage(4);
                            break;
                        }
                        if (allCourses.get(i).isSelect()) {
                            num++;
                        }
                    }
                    // num equals the size only when no item is unselected, so the select-all
                    // control switches to its clear-all state.
                    if (allCourses.size() == num) {
                        handler.sendEmptyMessage(5);
                    }
                    // Covers the case where the first item is unselected; code 4 may then be sent
                    // twice, which only repeats the same reset.
                    if (num == 0) {
                        handler.sendEmptyMessage(4);
                    }
                    // The tapped row's mark changes at once, and the select-all control follows
                    // when the handler runs.
                    adapter.notifyDataSetChanged();
                } else {
                    // 传递课程id和课程名称
                    Intent downedIntent = new Intent(DownLoadManage.this,
                            OffLineCourse.class);
                    downedIntent.putExtra("courseID", allCourses.get(position)
                            .getCourse_ID());
                    downedIntent.putExtra("courseName", allCourses.get(position)
                            .getCourse_name());
                    startActivity(downedIntent);
                    // The activity finishes after launching the course screen instead of staying
                    // on the back stack.
                    DownLoadManage.this.finish();
                }
            }
        });

        lv_downloaded.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // The dialog's confirm callback does the delete. The long press only opens the
                // dialog and returns true so the normal item click is not fired as well.
                new CommonDialog(DownLoadManage.this,
                        R.style.Course_Center_Theme_Dialog,
                        new CommonDialog.DialogCilckListener() {

                            @Override
                            public void onClick() {
                                downIDs.clear();
                                if (allCourses != null && allCourses.size() > 0
                                        && position <= allCourses.size()) {
                                    downedNum = 0;
                                    List<DownLoadCourseware> lists = allCourses
                                            .get(position).getLists();

                                    // Every courseware id in the course is collected so the
                                    // downloader removes them in one call after the database rows
                                    // are deleted.
                                    for (int j = 0; j < lists.size(); j++) {
                                        downIDs.add(lists.get(j)
                                                .getDownload_ID());
                                    }
                                    // 删除数据库中的课程信息
                                    UniApplication.getSqLiteHelper()
                                            .deleteCoursewares(
                                                    allCourses.get(position)
                                                            .getCourse_ID(), "2");
                                    // 删除下载的课程信息
                                    DownLoadAssist.getInstance().getVodDownLoader()
                                            .delete(downIDs);

                                    // Both lists are reread rather than edited in place, so the
                                    // adapter and the counts reflect what the database and
                                    // downloader now hold before code 3 redraws.
                                    allCourses = UniApplication.getSqLiteHelper()
                                            .getAllFinishedCourses();
                                    downloadList = DownLoadAssist.getInstance()
                                            .getVodDownLoader().getDownloadList();
                                    handler.sendEmptyMessage(3);
                                }
                            }
                        }, null, null, null, 0)
                        .show();
                return true;
            }
        });
    }

    /**
     * Decides the initial layout. If the downloader list is null or empty, only the no-download
     * layout shows. Otherwise the downloading section is filled from the first active entry and
     * the finished section from allCourses, and each section is hidden when its count is zero.
     */
    private void initData() {
        allCourses = UniApplication.getSqLiteHelper().getAllFinishedCourses();
        // 获取下载列表
        downloadList = DownLoadAssist.getInstance().getVodDownLoader()
                .getDownloadList();
        if (downloadList != null && downloadList.size() > 0) {
            // 如果有下载，显示出来
            ll_downing_manager.setVisibility(View.VISIBLE);
            v_down_line.setVisibility(View.VISIBLE);
            // Only the first entry with status 1 or -1 is shown; the loop breaks there and clears
            // isStop.
            for (int i = 0; i < downloadList.size(); i++) {
                // 找出下载中。将下载中显示
                if (downloadList.get(i).getnStatus() != 2
                        && (downloadList.get(i).getnStatus() == 1 || downloadList
                        .get(i).getnStatus() == -1)) {
                    vodDownLoadEntity = downloadList.get(i);
                    total = vodDownLoadEntity.getnLength();
                    int totalSize = (int) (total / 1024 / 1024);
                    tv_downing_subject.setText(vodDownLoadEntity.getVodSubject());
                    // Same megabyte calculation as handler code 1, but using the entry's own
                    // percentage, so 30 percent of 200 shows 60 of 200.
                    tv_space.setText(getResources().getString(
                            R.string.downing_space, vodDownLoadEntity.getnPercent()
                                    * totalSize / 100,
                            totalSize));
                    sb_downing_progress.setProgress(vodDownLoadEntity
                            .getnPercent());
                    isStop = false;
                    break;
                }
            }

            // 设置已完成课程与下载中课程数据
            for (int i = 0; i < allCourses.size(); i++) {
                // Sums the courseware counts of all finished courses; subtracting that from the
                // list size gives the active count, just as onDLFinished does.
                downedNum = downedNum + allCourses.get(i).getLists().size();
            }
            downingNum = downloadList.size() - downedNum;
            // With no active entry found, the section keeps its place but shows a paused label
            // instead of progress.
            if (isStop) {
                tv_downing_subject.setText("");
                sb_downing_progress.setProgress(0);
                tv_space.setVisibility(View.INVISIBLE);
            }
            if (isStop) {
                tv_down_size.setText("缓存暂停 ");
            } else {
                tv_down_size.setText(getResources()
                        .getString(R.string.downing_size, downingNum));
            }
            // With no finished courses, the filler view takes the list's place and the edit button
            // is hidden because there is nothing to edit.
            if (tv_down_finished == null || allCourses.size() == 0) {
                v_fill_space.setVisibility(View.VISIBLE);
                ll_down_finished.setVisibility(View.GONE);
                button_TitleBar_Operation.setVisibility(View.GONE);
            } else {
                tv_down_finished.setText(getResources().getString(
                        R.string.downing_finished, allCourses.size()));
            }
            // Runs after the finished-section checks, so when nothing is active the filler is
            // hidden again along with the downloading section.
            if (downingNum <= 0) {
                v_fill_space.setVisibility(View.GONE);
                ll_downing_manager.setVisibility(View.GONE);
                v_down_line.setVisibility(View.GONE);
            }

        } else {
            // 如果无下载，显示无下载布局
            v_down_line.setVisibility(View.GONE);
            ll_downing_manager.setVisibility(View.GONE);
            ll_down_finished.setVisibility(View.GONE);
            button_TitleBar_Operation.setVisibility(View.GONE);
            ll_down_no.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Finds every view, sets the title texts, registers this activity with DownLoadAssist as the
     * download listener and wires the click handlers. The storage label shows used space as total
     * minus free, with each value formatted by Formatter.formatFileSize; handler code 3 repeats
     * this after deletions.
     */
    private void initView() {
        ll_downing_manager = (LinearLayout) findViewById(R.id.ll_downing_manager);
        ImageButton button_TitleBar_Back = (ImageButton) findViewById(R.id.button_TitleBar_Back);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_TitleBar);
        TextView textView_TitleBar_Info = (TextView) findViewById(R.id.textView_TitleBar_Info);
        button_TitleBar_Operation = (Button) findViewById(R.id.button_TitleBar_Operation);
        bt_down_delete = (Button) findViewById(R.id.bt_down_delete);
        fl_edit = (FrameLayout) findViewById(R.id.fl_edit);
        tv_cancel_select = (TextView) findViewById(R.id.tv_cancel_select);
        img_select_all = (ImageView) findViewById(R.id.img_select_all);
        fl_unedit = (FrameLayout) findViewById(R.id.fl_unedit);
        tv_down_size = (TextView) findViewById(R.id.tv_down_size);
        sb_downing_progress = (SeekBar) findViewById(R.id.sb_downing_progress);
        tv_downing_subject = (TextView) findViewById(R.id.tv_downing_subject);
        tv_down_finished = (TextView) findViewById(R.id.tv_down_finished);
        tv_downmanager_space = (TextView) findViewById(R.id.tv_downmanager_space);
        ll_down_finished = (LinearLayout) findViewById(R.id.ll_down_finished);
        ll_down_no = (LinearLayout) findViewById(R.id.ll_down_no);
        lv_downloaded = (ListView) findViewById(R.id.lv_downloaded);
        v_fill_space = findViewById(R.id.v_fill_space);
        v_down_line = findViewById(R.id.v_down_line);
        tv_space = (TextView) findViewById(R.id.tv_space);
        button_TitleBar_Operation.setText("编辑");
        textView_TitleBar_Info.setText("缓存");
        // Resource id 0 removes the button's background.
        button_TitleBar_Operation
                .setBackgroundResource(0);
        // 设置下载监听
        DownLoadAssist.getInstance().setmDLVodListener(this);

        button_TitleBar_Operation.setOnClickListener(this);
        button_TitleBar_Back.setOnClickListener(this);
        ll_downing_manager.setOnClickListener(this);
        bt_down_delete.setOnClickListener(this);
        fl_edit.setOnClickListener(this);

        // 设置空间使用情况
        tv_downmanager_space
                .setText(getResources().getString(
                        R.string.record_down_memory_size,
                        Formatter.formatFileSize(DownLoadManage.this,
                                FileUtil.getTotalDiskSpace()
                                        - FileUtil.getFreeDiskSpace()),
                        Formatter.formatFileSize(DownLoadManage.this,
                                FileUtil.getFreeDiskSpace())));
    }

    /**
     * One switch for every registered view. The title button toggles edit mode, and the select-all
     * bar sets every course's select flag according to isALL. The delete button asks before
     * deleting the selected courses, and the downloading section opens DownloadingManager.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_TitleBar_Back:
                DownLoadManage.this.finish();
                break;
            case R.id.button_TitleBar_Operation:
                // The select-all label is reset both on entering and on leaving edit mode, so a
                // new edit session starts unselected.
                tv_cancel_select.setText("全选");
                img_select_all.setImageResource(R.drawable.img_down_unselect);
                if (!isEdit) {
                    button_TitleBar_Operation.setText("取消");
                    fl_edit.setVisibility(View.VISIBLE);
                    fl_unedit.setVisibility(View.GONE);
                    bt_down_delete.setVisibility(View.VISIBLE);
                    tv_downmanager_space.setVisibility(View.GONE);
                    isEdit = true;
                } else {
                    tv_downmanager_space.setVisibility(View.VISIBLE);
                    button_TitleBar_Operation.setText("编辑");
                    isEdit = false;
                    fl_unedit.setVisibility(View.VISIBLE);
                    // Leaving edit mode clears every selection so it does not carry into the next
                    // session.
                    for (int i = 0; i < allCourses.size(); i++) {
                        // 设置没有选中
                        allCourses.get(i).setSelect(false);
                    }
                    img_select_all.setImageResource(R.drawable.img_down_unselect);
                    fl_edit.setVisibility(View.GONE);
                    bt_down_delete.setVisibility(View.GONE);
                    isALL = true;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.fl_edit:
                // isALL decides the direction: true selects all and flips to false, false clears
                // all and flips back to true.
                if (isALL) {
                    for (int i = 0; i < allCourses.size(); i++) {
                        allCourses.get(i).setSelect(true);
                    }
                    tv_cancel_select.setText("取消全选");
                    img_select_all.setImageResource(R.drawable.img_down_select);
                    isALL = false;
                } else {
                    for (int i = 0; i < allCourses.size(); i++) {
                        allCourses.get(i).setSelect(false);
                    }
                    tv_cancel_select.setText("全选");
                    img_select_all.setImageResource(R.drawable.img_down_unselect);
                    isALL = true;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.bt_down_delete:
                // Looks only for the first selected course, opens one confirmation dialog and
                // breaks. With nothing selected no dialog appears, and the dialog callback itself
                // deletes every selected course.
                for (int i = 0; i < allCourses.size(); i++) {
                    if (allCourses.get(i).isSelect()) {
                        new CommonDialog(this,
                                R.style.Course_Center_Theme_Dialog,
                                new CommonDialog.DialogCilckListener() {

                                    @Override
                                    public void onClick() {
                                        downIDs.clear();
                                        // 删除所选课程
                                        downedNum = 0;
                                        // Each selected course adds all its courseware ids and has
                                        // its database rows removed at once; the downloader delete
                                        // then runs once with the full id list.
                                        for (int i = 0; i < allCourses.size(); i++) {
                                            if (allCourses.get(i).isSelect()) {
                                                List<DownLoadCourseware> lists = allCourses
                                                        .get(i).getLists();
                                                for (int j = 0; j < lists
                                                        .size(); j++) {
                                                    downIDs.add(lists.get(j)
                                                            .getDownload_ID());
                                                }
                                                // 删除数据库中的课程信息
                                                UniApplication
                                                        .getSqLiteHelper()
                                                        .deleteCoursewares(
                                                                allCourses
                                                                        .get(i)
                                                                        .getCourse_ID(),
                                                                "2");
                                            }
                                        }

                                        // 删除下载的课程信息
                                        DownLoadAssist.getInstance().getVodDownLoader()
                                                .delete(downIDs);

                                        // 重新获取数据
                                        allCourses = UniApplication
                                                .getSqLiteHelper()
                                                .getAllFinishedCourses();
                                        // Reloaded the same way as in the long-press path, then
                                        // code 3 updates the counts, the storage text and the
                                        // empty state.
                                        downloadList = DownLoadAssist
                                                .getInstance()
                                                .getVodDownLoader()
                                                .getDownloadList();
                                        handler.sendEmptyMessage(3);
                                    }
                                }, null, null, null,
                                0).show();
                        break;
                    }
                }
                break;
            case R.id.ll_downing_manager:
                Intent downingIntent = new Intent(
                        DownLoadManage.this,
                        DownloadingManager.class);
                startActivity(downingIntent);
                // Like the course screen, the downloading manager replaces this activity instead
                // of stacking on top of it.
                DownLoadManage.this.finish();
                break;

        }
    }

    /**
     * Called by the downloader with a percentage, which is forwarded as arg1 of code 1 so the bar
     * and the space text update on the handler's thread.
     */
    @Override
    public void onDLProgress(String downID, int progress) {
        Message msg = new Message();
        msg.arg1 = progress;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onDLNotification(int event) {

    }

    /**
     * Recounts from fresh data instead of adjusting the counters. For example, a list of 6 with
     * finished courseware counts of 4 and 1 leaves 1 active. Code 2 then shows the finished
     * section and hides the downloading one if nothing is active.
     */
    @Override
    public void onDLFinished(String downID) {
        downingNum = 0;
        downedNum = 0;
        downloadList = DownLoadAssist.getInstance().getVodDownLoader()
                .getDownloadList();
        allCourses = UniApplication.getSqLiteHelper().getAllFinishedCourses();
        for (int i = 0; i < allCourses.size(); i++) {
            downedNum = downedNum + allCourses.get(i).getLists().size();
        }
        downingNum = downloadList.size() - downedNum;
        handler.sendEmptyMessage(2);
    }

    /**
     * Counts entries whose status is not 2 as active and picks the entry whose download id equals
     * downID as the one to show. It then stores that entry's length in total and sends code 0.
     * Nothing is sent when the list is null or empty.
     */
    @Override
    public void onDLPrepare(String downID) {
        downingNum = 0;
        downloadList = DownLoadAssist.getInstance().getVodDownLoader()
                .getDownloadList();
        if (downloadList != null && downloadList.size() > 0) {
            for (int i = 0; i < downloadList.size(); i++) {
                if (downloadList.get(i).getnStatus() != 2) {
                    downingNum++;
                }
                if (downID.equals(downloadList.get(i).getDownLoadId())) {
                    vodDownLoadEntity = downloadList.get(i);
                }
            }

            total = vodDownLoadEntity.getnLength();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * In edit mode the back key leaves edit mode and clears selections, as the title button's
     * cancel branch does, instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (isEdit) {
            button_TitleBar_Operation.setText("编辑");
            isEdit = false;
            tv_downmanager_space.setVisibility(View.VISIBLE);
            fl_unedit.setVisibility(View.VISIBLE);
            for (int i = 0; i < allCourses.size(); i++) {
                // 设置没有选中
                allCourses.get(i).setSelect(false);
            }
            img_select_all.setImageResource(R.drawable.img_down_unselect);
            fl_edit.setVisibility(View.GONE);
            bt_down_delete.setVisibility(View.GONE);
            isALL = true;
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Ends the page tracking begun in onCreate.
     */
    @Override
    protected void onDestroy() {
        UmengTools.onPageEnd(this.getClass().getSimpleName());
        super.onDestroy();
    }

    /**
     * Page name for MobclickAgent tracking in onResume and onPause.
     */
    private static final String TAG = "DownLoadManage";

    /**
     * Page and session tracking come in pairs: onPageStart and onResume here, onPageEnd and
     * onPause in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

}
