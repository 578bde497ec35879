/*
 * Shows a launch splash image for a short countdown and then opens GuideActivity, or finishes at
 * once when ActivityUtils still holds a MainActivity that is not finishing. initData parses the
 * stored splash config and resets several SpUtils values, and initMethod registers this activity
 * with ActivityPermissionDispatcher and checks storage permission. Each permission callback
 * reaches loadSplash, directly or through a dialog button, except the explain dialog's ok button,
 * which requests the permission again and lets onRequestPermissionsResult pass the result to the
 * dispatcher. loadSplash picks a cached picture or the default image and starts a DownCountTime
 * whose onFinish redirects. Tapping the progress bar cancels that timer and redirects early, and
 * onDestroy cancels it if it was started.
 */
package com.solnevik.main.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sydaren.activity.BaseActivity;
import com.sydaren.common.ActivityPermissionDispatcher;
import com.sydaren.custom.widget.RoundProgressBar;
import com.sydaren.dataSource.PrefStore;
import com.sydaren.utils.ActivityUtils;
import com.sydaren.utils.PathConfigure;
import com.sydaren.utils.ToastUtils;
import com.sydaren.utils.timer.AdvancedDownTimer;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.activity.GuideActivity;
import com.solnevik.main.ui.model.SplashConfig;
import com.solnevik.main.ui.model.SplashItem;
import com.solnevik.main.ui.utils.PrefUtils;
import com.solnevik.main.ui.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * Implements the dispatcher's callback to learn the storage permission outcome, and
 * View.OnClickListener for the splash image and the progress bar.
 */
public class SplashActivity extends BaseActivity implements ActivityPermissionDispatcher.PermissionCallback,View.OnClickListener{

    private static final String TAG = "SplashActivity";

    private ImageView mImg_splash;
    private RoundProgressBar mPb_splash;
    /**
     * True only while a configured splash with items is shown; DownCountTime.onTick updates the
     * progress bar only then.
     */
    private boolean isShowPb = false;//是否显示

    /**
     * Stays null when no splash config string is stored, and loadSplash then shows the default
     * image.
     */
    private SplashConfig mConfig = null;
    /**
     * Null until loadSplash runs, which is why onDestroy checks it before cancelling.
     */
    private DownCountTime mDownCountTime = null;

    @Override
    protected int setActivityContentID() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isHasFragment() {
        return false;
    }

    @Override
    protected int setContainerId() {
        return 0;
    }

    @Override
    protected void startFragmentNewInstance() {

    }

    @Override
    protected void initIntentOrEvent() {
        // The splash closes immediately instead of running its flow when a live MainActivity
        // already exists.
        Activity activity = ActivityUtils.getInstance().getActivity(MainActivity.class);
        if (activity != null && ! activity.isFinishing()) {
            finish();
        }
    }

    @Override
    protected void initData() {
        String snetConfig = PrefStore.getInstance().getSplashConfig();
        if (!TextUtils.isEmpty(snetConfig)){
            // An empty stored string skips parsing and leaves mConfig null.
            mConfig = mGson.fromJson(snetConfig, SplashConfig.class);
        }
        // Every splash start resets these SpUtils values to fixed defaults, before the permission
        // check or any splash image.
        SpUtils.setCommentPAIXU("综合排序");
        SpUtils.setCommentMINE_PAIXU("全部课程");
        SpUtils.setCommentMINE_PAIXUORIDER(0);
        SpUtils.setCOMMENT_LIVE_CATE(1000);
        SpUtils.setCOMMENT_LIVE_DATE(1000);
        SpUtils.setCOMMENT_LIVE_PRICE(1000);
        SpUtils.setCOMMENT_LIVE_PAIXU(1000);
        SpUtils.setCommentDATE("");
        SpUtils.setCommentKAOSHI("");
        SpUtils.setCommentPRICE("");
    }

