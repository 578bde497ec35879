/*
 * Builds the personal-center screen. initView binds the rows and fills the avatar, nickname and
 * area from SpUtils, setListener sends row clicks to onClick, and loadData asks the server whether
 * the activity-center red dot should show. onClick opens sub-screens, flips two local toggle
 * flags, starts the Ntalker customer-service chat, or runs the logout flow. Three screens are
 * started for a result with request codes 110, 119 and 120, and onActivityResult refreshes the
 * matching view when each returns. Network calls share compositeSubscription, which onDestroy
 * unsubscribes before logging out of Ntalker.
 */
package com.solnevik.main.ui.business.me;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.bumptech.glide.Glide;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.base.ActivityStack;
import com.solnevik.main.ui.base.BaseFragment;
import com.solnevik.main.ui.business.login.LoginByPasswordActivity;
import com.solnevik.main.ui.business.ztk_zhibo.Logistics.LogisticsActivity;
import com.solnevik.main.ui.business.ztk_zhibo.lessonvideo.DownLoadManage;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.DissLessionActivity;
import com.solnevik.main.ui.mvpmodel.me.LogoutBean;
import com.solnevik.main.ui.mvpmodel.me.UnReadActCountBean;
import com.solnevik.main.ui.network.RetrofitManager;
import com.solnevik.main.ui.network.tcp.ConnectionKeeper;
import com.solnevik.main.ui.network.tcp.NettyClient;
import com.solnevik.main.ui.utils.CircleTransform;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.NetUtil;
import com.solnevik.main.ui.utils.RxUtils;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.utils.UserInfoUtil;
import com.solnevik.main.ui.view.CustomDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 个人中心主页
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "MeFragment";

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void onInitView() {
        // Order matters here: initView must fill the view fields and create compositeSubscription
        // before setListener attaches listeners and loadData adds its subscription.
        initView(rootView);
        setListener();
        loadData();

        // Hides the test-server row once it has been bound.
        rl_test_url.setVisibility(View.GONE);
    }

    /**
     * Each row uses this fragment as its listener, so onClick tells them apart by view id; a new
     * row needs a line here and a case there.
     */
    private void setListener() {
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
        switch (view.getId()) {
            case R.id.rl_account_info: {
                Intent intent = new Intent(mActivity, AccountInfoActivity.class);
                // Request code 119 makes onActivityResult reload the nickname and avatar when the
                // account screen returns.
                startActivityForResult(intent, 119);
                break;
            }
            case R.id.rl_target_test: {
                Intent intent = new Intent(mActivity, ExamTargetAreaActivity.class);
                // Request code 120 makes onActivityResult reread the area name when the area
                // screen returns.
                startActivityForResult(intent, 120);
                break;
            }
            case R.id.rl_scan:
                CommonUtils.showToast("敬请期待");
                break;
            case R.id.rl_record:
                RecordActivity.newInstance(mActivity);
                break;
            case R.id.rl_err:
                ErrorActivity.newInstance(mActivity);
                break;
            case R.id.rl_collection:
                CollectionActivity.newInstance(mActivity);
                break;
            case R.id.rl_live:
                // liveFlag starts false, so the first tap sets it true and shows the close icon
                // with the live-reminder-off toast; the state lives only in this field.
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
                // downloadFlag starts true, so the first tap sets it false and shows the open icon
                // with the mobile-network-caching-on toast; here the flag drives only the icon and
                // toast.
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
                startActivity(new Intent(getActivity(), DownLoadManage.class));
                break;
            case R.id.rl_dissLession:
                //节点 进入直播讨论页
                startActivity(new Intent(getActivity(), DissLessionActivity.class));
                break;
            case R.id.rl_logistics: {
                //节点 进入物流查询页
                Intent intent = new Intent(getActivity(), LogisticsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_about:
                AboutActivity.newInstance(mActivity);
                break;
            case R.id.rl_action_center: {
                Intent actionIntent = new Intent(mActivity, ActionCenterActivity.class);
                // Request code 110 makes onActivityResult hide the red dot when the activity
                // center returns.
                startActivityForResult(actionIntent, 110);
                break;
            }
            case R.id.rl_service:
                startXN();
                break;
            case R.id.rl_feedback:
                FeedbackActivity.newInstance(mActivity);
                break;
            case R.id.rl_test_url:
                TestActivity.newInstance(mActivity);
                break;
            case R.id.text_exit:
                userExitAccount();
                break;
        }
    }

    /**
     * 登录小能客服并打开聊天窗口
     * */
    private void startXN() {
        // Reads the user id and name from SpUtils and calls logIn before initChat, following the
        // step order noted in those two methods.
        int userid = SpUtils.getUid();
        String username = SpUtils.getUname();
        int userlevel = 0;
        String settingid = "YOUR_NTALKER_SETTING_ID";
        String groupName = "";

        logIn(userid,username,userlevel);
        initChat(settingid, groupName);
    }

    public void logIn(int userid, String username, int userlevel) {
        String uid = "";
        // A non-positive id is sent as an empty string; for example 42 becomes "42", while 0
        // becomes "".
        if (userid > 0) {
            uid = String.valueOf(userid);
        }
        // 第一步：登录接口
        int ret_status = Ntalker.getInstance().login(uid, username, userlevel);
        // A return of 0 means success; any other code is only logged, and startXN still goes on to
        // open the chat.
        if (ret_status == 0) { // 登录成功
            Log.e("login", "登录成功");
        } else { // 登录失败
            Log.e("login", "登录失败，错误码:" + ret_status);
        }
    }

    public void initChat(String settingid, String groupName) {

        // Passed with default values; the chat is started with the application context and two
        // null arguments.
        ChatParamsBody chatparams = new ChatParamsBody();
        // 第二步：通过客服id（settingId）拉起某个客服的聊天界面
        int ret_status = Ntalker.getInstance().startChat(getActivity().getApplicationContext(), settingid, groupName, null, null, chatparams);
        // Failure is only logged, so the user sees no message.
        if (ret_status == 0) { // 调用成功
            Log.e("startChat", "打开聊窗成功");
        } else { //调用失败
            Log.e("startChat", "打开聊窗失败，错误码:" + ret_status);
        }
    }

    private void userExitAccount() {

        // 显示dialog
        customDialog = new CustomDialog(mActivity, R.layout.dialog_feedback_commit);
        // The dialog is shown before the network check so the user sees feedback at once; the
        // offline, error and reply paths below each dismiss it.
        TextView tv_notify_message = (TextView) customDialog.mContentView.findViewById(R.id.tv_notify_message);
        tv_notify_message.setText("账户退出中...");
        customDialog.show();

        // When offline the flow stops here, before any connection is torn down, so the user stays
        // logged in.
        if (!NetUtil.isConnected()) {
            customDialog.dismiss();
            CommonUtils.showToast("无网络，请检查网络连接");
            return;
        }

        // 断掉tcp 连接和聊天室
        ConnectionKeeper.clear();
        // The TCP link and chat room are closed before the logout request is sent, so they are
        // already closed whatever the server answers.
        NettyClient.getInstance().close();

        // 退出接口请求
        Subscription exitSubscription = RetrofitManager.getInstance().getService().userExitAccount()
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

                        final int code = logoutBean.getCode();

                        // Only code 1000000 clears local user data and returns to login; 1110002
                        // gets a session-expired toast and any other code a failure toast, and
                        // both leave the local login in place.
                        if (code == 1000000) {
                            // 恢复所有数据信息
                            userExitSuccess();

                            CommonUtils.showToast("账户退出成功");

                        } else if (code == 1110002) {
                            CommonUtils.showToast("用户会话过期");
                        } else {
                            CommonUtils.showToast("账户退出失败");
                        }
                    }
                });
        // Adding to compositeSubscription lets onDestroy cancel the request if the fragment goes
        // away before the reply.
        compositeSubscription.add(exitSubscription);
    }

    /**
     * Kept as a field so the subscriber callbacks can dismiss the dialog that userExitAccount
     * creates.
     */
    private CustomDialog customDialog;

    /**
     * Clears stored user info first, then starts the password login screen, then finishes the
     * activities held by ActivityStack.
     */
    private void userExitSuccess() {
        // 清除本地用户信息
        UserInfoUtil.clearUserInfo();

        // 跳转到登录界面
        LoginByPasswordActivity.newIntent(mActivity);

        // 关闭所有的activity
        ActivityStack.getInstance().finishAllActivity();

    }

    /**
     * 客服电话
     */
    private void showSercive() {
        // Confirm asks for the call permission and then closes the dialog; cancel only closes it.
        final SerciveDialog serciveDialog = new SerciveDialog(mActivity, R.layout.dialog_me_sevice);
        TextView text_ok = (TextView) serciveDialog.mContentView.findViewById(R.id.text_ok);
        TextView text_cancel = (TextView) serciveDialog.mContentView.findViewById(R.id.text_cancel);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serciveDialog.dismiss();
            }
        });
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                telPermission();
                serciveDialog.dismiss();
            }
        });

        serciveDialog.show();
    }

    /**
     * RxPermissions emits true when CALL_PHONE is granted, and only then is the ACTION_CALL intent
     * started, which dials directly rather than opening the dialer.
     */
    private void telPermission() {
        // 获取打电话权限
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.showToast("获取打电话权限失败");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                            startActivity(intent);
                        } else {
                            CommonUtils.showToast("没有打电话权限");
                        }
                    }
                });
    }

    // 初始化view
    private void initView(View view) {
        // compositeSubscription must exist before loadData and userExitAccount add to it;
        // rxPermissions is bound to the host activity for telPermission.
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);
        rxPermissions = new RxPermissions(mActivity);

        tv_title_titlebar = (TextView) view.findViewById(R.id.tv_title_titlebar);

        // 账户信息
        rl_account_info = (RelativeLayout) view.findViewById(R.id.rl_account_info);
        image123 = (ImageView) view.findViewById(R.id.image123);
        // Loads the stored avatar cropped to a circle by CircleTransform, showing image11 while
        // loading or on failure; onActivityResult repeats this chain for request 119.
        Glide.with(mActivity).load(SpUtils.getAvatar()).
                transform(new CircleTransform(mActivity)).
                placeholder(R.mipmap.image11).error(R.mipmap.image11).
                skipMemoryCache(false).placeholder(R.mipmap.image11).
                crossFade().error(R.mipmap.image11).into(image123);
        textview_number = (TextView) view.findViewById(R.id.textview_number);
        // getNickname picks the first non-empty value among nick, mobile, user name and email.
        textview_number.setText(getNickname());

        // 省, 市
        rl_target_test = (RelativeLayout) view.findViewById(R.id.rl_target_test);
        textview_target_test = (TextView) view.findViewById(R.id.textview_target_test);
        textview_target_test.setText(getSelectCity());

        rl_scan = (RelativeLayout) view.findViewById(R.id.rl_scan);
        rl_record = (RelativeLayout) view.findViewById(R.id.rl_record);
        rl_err = (RelativeLayout) view.findViewById(R.id.rl_err);
        rl_collection = (RelativeLayout) view.findViewById(R.id.rl_collection);
        rl_live = (RelativeLayout) view.findViewById(R.id.rl_live);
        image_live = (ImageView) view.findViewById(R.id.image_live);
        rl_download = (RelativeLayout) view.findViewById(R.id.rl_download);
        image_download = (ImageView) view.findViewById(R.id.image_download);
        rl_management = (RelativeLayout) view.findViewById(R.id.rl_management);
        rl_logistics = (RelativeLayout) view.findViewById(R.id.rl_logistics);

        // 关于
        rl_about = (RelativeLayout) view.findViewById(R.id.rl_about);

        // 活动中心
        rl_action_center = (RelativeLayout)view.findViewById(R.id.rl_action_center);
        rl_red_circle = (RelativeLayout)view.findViewById(R.id.rl_red_circle);
        // The red dot starts invisible, and only a successful loadData reply with unread
        // activities can show it.
        rl_red_circle.setVisibility(View.INVISIBLE);

        // 客服
        rl_service = (RelativeLayout)view.findViewById(R.id.rl_service);

        // 我的反馈
        rl_feedback = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        //服务器地址
        rl_test_url = (RelativeLayout) view.findViewById(R.id.rl_test_url);

        // 退出账户
        text_exit = (TextView) view.findViewById(R.id.text_exit);

        //参与讨论
        rl_dissLession = (RelativeLayout) view.findViewById(R.id.rl_dissLession);
    }

    // 获取数据
    private void loadData() {
        // Fetches the unread activity count on an IO thread and handles the reply on the main
        // thread so the view can be changed there.
        Subscription subscription = RetrofitManager.
                getInstance().getService().getActionRedInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UnReadActCountBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides the dot.
                        rl_red_circle.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onNext(UnReadActCountBean unReadActCountBean) {

                        final int code = unReadActCountBean.getCode();
                        final UnReadActCountBean.UnReadActNum data = unReadActCountBean.getData();
                        // The dot shows only for code 1000000 with data whose unread count is
                        // above zero; a count of 3 shows it, while a count of 0, null data or any
                        // other code hides it.
                        if (code == 1000000) {
                            if (data != null && data.getUnreadActCount() > 0) {
                                rl_red_circle.setVisibility(View.VISIBLE);
                            } else {
                                rl_red_circle.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            rl_red_circle.setVisibility(View.INVISIBLE);
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    // 初始化点击事件 标志
    private boolean liveFlag = false;
    /**
     * Starting states for the two toggles in onClick; they are not saved, so a recreated fragment
     * starts from these values again.
     */
    private boolean downloadFlag = true;
    /**
     * 直播提醒
     */
    private ImageView image_live;
    /**
     * 2G/3G/4G环境离线缓存
     */
    private ImageView image_download;
    /**
     * 设置圆角头像
     */
    private ImageView image123;
    /**
     * 修改用户信息
     */
    private RelativeLayout rl_account_info;
    /**
     * 地适区域
     */
    private RelativeLayout rl_target_test;
    /**
     * 模考扫码
     */
    private RelativeLayout rl_scan;
    /**
     * 做题记录
     */
    private RelativeLayout rl_record;
    /**
     * 错题集
     */
    private RelativeLayout rl_err;
    /**
     * 我的收藏
     */
    private RelativeLayout rl_collection;
    /**
     * 直播提醒
     */
    private RelativeLayout rl_live;
    /**
     * 2G/3G/4G环境离线缓存
     */
    private RelativeLayout rl_download;
    /**
     * 缓存管理
     */
    private RelativeLayout rl_management;
    /**
     * 物流查询
     */
    private RelativeLayout rl_logistics;
    /**
     * 关于
     */
    private RelativeLayout rl_about;
    /**
     * 我的反馈
     */
    private RelativeLayout rl_feedback;
    /**
     * 测试服务器地址
     * */
    private RelativeLayout rl_test_url;
    /**
     * 退出账号
     */
    private TextView text_exit;
    /**
     * 电话|微名
     */
    private TextView textview_number;
    /**
     * 省，市
     */
    private TextView textview_target_test;
    private TextView tv_title_titlebar;
    /**
     * 活动中心
     */
    private RelativeLayout rl_action_center;
    /**
     * 小红点
     */
    private RelativeLayout rl_red_circle;

    /**
     * Holds both the red-dot and logout requests so onDestroy can cancel them together.
     */
    private CompositeSubscription compositeSubscription;

    private RxPermissions rxPermissions;

    /**
     * 参加讨论
     */
    private RelativeLayout rl_dissLession;

    private RelativeLayout rl_service;

    public MeFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with no arguments; its data comes from SpUtils and the server.
     */
    public static MeFragment newInstance() {
        MeFragment myFragment = new MeFragment();
        return myFragment;
    }

    @Override
    public void onDestroy() {
        // Unsubscribing drops pending replies so their callbacks do not touch views after
        // destruction; the Ntalker logout pairs with the login done in startXN.
        super.onDestroy();
        // rxjava取消订阅
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
        // Ntalker登出
        Ntalker.getInstance().logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so each branch refreshes even if the child screen was
        // cancelled.
        if (requestCode == 120) {
            textview_target_test.setText(getSelectCity());
        } else if (requestCode == 119) {
            textview_number.setText(getNickname());
            Glide.with(mActivity).load(SpUtils.getAvatar()).
                    transform(new CircleTransform(mActivity)).
                    placeholder(R.mipmap.image11).error(R.mipmap.image11).
                    skipMemoryCache(false).placeholder(R.mipmap.image11).crossFade().
                    error(R.mipmap.image11).into(image123);
        } else if (requestCode == 110) {
            // 修改小红点
            rl_red_circle.setVisibility(View.INVISIBLE);
        }
    }

    private String getSelectCity() {
        return SpUtils.getAreaname();
    }

    private String getNickname() {
        // TextUtils.isEmpty treats null and "" alike, so a missing value also falls through to the
        // next one.
        String nick = SpUtils.getNick();
        String mobile = SpUtils.getMobile();
        String uname = SpUtils.getUname();
        String email = SpUtils.getEmail();
        // Example: nick and mobile empty with uname "abc" yields "abc"; if all four are empty the
        // result is "".
        if (TextUtils.isEmpty(nick)) {
            if (!TextUtils.isEmpty(mobile)) {
                nick = mobile;
            } else if (!TextUtils.isEmpty(uname)) {
                nick = uname;
            } else if (!TextUtils.isEmpty(email)) {
                nick = email;
            } else {
                nick = "";
            }
        }
        return nick;
    }
}
