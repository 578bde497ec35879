/*
 * Runs a full-screen barcode scanner. initView wires a zxing-android-embedded CompoundBarcodeView
 * for continuous decoding and starts an endless scan-line animation. onResume and onPause start
 * and stop the camera together with Umeng page tracking. Each decoded code's text is logged and
 * shown as a toast, and scanning keeps running afterwards. The camera state listener is attached,
 * but all of its callbacks are empty.
 */
package com.solnevik.main.ui.me;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydaren.fragmentation.SupportActivity;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ScanActivity extends SupportActivity {
    private static final String TAG = "ScanActivity";
    private RelativeLayout rl_top_titlebar;
    private RelativeLayout rl_left_topbar;
    private TextView tv_title_titlebar;
    private CompoundBarcodeView barcodeScannerView;
    private RelativeLayout mContainer;
    private ImageView capture_scan_line;

    @Override
    protected int setActivityContentID() {
        return R.layout.activity_scan;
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

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        rl_top_titlebar= (RelativeLayout) findViewById(R.id.rl_top_titlebar);
        rl_left_topbar= (RelativeLayout) findViewById(R.id.rl_left_topbar);
        tv_title_titlebar= (TextView) findViewById(R.id.tv_title_titlebar);

        mContainer= (RelativeLayout) findViewById(R.id.capture_containter);

        barcodeScannerView = (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);  //扫描仪
        // stateListener and callback are field initializers, so they already exist when initView
        // uses them here.
        barcodeScannerView.getBarcodeView().addStateListener(stateListener);
        // decodeContinuous keeps delivering every decoded result to callback instead of stopping
        // after the first one.
        barcodeScannerView.decodeContinuous(callback);

        capture_scan_line= (ImageView) findViewById(R.id.capture_scan_line);
        capture_scan_line.clearAnimation();
        // Moves the line from the parent's top (Y 0) down one full parent height (Y 1.0), with no
        // horizontal movement.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f
        );
        mAnimation.setDuration(2000);
        // -1 equals Animation.INFINITE; with REVERSE, each 2000 ms pass alternates down and up at
        // constant speed.
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        capture_scan_line.setAnimation(mAnimation);
    }

    @Override
    protected void initMethod() {
        rl_left_topbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private final CameraPreview.StateListener stateListener = new CameraPreview.StateListener() {
        @Override
        public void previewSized() {
        }

        @Override
        public void previewStarted() {
        }

        @Override
        public void previewStopped() {
        }

        @Override
        public void cameraError(Exception error) {
        }

        @Override
        public void cameraClosed() {
        }
    };

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Results without text are dropped before logging or showing a toast.
            if(result.getText() == null) {
                return;
            }
            Log.i(TAG, result.getText()+"------");
            CommonUtils.showToast(result.getText());
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };


    @Override
    public void onResume() {
        super.onResume();

        // The camera preview and decoding run only while the activity is in the foreground;
        // onPause calls pause to match.
        barcodeScannerView.resume();
        //友盟
        MobclickAgent.onPageStart("ScanActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeScannerView.pause();
        MobclickAgent.onPageEnd("ScanActivity");
        MobclickAgent.onPause(this);
    }

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, ScanActivity.class);

        context.startActivity(intent);
    }
}