    @Override
    protected void initView() {
        mImg_splash = (ImageView) findViewById(R.id.img_splash);
        mPb_splash = (RoundProgressBar) findViewById(R.id.pb_splash);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void initMethod() {
        //申请权限
        ActivityPermissionDispatcher.getInstance().setPermissionCallback(this);
        // Starts the permission flow; its outcome arrives through the PermissionCallback methods
        // below, so the splash image and timer wait until it is decided.
        ActivityPermissionDispatcher.getInstance().checkedWithStorage(this);
        mImg_splash.setOnClickListener(this);
        mPb_splash.setOnClickListener(this);
    }

    // 加载闪屏页
    private void loadSplash(){
        // The configured splash is used only when show mode is on and at least one item exists;
        // otherwise the progress bar is hidden and the default image shown.
        if (mConfig != null && mConfig.isShowMode() && mConfig.getItems() != null
                && mConfig.getItems().size() > 0 ){

            // 显示进度条
            mPb_splash.setVisibility(View.VISIBLE);
            isShowPb = true;

            List<SplashItem> list = mConfig.getItems();
            String picName = "";
            // A picNum of 1 always takes the first item; a one-item list or an enabled special
            // picture takes getSpecialPicName, or the first item when that name is empty.
            if (mConfig.getPicNum() == 1 ||
                    list.size() == 1 ||
                    (mConfig.isShowSpecialPic() && !TextUtils.isEmpty(mConfig.getSpecialPicName()))){

                // 显示指定图片
                if (mConfig.getPicNum() == 1){
                    picName = list.get(0).getPicName();
                }else if (!TextUtils.isEmpty(mConfig.getSpecialPicName())){
                    picName = mConfig.getSpecialPicName();
                }else {
                    // Reached only for a one-item list whose special name is empty, since the
                    // outer test's third clause needs a non-empty special name.
                    picName = list.get(0).getPicName();
                }
            }else {

                // 随机显示文件夹里的图片
                Random random = new Random();// 定义随机类
                // Picks an index below picNum, capped at the list size; a picNum below 1 uses
                // the list size.
                int bound = Math.min(mConfig.getPicNum(), list.size());
                // For example, picNum 3 with five items picks index 0, 1 or 2, while picNum 0 with
                // five items picks any index from 0 to 4.
                int number = random.nextInt(bound > 0 ? bound : list.size());
                picName = list.get(number).getPicName();
            }

            if (!TextUtils.isEmpty(picName)){

                // 存在
                File image = new File(PathConfigure.getInstance(this).getImgCachePath(),picName);
                if (image.exists()){
                    Glide.with(this)
                            .load(image)
                            .into(mImg_splash);
                }else {
                    // 不存在显示默认图片
                    mImg_splash.setImageResource(R.mipmap.img_splash_ht);
                }
            }else {
                // 默认图片
                mImg_splash.setImageResource(R.mipmap.img_splash_ht);
            }
        }else {

            // 显示默认图片
            mPb_splash.setVisibility(View.GONE);
            isShowPb = false;
            mImg_splash.setImageResource(R.mipmap.img_splash_ht);
        }

        // 时间控制
        mDownCountTime = new DownCountTime(100, 3000, 3000, mPb_splash);
        mDownCountTime.setStep(100);
        mDownCountTime.start();
    }

    @Override
    public void onPermissionNeverAskAgain(int request) {
        // State 2 marks never-ask-again, beside 0 for denied and 1 for granted set in the
        // callbacks below.
        PrefStore.getInstance().setStorageState(2);
        // The explaining dialog shows only while this flag is 0; the flag is set to 1 right after
        // show(), not on the button, so later launches go straight to loadSplash.
        if (PrefUtils.create().getPermissionStorageState() == 0){
            // Not cancelable, so the button is the only way on, and it loads the splash.
            new AlertDialog.Builder(this)
                    .setMessage("您拒绝了权限再次请求,导致此App会发生异常,为避免异常,您需要到设置里面允许此项权限")
                    .setTitle("温馨提示")
                    .setPositiveButton("好的,我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadSplash();
                        }
                    })
                    .setCancelable(false)
                    .create().show();
            PrefUtils.create().setPermissionStorage(1);
        }else {
            loadSplash();
        }
    }

    @Override
    public void onPermissionDenied(int request) {
        PrefStore.getInstance().setStorageState(0);
        // The splash still loads after the denial toast.
        ToastUtils.showShort(UniApplication.getContext(),"权限申请被拒绝");
        loadSplash();
    }

    @Override
    public void onPermissionSuccess(int request) {
        PrefStore.getInstance().setStorageState(1);
        loadSplash();
    }

    @Override
    public void onPermissionExplain(int request) {
        new AlertDialog.Builder(this)
                .setMessage("为了更好的为您服务,我需要此项权限,点击OK请求此项权限,点击cancel取消申请")
                .setTitle("温馨提示")
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadSplash();
                    }
                })
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request result comes back through onRequestPermissionsResult, which
                        // hands it to the dispatcher.
                        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 40961);
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.img_splash:

                // A tap on the image is only logged and does not leave the splash.
                Log.d(TAG, "onClick:图片被点击了 ");
                break;

            case R.id.pb_splash:

                // Stops the countdown first so its onFinish does not redirect a second time after
                // this manual redirect.
                mDownCountTime.cancel();
                redirectTo();
                break;

                default:
                    break;
        }
    }

    private void redirectTo(){

        startActivity(new Intent(this, GuideActivity.class));
        finish();
        // Runs after finish so the fade applies to this activity's exit as well as GuideActivity's
        // entry.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPageEnd and onPause calls in onPause so MobclickAgent records time
        // spent on this page.
        MobclickAgent.onPageStart("SplashActivity"); //统计页面
        MobclickAgent.onResume(this);       //友盟统计

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The timer is null if loadSplash never ran, for example while a permission dialog is
        // still open; cancelling keeps a pending onFinish from starting GuideActivity after
        // destruction.
        if (mDownCountTime != null) {
            mDownCountTime.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the grant results so the dispatcher can call the matching PermissionCallback
        // method.
        ActivityPermissionDispatcher.getInstance().onRequestPermissionResult(this,requestCode,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * An inner, non-static class, so it reads isShowPb and calls redirectTo on the enclosing
     * activity.
     */
    class DownCountTime extends AdvancedDownTimer{

        RoundProgressBar mProgressBar;

        /**
         * @param mDownTimeInterval 计时间隔
         * @param mTotalTime        总时间
         * @param mRemainTime       剩余时间
         */
        public DownCountTime(long mDownTimeInterval, long mTotalTime, long mRemainTime, RoundProgressBar progressBar) {
            super(mDownTimeInterval, mTotalTime, mRemainTime);
            mProgressBar = progressBar;
        }

        @Override
        public void onFinish() {
            // Countdown end leads to GuideActivity, the same as tapping the progress bar.
            redirectTo();
        }

        @Override
        public void onTick(long millisUnFinished, int percent) {
            // The percent goes straight to the progress bar, and only when the configured splash
            // is shown.
            if (isShowPb){
                mProgressBar.setProgress(percent);
            }
        }

        @Override
        public void onPause() {

        }
    }
}
