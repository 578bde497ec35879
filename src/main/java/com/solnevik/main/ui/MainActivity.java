/*
 * Hosts a three-tab screen: tab clicks swap home, course-center and personal fragments and restyle
 * the tab icons and labels to match. On startup initData asks ZtkService for version info, which
 * leads either to a forced or optional APK download followed by a signature-checked install, or to
 * a rate-the-app prompt driven by a launch counter and flags kept through SpUtils. Choosing to
 * rate opens the market and sets hasComment, after which onResume fetches a lesson from the
 * comment endpoint and shows its course name. Network work runs on the io scheduler and delivers
 * on the main thread; the version and comment subscriptions are collected in
 * mCompositeSubscription and released in onDestroy.
 */
package com.solnevik.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.xiaoneng.chatcore.XNSDKCore;
import cn.xiaoneng.uiapi.Ntalker;

import com.sydaren.activity.BaseActivity;
import com.sydaren.custom.layout.PercentLinearLayout;
import com.sydaren.model.BaseBean;
import com.solnevik.main.ui.arena.utils.Method;
import com.solnevik.main.ui.fragment.home.HomeFragment;
import com.solnevik.main.ui.me.FeedbackActivity;
import com.solnevik.main.ui.me.MeFragment;
import com.solnevik.main.ui.model.CommentResult;
import com.solnevik.main.ui.model.UpdateInfoBean;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.service.DownLoadUpdateApkService;
import com.solnevik.main.ui.service.ZtkService;
import com.solnevik.main.ui.view.CustomDialog;
import com.solnevik.main.ui.arena.custom.CustomProgressDialog;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.RxUtils;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.ztk_zhibo.xiaonengsdk.Home;
import com.solnevik.main.ui.ztk_zhibo.zhibo.CourseCenterFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends BaseActivity {

    /**
     * Value of ACTIVITY_FROM that onNewIntent treats as a request to leave for LoginActivity and
     * finish.
     */
    public static final String RETROFITMANAGER = "retrofitmanager";// 通过异地登录是panduan

    public static final String ACTIVITY_FROM = "activity_from";
    private static final String TAG = "MainActivity";
    @BindView(R.id.tab_main_one)
    PercentLinearLayout mTabMainOne;
    @BindView(R.id.tab_main_two)
    PercentLinearLayout mTabMainTwo;
    @BindView(R.id.tab_main_three)
    PercentLinearLayout mTabMainThree;
    @BindView(R.id.main_img_tab_one)
    ImageView mMainImgTabOne;
    @BindView(R.id.main_tv_tab_one)
    TextView mMainTvTabOne;
    @BindView(R.id.main_img_tab_two)
    ImageView mMainImgTabTwo;
    @BindView(R.id.main_tv_tab_two)
    TextView mMainTvTabTwo;
    @BindView(R.id.main_img_tab_three)
    ImageView mMainImgTabThree;
    @BindView(R.id.main_tv_tab_three)
    TextView mMainTvTabThree;
    @BindView(R.id.image_jj_start)
    ImageView image_jj_start;

    /**
     * Which tab is current; changeTabStyle sets exactly one of the three for a known tab id, and
     * onClick uses them to ignore taps on the tab already shown.
     */
    private boolean mTabOneShow = true;
    private boolean mTabTwoShow = false;
    private boolean mTabThreeShow = false;
    /**
     * Passed to CourseCenterFragment.newInstance; true only for the first course-center switch
     * made from onClick, false afterwards.
     */
    private boolean mLessonStatus = true;
    private String buySuccess;
    private ZtkService mZtkService;
    private CustomDialog teaseDialog;
    private CustomDialog mUpdateDialog;
    private CompositeSubscription mCompositeSubscription;
    private CustomDialog mComentResult;
    /**
     * Set when shareAppShop opens the market; cleared only in showCommentResult, so onResume keeps
     * retrying the comment fetch until one delivers a result.
     */
    private boolean hasComment = false;

    @Override
    protected int setActivityContentID() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isHasFragment() {
        return true;
    }

    @Override
    protected int setContainerId() {
        return R.id.fl_main_content;
    }

    @Override
    protected void startFragmentNewInstance() {
        // Starts on the home fragment, matching the initial mTabOneShow = true.
        start(HomeFragment.newInstance(true));
    }

    @Override
    protected void initIntentOrEvent() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mZtkService = UniApplication.serviceComponent().getZtkService();
        mCompositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        Observable<UpdateInfoBean> versionInfoObservable = mZtkService.getVersionInfo();
        Subscription subscription = versionInfoObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final UpdateInfoBean updateInfoBean) {
                        // Empty responses are dropped, so neither the update path nor the rate
                        // prompt runs for them.
                        if (updateInfoBean == null || updateInfoBean.data == null) {
                            return;
                        }
                        // With update set, level picks the path: 2 forces a download, 1 offers a
                        // dialog, and any other level does nothing further, not even the rate
                        // prompt or showJJSuggest.
                        if (updateInfoBean.data.appVersionBean.update) {
                            // 该渠道包强制升级
                            String channel = Method.getChannelId();
                            // One specific channel id is always pushed onto the forced path
                            // whatever level the server sent.
                            if ("htbeta0020".equals(channel)) {
                                updateInfoBean.data.appVersionBean.level = 2;
                            }
                            if (updateInfoBean.data.appVersionBean.level == 2) {
                                // 强制升级
                                final CustomProgressDialog pd_update = new CustomProgressDialog(MainActivity.this);
                                // Not cancelable, so the progress dialog cannot be dismissed to
                                // skip a forced update.
                                pd_update.setCancelable(false);
                                Observable.create(new Observable.OnSubscribe<File>() {

                                    @Override
                                    public void call(Subscriber<? super File> subscriber) {
                                        File file;
                                        try {
                                            // downloadFile runs on the io thread and is given
                                            // pd_update; any exception becomes onNext(null), so
                                            // the main-thread subscriber shows the error toast in
                                            // one place.
                                            file = DownLoadUpdateApkService.downloadFile(
                                                    updateInfoBean.data.appVersionBean.full, CommonUtils.APKFILEPATH, pd_update);
                                            subscriber.onNext(file);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            subscriber.onNext(null);
                                        }
                                    }

                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<File>() {

                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                pd_update.dismiss();
                                                CommonUtils.showToast(R.string.download_error);

                                            }

                                            @Override
                                            public void onNext(File file) {
                                                pd_update.dismiss();
                                                if (file == null) {
                                                    CommonUtils.showToast(R.string.download_error);
                                                } else {
                                                    // install checks the APK against the installed app
                                                    // before handing it to the installer.
                                                    install(file);
                                                }

                                            }
                                        });

                            } else if (updateInfoBean.data.appVersionBean.level == 1) {
                                // 灵活升级
                                showLoadingDialog(updateInfoBean.data.appVersionBean.message,
                                        updateInfoBean.data.appVersionBean.full, updateInfoBean.data.commentStatus);
                            }
                        } else {
                            // No update: go straight to the rate prompt with the server's
                            // commentStatus.
                            showTeaseDialog(updateInfoBean.data.commentStatus);
                        }

                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Shows the image_jj_start hint while the stored suggest flag is true; tapping the hint stores
     * false in onClick, so it stays hidden on later calls.
     */
    private void showJJSuggest() {
        boolean suggestJJStart = SpUtils.getSuggestJJStart();
        if (suggestJJStart) {
            image_jj_start.setVisibility(View.VISIBLE);
        } else {
            image_jj_start.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is kept in mComentResult so onBackPressed can close it first; clearing hasComment
     * stops onResume from fetching again.
     */
    private void showCommentResult(String lesson) {
        mComentResult = new CustomDialog(this, R.layout.dialog_comment_result);
        TextView textView = (TextView) mComentResult.findViewById(R.id.dialog_tv_comment_lesson);
        textView.setText(lesson);
        mComentResult.show();
        mComentResult.findViewById(R.id.dialog_img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mComentResult.dismiss();
            }
        });
        hasComment = false;
    }


    private void showTeaseDialog(int status) {


        // Only status 1 enables the prompt, and the launch counter is read and advanced only on
        // this branch, so calls with any other status do not count.
        if (status == 1) {
            //如果后台允许用户评价
            // 如果启动次数大于五次才会进行评价
            if (SpUtils.getAppLaunchNumber() > 4) {
                // 如果本地state为true则弹出
                if (!SpUtils.getCommentStatus()) {
                    // A stored false, written by the not-look button, returns here before the
                    // counter update and without calling showJJSuggest.
                    return;
                }
                // Each of the three buttons dismisses this dialog and then calls showJJSuggest.
                teaseDialog = new CustomDialog(this, R.layout.dialog_tease);
                teaseDialog.show();
                TextView text_tease_good = (TextView) teaseDialog.findViewById(R.id.text_tease_good);
                TextView text_not_look = (TextView) teaseDialog.findViewById(R.id.text_not_look);
                TextView text_tease_bad = (TextView) teaseDialog.findViewById(R.id.text_tease_bad);
                text_tease_good.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        teaseDialog.dismiss();
                        // If a market app resolves, hasComment is set and onResume later fetches
                        // the comment result.
                        shareAppShop();
                        showJJSuggest();

                    }
                });
                // Only this choice writes false to the stored comment status, which suppresses the
                // prompt on every later call.
                text_not_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SpUtils.setCommentStatus(false);
                        teaseDialog.dismiss();
                        showJJSuggest();
                    }
                });
                text_tease_bad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        teaseDialog.dismiss();
                        FeedbackActivity.newInstance(MainActivity.this);
                        showJJSuggest();
                    }
                });
            } else {
                showJJSuggest();
            }
            // Advanced after either branch; e.g. a stored 4 shows no dialog and becomes 5, so the
            // next status-1 call sees 5 > 4 and builds the dialog, and the count keeps rising
            // after that.
            SpUtils.setAppLaunchNumber(SpUtils.getAppLaunchNumber() + 1);
        } else {
            showJJSuggest();
        }
    }

    /**
     * app市场分享
     */
    public void shareAppShop() {
        // Builds a market: URI for this package; the intent starts only if some activity resolves
        // it, otherwise a toast says no market is installed.
        String url = "market://details?id=" + CommonUtils.getPackageName(this);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            hasComment = true;
            // onResume compares the current time against this stored value before fetching the
            // comment result.
            SpUtils.setMarketTime(System.currentTimeMillis());
        }else {
            CommonUtils.showToast("您没有安装应用市场");
        }

    }

    @Override
    protected void initView() {
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        //购买成功后打开课程中心
        buySuccess = getIntent().getStringExtra("BuySuccess");
        // Any BuySuccess extra opens on the course-center tab; the transaction goes on the back
        // stack, which onBackPressed checks to restyle tab one.
        if(buySuccess!=null){
            changeTabStyle(R.id.tab_main_two);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, new CourseCenterFragment()).addToBackStack(null).commit();
        }
    }


    @Override
    protected void initMethod() {
        //小能初始化
        //启动SDK的信息打印
        int RC1 = Ntalker.getInstance().enableDebug(true);
        // Each Ntalker call returns 0 on success or an error code, which is only logged; startup
        // continues either way.
        if (RC1 == 0) {
            Log.e("enableDebug","执行成功");
        }
        else {
            Log.e("enableDebug","执行失败，错误码:" + RC1);
        }

        //对6.0动态权限机制做的支持
        String[] permissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Requests phone-state, audio and storage permissions with request code 200 before initSDK
        // is called.
        Ntalker.getInstance().getPermissions(this, 200, permissions);

        //初始化SDK，必须先初始化SDK
        int RC2 = Ntalker.getInstance().initSDK(this.getApplicationContext(), Home.siteid, Home.sdkkey);
        if (RC2 == 0) {
            Log.e("initSDK","初始化SDK成功");
        }
        else {
            Log.e("initSDK","初始化SDK失败，错误码:" + RC2);
        }
        // Sets the SDK's unread-message receive time to 5, in whatever unit XNSDKCore uses.
        XNSDKCore.getInstance().setReceiveUnReadMsgTime(5);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // Runs only after shareAppShop opened the market and stored its time; the elapsed value is
        // in milliseconds from System.currentTimeMillis.
        if (hasComment && (System.currentTimeMillis() - SpUtils.getMarketTime()) > 5) {
            mCompositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
            Subscription commentSubscription = DataController.getInstance().getLessonFromComment().subscribeOn(Schedulers
                    .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean<CommentResult>>() {
                @Override
                public void onCompleted() {

                }

                // Errors are ignored, leaving hasComment true so the next resume tries again.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(BaseBean<CommentResult> commentResultBaseBean) {
                    // The response's courseName becomes the dialog text.
                    showCommentResult(commentResultBaseBean.data.courseName);
                }
            });
            mCompositeSubscription.add(commentSubscription);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Gives one tab the selected look and the other two the plain look: the chosen tab gets its
     * _selected mipmap and text_bg_un_click color, the others text_bg_click. Any other id leaves
     * icons, colors and flags unchanged.
     */
    private void changeTabStyle(int id) {

        switch (id) {
            case R.id.tab_main_one:
                mTabOneShow = true;
                mTabTwoShow = false;
                mTabThreeShow = false;
                mMainImgTabOne.setImageResource(R.mipmap.tab_one_selected);
                mMainImgTabTwo.setImageResource(R.mipmap.tab_two);
                mMainImgTabThree.setImageResource(R.mipmap.tab_three);

                mMainTvTabOne.setTextColor(ContextCompat.getColor(this, R.color.text_bg_un_click));
                mMainTvTabTwo.setTextColor(ContextCompat.getColor(this, R.color.text_bg_click));
                mMainTvTabThree.setTextColor(ContextCompat.getColor(this, R.color.text_bg_click));

                break;
            case R.id.tab_main_two:
                mTabOneShow = false;
                mTabTwoShow = true;
                mTabThreeShow = false;
                mMainImgTabOne.setImageResource(R.mipmap.tab_one);
                mMainImgTabTwo.setImageResource(R.mipmap.tab_two_selected);
                mMainImgTabThree.setImageResource(R.mipmap.tab_three);
                mMainTvTabOne.setTextColor(ContextCompat.getColor(this, R.color.text_bg_click));
                mMainTvTabTwo.setTextColor(ContextCompat.getColor(this, R.color.text_bg_un_click));
                mMainTvTabThree.setTextColor(ContextCompat.getColor(this, R.color.text_bg_click));

                break;
            case R.id.tab_main_three:
                mTabOneShow = false;
                mTabTwoShow = false;
                mTabThreeShow = true;
                mMainImgTabOne.setImageResource(R.mipmap.tab_one);
                mMainImgTabTwo.setImageResource(R.mipmap.tab_two);
                mMainImgTabThree.setImageResource(R.mipmap.tab_three_selected);
                mMainTvTabOne.setTextColor(ContextCompat.getColor(this, R.color.text_bg_click));
                mMainTvTabTwo.setTextColor(ContextCompat.getColor(this, R.color.text_bg_click));
                mMainTvTabThree.setTextColor(ContextCompat.getColor(this, R.color.text_bg_un_click));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment-result dialog without leaving the screen.
        if (mComentResult != null && mComentResult.isShowing()) {
            mComentResult.dismiss();
        } else {
            // A non-empty back stack means a fragment transaction will be undone, so tab one is
            // restyled as selected before delegating to super.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                changeTabStyle(R.id.tab_main_one);
            }
            super.onBackPressed();
        }
    }

    /**
     * Starts this activity without an ACTIVITY_FROM extra.
     */
    public static void newIntent(Context context) {
        newIntent(context, null);
    }

    @OnClick({R.id.tab_main_one, R.id.tab_main_two, R.id.tab_main_three, R.id.image_jj_start})
    public void onClick(View view) {
        // Tab taps are ignored when that tab is already current, so its fragment is not rebuilt.
        switch (view.getId()) {
            case R.id.tab_main_one:
                if (!mTabOneShow) {
                    changeTabStyle(R.id.tab_main_one);
                    // Home is rebuilt with the stored update status, unlike the first instance
                    // built with true in startFragmentNewInstance.
                    replaceChildFragment(HomeFragment.newInstance(SpUtils.getUpdateStatus()), false);
                }
                break;
            case R.id.tab_main_two:
                if (!mTabTwoShow) {
                    changeTabStyle(R.id.tab_main_two);
                    replaceChildFragment(CourseCenterFragment.newInstance(mLessonStatus), false);
                    // Cleared after the first switch, so only that CourseCenterFragment instance
                    // receives true.
                    mLessonStatus = false;
                }
                break;
            case R.id.tab_main_three:

                if (!mTabThreeShow) {
                    changeTabStyle(R.id.tab_main_three);
                    replaceChildFragment(MeFragment.newInstance(), false);
                }
                break;
            case R.id.image_jj_start:
                // Storing false keeps showJJSuggest from showing the hint again.
                SpUtils.setSuggestJjStart(false);
                image_jj_start.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public static void newIntent(Context context, String activity_from) {
        Intent intent = new Intent(context, MainActivity.class);
        // The extra is added only when a source is given; onNewIntent reads it back.
        if (activity_from != null) {
            intent.putExtra(ACTIVITY_FROM, activity_from);
        }
        // NEW_TASK lets callers start this from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the RETROFITMANAGER source switches to LoginActivity; any other new intent is not
        // acted on here.
        if (RETROFITMANAGER.equals(intent.getStringExtra(ACTIVITY_FROM))) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // After super, comment-filter preferences are set back to fixed defaults, the Ntalker SDK
        // is torn down and the collected Rx subscriptions are released.
        super.onDestroy();
        //重置评价基本信息
        SpUtils.setCommentPAIXU("综合排序");
        SpUtils.setCommentDATE("全部");
        SpUtils.setCommentKAOSHI("全部");
        SpUtils.setCommentPRICE("全部");
        SpUtils.setCommentMINE_PAIXU("全部课程");


        // Pairs with the initSDK call in initMethod.
        Ntalker.getInstance().destroy();

        RxUtils.unsubscribeIfNotNull(mCompositeSubscription);
    }


    /**
     * Builds the optional-update dialog on first use and reuses it afterwards; the cancel and ok
     * listeners capture url and status from that first call, while updateInfo is rewritten on
     * every call.
     */
    private void showLoadingDialog(String updateInfo, final String url, final int status) {
        if (mUpdateDialog == null) {
            mUpdateDialog = new CustomDialog(this, R.layout.dialog_showupdate);
            TextView tv_dialog_cancel = (TextView) mUpdateDialog.findViewById(R.id.tv_dialog_cancel);
            tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining the update falls through to the rate prompt, the same path taken
                    // when no update exists.
                    dismissUpdateDialog();
                    showTeaseDialog(status);
                }
            });
            TextView tv_dialog_ok = (TextView) mUpdateDialog.findViewById(R.id.tv_dialog_ok);
            tv_dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissUpdateDialog();
                    final CustomProgressDialog pd_update = new CustomProgressDialog(MainActivity.this);
                    pd_update.setCancelable(false);
                    Observable.create(new Observable.OnSubscribe<File>() {

                        @Override
                        public void call(Subscriber<? super File> subscriber) {
                            File file;
                            try {
                                // Same pipeline as the forced path in initData: failures become
                                // onNext(null) and lead to the error toast.
                                file = DownLoadUpdateApkService.downloadFile(url, CommonUtils.APKFILEPATH, pd_update);
                                subscriber.onNext(file);
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onNext(null);
                            }
                        }

                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<File>() {

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    pd_update.dismiss();
                                    CommonUtils.showToast(R.string.download_error);

                                }

                                @Override
                                public void onNext(File file) {
                                    pd_update.dismiss();
                                    if (file == null) {
                                        CommonUtils.showToast(R.string.download_error);
                                    } else {
                                        install(file);
                                    }

                                }
                            });
                }
            });

        }

        TextView tv_updateinfo = (TextView) mUpdateDialog.mContentView.findViewById(R.id.tv_updateinfo);
        tv_updateinfo.setText(updateInfo);
        // ScrollingMovementMethod lets long release notes scroll inside the text view.
        tv_updateinfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        mUpdateDialog.show();

    }

    /**
     * The null check allows calling this before the dialog has ever been built.
     */
    public void dismissUpdateDialog() {
        if (mUpdateDialog != null) {
            mUpdateDialog.dismiss();
        }
    }

    /**
     * An APK that fails matchesInstalledPackage is reported as a download error and never reaches
     * the installer; on success the activity finishes before starting the ACTION_VIEW intent with
     * the package-archive MIME type.
     */
    private void install(File file) {
        if (!matchesInstalledPackage(file)) {
            CommonUtils.showToast(R.string.download_error);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        finish();
        MainActivity.this.startActivity(intent);
    }

    /**
     * True only when the archive parses, declares this app's package name, carries at least one
     * signature, and its signatures equal the installed app's; a missing installed package also
     * yields false.
     */
    private boolean matchesInstalledPackage(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null
                || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares length and order as well, so a different signature count or
            // ordering fails the check.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
