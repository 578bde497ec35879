/*
 * Shows the activity center: a list of activities fetched from the network, where tapping an entry
 * starts either the estimated-score flow or the super-league flow. initData shows a loading panel
 * and, one second later, asks NetTaskManagement for the list through callbackGetActivityList. The
 * callbacks repost their results to m_handlerActivity. That handler rebuilds m_arrDetailArray,
 * which is the list the ActivityAdapter reads, and hides the panel or shows an error and closes
 * the screen. Tapping an entry whose id is 8 fetches the estimate list and opens ProcisionGu; id
 * 10 goes through gotoSupperList. Every resume after the first fetches the list again.
 */
package com.solnevik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.ActivityInfo;
import cn.solnevik.bean.EstScoreInfo;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.solnevik.activity.adapter.ActivityAdapter;
import com.solnevik.bean.FirstLogin;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.ProcisionGu;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.SupperList;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动中心
 */
public class ActivityListActivity extends BasicActivity {

    /**
     * Matched against each row's parsed "id" value: hex 0x08 is 8 and 0x0A is 10, so a row whose
     * id string is "10" matches NUMBER_SUPERLEAGUE.
     */
    public static final int NUMBER_ESTSCORE = 0X08;                 // 估分
    public static final int NUMBER_SUPERLEAGUE = 0X0A;            // 超级联考

    private TextView tv_activity_list_item;

    /**
     * The adapter holds this same list object, so updateAdapterData clears and refills it in place
     * rather than replacing it. Each map stores the string keys title, status, id, auditionTime,
     * url and auditionStatus.
     */
    private List<Map<String, String>> m_arrDetailArray =
            new ArrayList<Map<String, String>>();               // 活动信息数组
    private ActivityAdapter m_adapter;                            // 活动列表适配器

    private RelativeLayout relayoutProgress;
    private TextView tvDateLoading;
    private ProgressBar progressDaily;
    private TextView tvNetWorkErr;
    private Button btnTryAgain;
    /**
     * Stays false until the first onResume has run, so the resume that directly follows onCreate
     * does not start a second fetch.
     */
    private boolean iscrate;

