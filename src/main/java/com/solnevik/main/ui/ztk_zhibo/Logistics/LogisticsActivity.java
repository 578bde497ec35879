/*
 * Shows the signed-in user's logistics items in a list and opens a detail screen for a tapped
 * item. onCreate builds the image options and an adapter over mLogisticsList, and calls initViews
 * to read the username and show a progress dialog. It then asks NetTaskManagement for the data,
 * with callbackCourseLive as the receiver. The callback passes results to mHandler, which appends
 * to the shared list and refreshes the adapter, and passes errors to m_handler, which shows a
 * toast. setFinished dismisses the dialog and sets isLivePulling, which controls whether item taps
 * do anything.
 */
package com.solnevik.main.ui.ztk_zhibo.Logistics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.LogisticsInfo;
import cn.solnevik.bean.LogisticsInfoItem;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.general.basis.Utility;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.widgets.SimProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LogisticsActivity extends FragmentActivity {
    private final static String TAG = "LogisticsActivity";

    private RelativeLayout layout_TitleBar;
    private TextView textView_TitleBar_Info;
    private ImageButton button_TitleBar_Back;
    private Button button_TitleBar_Operation;
    protected DisplayImageOptions options;
    private ListView rListView; // 数据列表
    private TextView tv_logistics_no;
    private ImageView iv_logistics_no;
    private LogisticsAdapter adapter;
    /**
     * The adapter holds this same list instance, so items the handler appends show up after
     * notifyDataSetChanged without setting a new adapter.
     */
    private ArrayList<LogisticsInfoItem> mLogisticsList = new ArrayList<>();

    private SimProgressDialog m_progress;
    private String username;
    /**
     * Stays false until the callback's setFinished passes true, and item taps are ignored while it
     * is false.
     */
    private boolean  isLivePulling;
    private String expressCorp;
    private String expressNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);

        // The loading drawable is used while loading, for an empty URI and on failure; RGB_565
        // uses 2 bytes per pixel instead of 4, and a RoundedBitmapDisplayer with radius 0 draws
        // square corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();

        rListView = (ListView)findViewById(R.id.refreshlistview);
        tv_logistics_no = findViewById(R.id.tv_logistics_no);
        iv_logistics_no = findViewById(R.id.iv_logistics_no);

        // The default display's width and height in pixels are passed to the adapter's
        // constructor.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 设置适配器
        adapter = new LogisticsAdapter(LogisticsActivity.this, options, mLogisticsList,
                dm.widthPixels, dm.heightPixels);

        rListView.setAdapter(adapter);
        rListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before the request reports finished with true are dropped.
                if (isLivePulling){

                    try {
                        Intent intent = new Intent(LogisticsActivity.this, LogisticsDetailActivity.class);
                        // The position indexes the list the adapter draws from, so row N maps to
                        // mLogisticsList.get(N).
                        LogisticsInfoItem logisticsInfoItem = mLogisticsList.get(position);
                        // These extra keys must match the ones LogisticsDetailActivity reads from
                        // its intent.
                        intent.putExtra("ExpressCorp",logisticsInfoItem.getExpressCorp());

                        intent.putExtra("ExpressNo",logisticsInfoItem.getExpressNo());

                        startActivity(intent);
                    }catch (Exception e){


                    }
                }
            }
        });

        // This has to run before the request below, because it assigns username, which is the
        // argument to GetLogistics.
        initViews();

        // The response arrives through callbackCourseLive; the progress dialog shown in initViews
        // stays up until setFinished.
        NetTaskManagement.getInstance(getApplicationContext())
                .GetLogistics(callbackCourseLive, username);

    }

    private void initViews() {
        layout_TitleBar = (RelativeLayout)findViewById(R.id.layout_TitleBar);
        button_TitleBar_Back = (ImageButton)findViewById(R.id.button_TitleBar_Back);
        textView_TitleBar_Info = (TextView)findViewById(R.id.textView_TitleBar_Info);
        button_TitleBar_Operation = (Button)findViewById(R.id.button_TitleBar_Operation);

        textView_TitleBar_Info.setText("物流信息");
        button_TitleBar_Operation.setVisibility(View.GONE);

        // Read here so that onCreate can pass it to the network request right after this method
        // returns.
        username = SpUtils.getUname();


        m_progress  = new SimProgressDialog(this,getResources().getString(R.string.solnevik_course_center_progress));

        button_TitleBar_Back.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        m_progress.show();

    }

    /**
     * Handles error messages that setError posts. The isFinishing check skips the toast once the
     * activity is closing, and an unusable errorinfo string is replaced by a generic unknown-error
     * message.
     */
    @SuppressLint("HandlerLeak")
    protected Handler m_handler = new Handler(){
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg){
            if(!isFinishing()){
                switch(msg.what){
                    case 15678723:
                        if(!Utility.isAvailable(msg.getData().getString("errorinfo")))
                            Toast.makeText(LogisticsActivity.this, "出现未知错误", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(LogisticsActivity.this, msg.getData().getString("errorinfo"), Toast.LENGTH_SHORT).show();
                        break;                    }
            }
        }
    };

    /**
     * Handles the success message. It appends every item before it checks the code, and when the
     * code is -1 it hides the list and shows the empty-state text and image instead.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
                case 54273:
                    LogisticsInfo courseLive = (LogisticsInfo)msg.obj;

                    ArrayList<LogisticsInfoItem> lists = courseLive.getData();
                    mLogisticsList.addAll(lists);
                    adapter.notifyDataSetChanged();
                    int code = courseLive.getCode();

                    Log.e("codecode", code+"");

                    if (code==-1){

                        tv_logistics_no.setVisibility(View.VISIBLE);
                        iv_logistics_no.setVisibility(View.VISIBLE);
                        rListView.setVisibility(View.GONE);

                    }

                    break;
            }
        }
    };

    //网络信息回调函数
    private ICallBack callbackCourseLive = new ICallBack() {

        @Override
        public void setProgress(int rate) {}

        @Override
        public void setParams(Bundle bundle) {}

        // Wraps the LogisticsInfo in a message with the code mHandler switches on, so the list and
        // the adapter are changed only inside mHandler's handleMessage.
        @Override
        public void setData(Message data) {
            try{
                LogisticsInfo courseLive = (LogisticsInfo)data.obj;
                Message msg = mHandler.obtainMessage();
                msg.what = 54273;
                msg.obj = courseLive;
                mHandler.sendMessage(msg);
            }catch (Exception e){

            }
        }

        @Override
        public void setError(String info) {
            // The error text goes under the "errorinfo" key, which m_handler reads back.
            Message msg = m_handler.obtainMessage(15678723);
            Bundle b = new Bundle();
            b.putString("errorinfo", info);
            msg.setData(b);
            m_handler.sendMessage(msg);
        }

        @Override
        public void setFinished(boolean isover) {

            if (m_progress != null) {
                m_progress.dismiss();
            }
            m_progress = null;
            isLivePulling = isover;

        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // 统计页面
        MobclickAgent.onPageStart("LogisticsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPageEnd("LogisticsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen before the request finishes, when the dialog is still showing.
        if (m_progress != null) {
            m_progress.dismiss();
            m_progress = null;
        }
        super.onDestroy();
    }

}
