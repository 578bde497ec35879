package com.solnevik.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.solnevik.Screens;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.me.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The scanner screen of the home hub's scan item, handed a decoded code by a camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void aDecodedCodeIsShown() throws Exception {
        ScanActivity scan = (ScanActivity) Screens.start(new Intent(Screens.app(), ScanActivity.class));
        BarcodeView view = ((CompoundBarcodeView) scan.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        // the camera is a device: the stand-in delivers what the decoder thread would, a decoded result
        Handler results = ReflectionHelpers.getField(view, "resultHandler");
        Result decoded = new Result("http://127.0.0.1/q/1001", null, null, BarcodeFormat.QR_CODE);
        results.obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(decoded, null)).sendToTarget();
        Screens.run(300);
        assertEquals("http://127.0.0.1/q/1001", ShadowToast.getTextOfLatestToast());
    }
}