    @SuppressLint("HandlerLeak")
    private Handler m_handlerActivity = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!ActivityListActivity.this.isFinishing()) {
                switch (msg.what) {
                    case 51201:         // 活动拉取成功
                        // Unchecked cast of whatever object the list task delivered;
                        // updateAdapterData accepts null.
                        updateAdapterData((SparseArray<Object>) msg.obj);
                        break;
                    case 51202:
                        // obj is the inverted flag from setFinished; any non-Boolean value is
                        // treated as false, which hides the panel.
                        if (msg.obj instanceof Boolean) {
                            initProgress((Boolean) msg.obj);
                        } else {
                            initProgress(false);
                        }
                        break;
                    case 51203:       // 估分拉取
                        // Closes the dialog opened by getEstStatus before the result screen
                        // starts.
                        if (m_prodialog != null) {
                            m_prodialog.dismiss();
                            m_prodialog = null;
                        }
                        gotoEstList(msg);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private ICallBack callbackGetActivityList = new ICallBack() {

        @Override
        public void setProgress(int rate) {

        }

        @Override
        public void setData(Message msg) {
            // Repackages the result under code 51201 so the list is rebuilt on the handler's
            // thread.
            final Message data = new Message();
            data.what = 51201;
            data.obj = msg.obj;
            m_handlerActivity.sendMessage(data);
        }

        @Override
        public void setError(String errorinfo) {
            // Errors go to the inherited m_handler under code 15678723, with the text under
            // "errorinfo"; the progress panel here only changes through setFinished.
            final Message msg = m_handler.obtainMessage(15678723);
            Bundle bundle = new Bundle();
            bundle.putString("errorinfo", errorinfo);
            msg.setData(bundle);
            m_handler.sendMessage(msg);
        }

        @Override
        public void setFinished(boolean flag) {
            final Message msg = new Message();
            msg.what = 51202;
            // The flag is inverted. For example, flag true becomes obj false, and
            // initProgress(false) hides the panel; flag false shows a service error and closes the
            // screen.
            msg.obj = !flag;
            m_handlerActivity.sendMessage(msg);
        }

        @Override
        public void setParams(Bundle bundle) {

        }
    };

    private ICallBack callbackEstScore = new ICallBack() {

        @Override
        public void setProgress(int rate) {

        }

        @Override
        public void setData(Message msg) {
            // The Message is only borrowed from m_handler's pool. It is delivered through
            // m_handlerActivity with what set to 51203.
            final Message data = m_handler.obtainMessage(51203);
            data.obj = msg.obj;
            m_handlerActivity.sendMessage(data);
        }

        @Override
        public void setError(String errorinfo) {
            final Message msg = m_handler.obtainMessage(15678723);
            Bundle bundle = new Bundle();
            bundle.putString("errorinfo", errorinfo);
            msg.setData(bundle);
            m_handler.sendMessage(msg);
        }

        @Override
        public void setFinished(boolean flag) {

        }

        @Override
        public void setParams(Bundle bundle) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activitycenter);
        setUmengStatistic(this.getClass().getSimpleName());
        initTitleBar(0l, false, getResources().getString(
                R.string.solnevik_titlebar_activitycenter));
        // Reset so that the onResume following this onCreate skips its own fetch.
        iscrate = false;
        tv_activity_list_item = (TextView) findViewById(R.id.tv_activity_list_item);
        initData();
        // If the layout lacks the list view, no adapter is created and updateAdapterData skips
        // notifyDataSetChanged.
        initList();
    }

    private void initList() {
        ListView list = (ListView) findViewById(R.id.listview_Activity);
        if (list != null) {

            m_adapter = new ActivityAdapter(this, m_arrDetailArray);
            list.setAdapter(m_adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (m_arrDetailArray != null
                            && m_arrDetailArray.get(position) != null) {
                        // Integer.valueOf parses the "id" string and is unboxed for the
                        // comparison; a non-numeric id throws NumberFormatException. Rows with any
                        // other id do nothing when tapped.
                        if (Integer.valueOf(m_arrDetailArray.get(position).get("id")) == NUMBER_ESTSCORE) {     // 估分
                            getEstStatus();
                        } else if (Integer.valueOf(m_arrDetailArray.get(position).get("id")) == NUMBER_SUPERLEAGUE) {  // 超级联考
                            gotoSupperList(m_arrDetailArray.get(position).get(
                                            "auditionTime"),
                                    m_arrDetailArray.get(position).get(
                                            "auditionStatus"),
                                    m_arrDetailArray.get(position).get("url"),
                                    m_arrDetailArray.get(position).get("status"));
                        }
                    }
                }
            });
        }

    }

    private void initData() {
        prepareForProgress();
        // The request is sent 1000 ms after the loading panel is shown; the result arrives through
        // callbackGetActivityList.
        m_handlerActivity.postDelayed(new Runnable() {

            @Override
            public void run() {
                NetTaskManagement.getInstance(getApplicationContext()).ActivityList(callbackGetActivityList);

            }
        }, 1000);
    }

    private void gotoEstList(Message msg) {
        // Assumes callbackEstScore delivered an ArrayList of EstScoreInfo; it is passed to
        // ProcisionGu under the key "list".
        ArrayList<EstScoreInfo> arrEst = (ArrayList<EstScoreInfo>) msg.obj;
        Intent intent = new Intent(ActivityListActivity.this,
                ProcisionGu.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", arrEst);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void gotoSupperList(String auditionTime, String auditionStatus,
                                String url, String status) {
        // The non-short-circuit | evaluates both sides. SupperList opens when the first-league
        // flag is set or auditionStatus is "-1"; for example, "-1" opens it whatever the flag is.
        if (FirstLogin.getInstance(getApplicationContext()).getFirstSupper() | "-1".equals(auditionStatus)) {
            Intent intent = new Intent(ActivityListActivity.this,
                    SupperList.class);
            intent.putExtra("auditionTime", auditionTime);
            intent.putExtra("status", status);
            intent.putExtra("auditionStatus", auditionStatus);
            // The url extra is skipped only for an empty string; a null url is still put.
            if (!"".equals(url))
                intent.putExtra("url", url);
            startActivity(intent);
        } else {
            // Otherwise only audition statuses "0" and "-2" act. With status "1" or "3" a toast is
            // shown; any other status opens SuperLeagueAuditionActivity. Any other auditionStatus
            // does nothing.
            if ("0".equals(auditionStatus) | "-2".equals(auditionStatus)) {
                if ("1".equals(status) | "3".equals(status)) {
                    Toast.makeText(this, "加载网页", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(ActivityListActivity.this, SuperLeagueAuditionActivity.class));
                }
            }
        }

    }

    private void getEstStatus() {
        // Stored in the inherited m_prodialog, which the 51203 branch dismisses before navigating.
        m_prodialog = new SimProgressDialog(this,
                getResources().getString(R.string.solnevik_activity_accessing));
        m_prodialog.show();
        m_handlerActivity.postDelayed(new Runnable() {

            @Override
            public void run() {
                NetTaskManagement.getInstance(getApplicationContext()).EstList(callbackEstScore);
            }
        }, 1000);
    }

    private void updateAdapterData(SparseArray<Object> arrInfo) {
        // The list is cleared even when arrInfo is null, and the adapter is told either way.
        m_arrDetailArray.clear();
        if (arrInfo != null) {
            // Iterates by index with keyAt, so rows follow the SparseArray's ascending key order;
            // null entries are skipped.
            for (int i = 0; i < arrInfo.size(); i++) {
                Map<String, String> mapActivity = new HashMap<String, String>();
                ActivityInfo info = (ActivityInfo) arrInfo.get(arrInfo
                        .keyAt(i));
                if (info != null) {
                    mapActivity.put("title", info.getTitle());
                    // Numbers are stored as strings because the adapter and the click handler read
                    // a Map of strings; "id" is parsed back in onItemClick.
                    mapActivity.put("status",
                            String.valueOf(info.getStatus()));
                    mapActivity.put("id", String.valueOf(info.getId()));
                    mapActivity.put("auditionTime", info.getAuditionTime());
                    mapActivity.put("url", info.getUrl());
                    mapActivity.put("auditionStatus",
                            String.valueOf(info.getAuditionStatus()));
                    m_arrDetailArray.add(mapActivity);
                }
            }
        }
        if (m_adapter != null) {
            m_adapter.notifyDataSetChanged();
        }
        // Shown after every update, including an empty result.
        tv_activity_list_item.setVisibility(View.VISIBLE);

    }

    private void prepareForProgress() {
        // Views are looked up again on each call. The panel then shows the spinner and loading
        // text and hides the error text and retry button.
        tvDateLoading = (TextView) findViewById(R.id.tv_activity_data_loading);
        progressDaily = (ProgressBar) findViewById(R.id.progress_activity);
        tvNetWorkErr = (TextView) findViewById(R.id.tv_activity_network_err);
        btnTryAgain = (Button) findViewById(R.id.btn_activity_onclick_try_again);
        relayoutProgress = (RelativeLayout) findViewById(R.id.relayout_progress);

        relayoutProgress.setVisibility(View.VISIBLE);

        if (relayoutProgress != null && tvNetWorkErr != null
                && btnTryAgain != null && progressDaily != null
                && tvDateLoading != null) {
            relayoutProgress.setVisibility(View.VISIBLE);
            tvNetWorkErr.setVisibility(View.GONE);
            btnTryAgain.setVisibility(View.GONE);

            progressDaily.setVisibility(View.VISIBLE);
            tvDateLoading.setVisibility(View.VISIBLE);

        }
    }

    private void initProgress(boolean boolProgress) {

        // true means the list task finished unsuccessfully (see setFinished).
        if (boolProgress) {
            CommonMethod.toastServiceErr(this);
            // The screen closes 2000 ms after the error toast.
            m_handlerActivity.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityListActivity.this.finish();
                }
            }, 2000);
            if (relayoutProgress != null && tvNetWorkErr != null
                    && btnTryAgain != null && progressDaily != null
                    && tvDateLoading != null) {
                relayoutProgress.setVisibility(View.VISIBLE);
                // Color 0 makes the panel background transparent while all of its children are
                // hidden.
                relayoutProgress.setBackgroundColor(0);
                tvNetWorkErr.setVisibility(View.GONE);
                btnTryAgain.setVisibility(View.GONE);

                progressDaily.setVisibility(View.GONE);
                tvDateLoading.setVisibility(View.GONE);

            }
        } else {
            if (relayoutProgress != null && tvNetWorkErr != null
                    && btnTryAgain != null && progressDaily != null
                    && tvDateLoading != null) {
                relayoutProgress.setVisibility(View.GONE);
                tvNetWorkErr.setVisibility(View.GONE);
                btnTryAgain.setVisibility(View.GONE);

                progressDaily.setVisibility(View.GONE);
                tvDateLoading.setVisibility(View.GONE);

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume after the first shows the loading panel again and refetches; the rows are
        // replaced when the 51201 result arrives.
        if(iscrate){
            initData();
        }
        iscrate=true;
    }
}
