/*
 * Builds the user's "me" screen: initFragmentView looks up every row, makes this fragment their
 * single click listener, and starts a request for the unread activity count that shows or hides a
 * red dot. onClick dispatches by view id to one of three kinds of action: opening another screen,
 * toggling a local switch, or starting the logout or customer-service flow. Profile text comes
 * from SpUtils preferences. Three request codes passed to startActivityForResult decide which part
 * of the screen onActivityResult refreshes. Both network requests go into one
 * CompositeSubscription that onDestroy unsubscribes.
 */
package com.solnevik.main.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydaren.fragment.BaseFragment;
import com.sydaren.utils.ActivityUtils;
import com.sydaren.utils.NetUtils;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.activity.ActivityListActivity;
import com.solnevik.main.ui.AboutActivity;
import com.solnevik.main.ui.AnswerRecordActivity;
import com.solnevik.main.ui.LoginActivity;
import com.solnevik.main.ui.business.me.ExamTargetAreaActivity;
import com.solnevik.main.ui.me.bean.LogoutBean;
import com.solnevik.main.ui.me.bean.UnReadActCountBean;
import com.solnevik.main.ui.me.util.AppUtils;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.view.CustomDialog;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.RxUtils;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.ztk_zhibo.Logistics.LogisticsActivity;
import com.solnevik.main.ui.ztk_zhibo.lessonvideo.DownLoadManage;
import com.solnevik.main.ui.ztk_zhibo.zhibo.DissLessionActivity;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MeFragment";

    private RelativeLayout rl_account_info;
    private TextView tv_title_titlebar;
    private ImageView image123;
    private TextView textview_number;
    private RelativeLayout rl_target_test;
    private RelativeLayout rl_scan;
    private RelativeLayout rl_record;
    private RelativeLayout rl_err;
    private RelativeLayout rl_collection;
    private TextView textview_target_test;
    /**
     * liveFlag starts false and each tap on rl_live flips it and swaps image_live's icon; it lives
     * only in this field, so a new fragment instance starts at false again.
     */
    private boolean liveFlag=false;
    private ImageView image_live;
    private ImageView image_download;
    /**
     * downloadFlag starts true and each tap on rl_download flips it and swaps image_download's
     * icon; like liveFlag it is kept only in memory.
     */
    private boolean downloadFlag=true;
    private RelativeLayout rl_live;
    private RelativeLayout rl_download;
    private RelativeLayout rl_management;
    private RelativeLayout rl_logistics;
    private RelativeLayout rl_about;
    private RelativeLayout rl_action_center;
    private RelativeLayout rl_red_circle;
    private RelativeLayout rl_feedback;
    private RelativeLayout rl_service;
    private TextView text_exit;
    /**
     * Holds the logout and unread-count subscriptions so onDestroy can cancel both at once.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Progress dialog of the logout flow, kept in a field so the subscriber callbacks can dismiss
     * it.
     */
    private CustomDialog customDialog;

    private RelativeLayout rl_dissLession;


    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void afterViewCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initFragmentView(View rootView) {
        // initView must run first, because setListener and loadData dereference the views it
        // assigns, and loadData adds to the composite it prepares.
        initView(rootView);
        setListener();
        loadData();
    }

    private void setListener() {
        //设置监听
        rl_account_info.setOnClickListener(this);
        rl_target_test.setOnClickListener(this);
        rl_scan.setOnClickListener(this);
        rl_record.setOnClickListener(this);
        rl_err.setOnClickListener(this);
        rl_collection.setOnClickListener(this);
        rl_live.setOnClickListener(this);
        rl_download.setOnClickListener(this);
        rl_management.setOnClickListener(this);
        rl_logistics.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_action_center.setOnClickListener(this);
        rl_service.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        text_exit.setOnClickListener(this);
        rl_dissLession.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked row; an id with no case is ignored.
        int id = view.getId();
        switch (id) {
            case R.id.rl_account_info:
                //账户信息
                Intent accountIntent = new Intent(_mActivity, AccountInfoActivity.class);
                // Request code 119 makes onActivityResult refresh the nickname and avatar when
                // this screen returns.
                startActivityForResult(accountIntent, 119);
                break;
            case R.id.rl_target_test:
                //目标考试
                Intent targetIntent = new Intent(_mActivity, ExamTargetAreaActivity.class);
                // Request code 120 makes onActivityResult re-read the area name into
                // textview_target_test.
                startActivityForResult(targetIntent, 120);
                break;
            case R.id.rl_scan:
                //扫一扫
                CommonUtils.showToast("敬请期待");
                break;
            case R.id.rl_record:
                //做题记录
                startActivity(new Intent(_mActivity, AnswerRecordActivity.class));
                break;
            case R.id.rl_err:
                //错题强化
                startActivity(new Intent(_mActivity, AnswerRecordActivity.class));
                break;
            case R.id.rl_collection:
                //收藏
                startActivity(new Intent(_mActivity, AnswerRecordActivity.class));
                break;
            case R.id.rl_live:
                //直播提醒点击
                if (liveFlag) {
                    liveFlag = false;
                    image_live.setBackgroundResource(R.mipmap.open_icon);
                    CommonUtils.showToast("开启直播提醒");
                } else {
                    liveFlag = true;
                    image_live.setBackgroundResource(R.mipmap.close_icon);
                    CommonUtils.showToast("关闭直播提醒");
                }
                break;
            case R.id.rl_download:
                //下载缓存
                if (!downloadFlag) {
                    downloadFlag = true;
                    image_download.setBackgroundResource(R.mipmap.close_icon);
                    CommonUtils.showToast("关闭2G/3G/4G环境缓存");
                } else {
                    downloadFlag = false;
                    image_download.setBackgroundResource(R.mipmap.open_icon);
                    CommonUtils.showToast("开启2G/3G/4G环境缓存");
                }
                break;
            case R.id.rl_management:
                //缓存管理
                startActivity(new Intent(getActivity(), DownLoadManage.class));
                break;
            case R.id.rl_dissLession:
                //点评
                startActivity(new Intent(getActivity(), DissLessionActivity.class));
                break;
            case R.id.rl_logistics:
                //物流跟踪
                Intent intent = new Intent(getActivity(), LogisticsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_about:
                //关于我们
                startActivity(new Intent(_mActivity, AboutActivity.class));
                break;
            case R.id.rl_action_center:
                //活动中心
                Intent actionIntent = new Intent(_mActivity, ActivityListActivity.class);
                // Request code 110 makes onActivityResult hide the red dot when the activity list
                // returns.
                startActivityForResult(actionIntent, 110);
                break;
            case R.id.rl_service:
                //客户服务
                showSercive();
                break;
            case R.id.rl_feedback:
                //我的意见
                FeedbackActivity.newInstance(_mActivity);
                break;
            case R.id.text_exit:
                //退出登录
                userExitAccount();
                break;
        }
    }

    /**
     * Shows a progress dialog, then asks the server to log out. The request runs on the io
     * scheduler and its callbacks on the main thread, so they can touch the dialog and toasts
     * directly.
     */
    private void userExitAccount() {
        customDialog = new CustomDialog(_mActivity, R.layout.dialog_feedback_commit);
        TextView tv_notify = (TextView) customDialog.mContentView.findViewById(R.id.tv_notify_message);
        tv_notify.setText("账户退出中...");
        customDialog.show();
        // The dialog is already showing, so the offline branch has to dismiss it before returning
        // without a request.
        if (!NetUtils.isNetworkConnected()) {
            customDialog.dismiss();
            CommonUtils.showToast("无网络，请检查网络连接");
            return;
        }

        Subscription exitSubscription = DataController.getInstance().userExit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LogoutBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        customDialog.dismiss();
                        CommonUtils.showToast("账户退出失败");
                    }

                    @Override
                    public void onNext(LogoutBean logoutBean) {
                        customDialog.dismiss();
                        int code = logoutBean.getCode();
                        // Only code 1000000 clears the local login state; 1110002 and any other
                        // code leave the stored session as it is and only show a toast.
                        if (code == 1000000) {
                            userExitSuccess();
                            CommonUtils.showToast("账户退出成功");
                        } else if (code == 1110002) {
                            CommonUtils.showToast("用户会话过期");
                        } else {
                            CommonUtils.showToast("账户退出失败");
                        }
                    }
                });

        // Added so onDestroy cancels the request if the fragment is destroyed before the server
        // answers.
        compositeSubscription.add(exitSubscription);
    }

    /**
     * Resets each stored profile field and the in-memory UniApplication.token to empty strings and
     * marks the login state false. It then opens LoginActivity and finishes the activities that
     * ActivityUtils lists.
     */
    private void userExitSuccess() {
        SpUtils.setArea("");
        SpUtils.setLoginState(false);
        SpUtils.setNick("");
        SpUtils.setToken("");
        SpUtils.setUid("");
        SpUtils.setUname("");
        SpUtils.setAreaname("");
        SpUtils.setMobile("");
        SpUtils.setEmail("");
        SpUtils.setAvatar("");
        UniApplication.token="";

        //跳转到登录页面
        startActivity(new Intent(_mActivity, LoginActivity.class));

        //结束其他界面
        List<Activity> lists = ActivityUtils.getInstance().getLists();
        // Runs after the login screen has been started and finishes every activity in the list
        // returned by ActivityUtils.
        for (Activity activity : lists) {
            activity.finish();
        }

    }

    /**
     * Shows the customer-service dialog. Confirming places the call directly, or opens the dialer
     * when calling is not permitted.
     */
    private void showSercive() {
        // The dialog's layout supplies text_ok and text_cancel, and both listeners dismiss the
        // dialog before doing anything else.
        final SerciveDialog serciveDialog = new SerciveDialog(_mActivity,R.layout.dialog_me_sevice);
        TextView text_ok= (TextView) serciveDialog.mContentView.findViewById(R.id.text_ok);
        TextView text_cancel= (TextView) serciveDialog.mContentView.findViewById(R.id.text_cancel);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serciveDialog.dismiss();
            }
        });
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serciveDialog.dismiss();
                // ACTION_CALL places the call without user confirmation and throws
                // SecurityException when the CALL_PHONE permission is missing. ACTION_DIAL needs
                // no permission and only opens the dialer with the number filled in.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"4000000000"));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"4000000000")));
                }
            }
        });
        serciveDialog.show();
    }


    private void initView(View view) {
        // The current field is passed to RxUtils and the result becomes the composite that
        // loadData and userExitAccount add to, so this must happen before either runs.
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);

        tv_title_titlebar = (TextView) view.findViewById(R.id.tv_title_titlebar);
        rl_account_info = (RelativeLayout) view.findViewById(R.id.rl_account_info);
        image123 = (ImageView) view.findViewById(R.id.image123);
        // AppUtils loads the avatar into image123; onActivityResult repeats this call when the
        // account screen returns.
        AppUtils.setImage(_mActivity,image123);
        textview_number = (TextView) view.findViewById(R.id.textview_number);
        textview_number.setText(getNickname());
        rl_target_test = (RelativeLayout) view.findViewById(R.id.rl_target_test);
        textview_target_test= (TextView) view.findViewById(R.id.textview_target_test);
        textview_target_test.setText(getSelectCity());
        rl_scan= (RelativeLayout) view.findViewById(R.id.rl_scan);
        rl_record= (RelativeLayout) view.findViewById(R.id.rl_record);
        rl_err= (RelativeLayout) view.findViewById(R.id.rl_err);
        rl_collection= (RelativeLayout) view.findViewById(R.id.rl_collection);
        rl_live= (RelativeLayout) view.findViewById(R.id.rl_live);
        image_live= (ImageView) view.findViewById(R.id.image_live);
        rl_download= (RelativeLayout) view.findViewById(R.id.rl_download);
        image_download= (ImageView) view.findViewById(R.id.image_download);
        rl_management= (RelativeLayout) view.findViewById(R.id.rl_management);
        rl_logistics= (RelativeLayout) view.findViewById(R.id.rl_logistics);
        rl_about= (RelativeLayout) view.findViewById(R.id.rl_about);
        rl_action_center= (RelativeLayout) view.findViewById(R.id.rl_action_center);
        rl_red_circle= (RelativeLayout) view.findViewById(R.id.rl_red_circle);
        // The red dot starts hidden and becomes visible only when loadData receives a positive
        // unread count.
        rl_red_circle.setVisibility(View.INVISIBLE);
        rl_service= (RelativeLayout) view.findViewById(R.id.rl_service);
        rl_feedback= (RelativeLayout) view.findViewById(R.id.rl_feedback);
        text_exit= (TextView) view.findViewById(R.id.text_exit);

        rl_dissLession = (RelativeLayout) view.findViewById(R.id.rl_dissLession);

    }

    /**
     * Fetches the unread activity count on the io scheduler and updates the red dot on the main
     * thread. The dot is shown only when code is 1000000, data is non-null and the count is above
     * zero. An error, another code, null data or a count of 0 all hide it.
     */
    private void loadData(){
        Subscription subscription = DataController.getInstance().getActionRedNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UnReadActCountBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        rl_red_circle.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onNext(UnReadActCountBean unReadActCountBean) {
                        int code = unReadActCountBean.getCode();
                        UnReadActCountBean.UnReadActNum data = unReadActCountBean.getData();
                        if (code == 1000000) {
                            //请求成功,判断红点是否显示
                            if (data !=null && data.getUnreadActCount() > 0) {
                                rl_red_circle.setVisibility(View.VISIBLE);
                            }else {
                                rl_red_circle.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            rl_red_circle.setVisibility(View.INVISIBLE);
                        }
                    }
                });

        compositeSubscription.add(subscription);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any logout or unread-count request still in flight, so its callbacks do not
        // touch this fragment's views after destruction.
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }

    /**
     * Public no-argument constructor, which the Android framework needs to recreate the fragment;
     * newInstance just calls it.
     */
    public MeFragment() {
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not read, so the matching part is refreshed whenever the request
        // code matches, even if the user simply backed out.
        if (requestCode==120){
            textview_target_test.setText(getSelectCity());
        } else if (requestCode==119){
            textview_number.setText(getNickname());
            AppUtils.setImage(_mActivity,image123);
        } else if (requestCode==110){
            //已读状态
            rl_red_circle.setVisibility(View.INVISIBLE);
        }
    }

    //获取城市
    private String getSelectCity() {
        String area = null;
        // Returns SpUtils.getAreaname() unchanged; the null assigned above is overwritten at once.
        area = SpUtils.getAreaname();
        return area;
    }

    //获取用户名称
    private String getNickname() {
        // Takes the first non-empty value among nick, mobile, uname and email, in that order, and
        // returns an empty string if all of them are empty. Example: with nick and mobile empty
        // and uname "abc", the result is "abc" even if an email is stored.
        String nickname = "";
        String nick = SpUtils.getNick();
        String mobile = SpUtils.getMobile();
        String uname = SpUtils.getUname();
        String email = SpUtils.getEmail();

        if (!TextUtils.isEmpty(nick)) {
            nickname = nick;
        } else if (!TextUtils.isEmpty(mobile)) {
            nickname = mobile;
        } else if (!TextUtils.isEmpty(uname)) {
            nickname = uname;
        } else if (!TextUtils.isEmpty(email)) {
            nickname = email;
        }
        return nickname;
    }
}
