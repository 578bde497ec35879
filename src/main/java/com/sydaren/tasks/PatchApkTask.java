/*
 * Builds a new APK from the installed APK plus a downloaded patch and installs it, using an
 * AsyncTask. onPreExecute shows a non-cancelable spinner. doInBackground checks that the installed
 * app's signing-certificate MD5 equals the MD5 given to the constructor, runs PatchUtils.patch,
 * and then verifies the result's package name and signature. onPostExecute closes the spinner and
 * maps the result code to a toast, installing the APK only on 1. Both file paths sit under
 * PathConfigure's root path, so the patch must already be at apk.patch there before execute.
 */
package com.sydaren.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sydaren.R;
import com.sydaren.utils.APPUtils;
import com.sydaren.utils.MD5;
import com.sydaren.utils.PatchUtils;
import com.sydaren.utils.PathConfigure;
import com.sydaren.utils.ToastUtils;

import java.io.File;

/**
 * 根据源 apk 和补丁合成新 apk 的 task
 */

public class PatchApkTask extends AsyncTask<String, Void, Integer>{

    private Context mContext;
    private ProgressDialog mMProgressDialog;
    private String mAppMD5; // 服务器下发本地 App MD5, 合成前需要和本地 MD5 对比
    private String mNewApkPath;
    private String mPatchPath;

    static {
        // Loads the native ApkPatchLibrary once, when the class is first initialized, before any
        // task instance exists.
        System.loadLibrary("ApkPatchLibrary");
    }

    public PatchApkTask(Context context, String appMD5) {
        mContext = context;
        mAppMD5 = appMD5;
        mMProgressDialog = new ProgressDialog(context);
        mMProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mMProgressDialog.setMessage("正在合成,请稍后...");
        mMProgressDialog.setCancelable(false);

        // Input and output share the PathConfigure root: the patch is read from apk.patch and the
        // result is written to newApk.apk.
        mNewApkPath = PathConfigure.getInstance(mContext).getRootPath() + File.separator + "newApk.apk";
        mPatchPath = PathConfigure.getInstance(mContext).getRootPath() + File.separator + "apk.patch";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mMProgressDialog.show();
    }

    @Override
    protected Integer doInBackground(String... params) {

        // An empty pkgName makes getSourceApkPath return this app's own installed APK path.
        String oldApkSource = APPUtils.getSourceApkPath(mContext, "");
        // 获取本地 MD5(此处是安装的旧 App), 与服务器下发的 App MD5 对比
        String localMD5 = APPUtils.getLocalMD5(mContext);

        // Result codes are -2 for no source path or no local MD5, -1 when the local MD5 differs
        // from the server's, -3 when patching or verification failed, and 1 when the APK was
        // patched and verified.
        int patchCode = 0;

        if (TextUtils.isEmpty(oldApkSource) || TextUtils.isEmpty(localMD5)) {
            patchCode = -2;
        } else if (!localMD5.equals(mAppMD5)) {
            patchCode = -1;
        } else {
            // A return of 0 from PatchUtils.patch counts as success, and any other value gives -3.
            int code = PatchUtils.patch(oldApkSource, mNewApkPath, mPatchPath);
            if (code == 0 && matchesLocalSignature(mNewApkPath, localMD5)) {
                patchCode = 1;
            } else {
                patchCode = -3;
            }
        }
        return patchCode;
    }

    /**
     * 合成后的 apk 包名与签名需和本地 App 一致
     */
    private boolean matchesLocalSignature(String apkPath, String localMD5) {
        // Reads the new archive's package info with signatures without installing it. An
        // unreadable file, or one without signatures, fails the check.
        PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return false;
        }
        if (!mContext.getPackageName().equals(info.packageName)) {
            return false;
        }
        // Compares the MD5 of the new APK's first signing certificate with the installed app's,
        // which getLocalMD5 derived the same way.
        return localMD5.equals(MD5.getMessageDigest(info.signatures[0].toByteArray()));
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (mMProgressDialog.isShowing()) {
            mMProgressDialog.dismiss();
        }

        // Runs on the main thread after the spinner is closed. Only 1 goes on to launch the
        // installer for newApk.apk.
        switch (result) {
            case 1:
                ToastUtils.showShort(mContext, R.string.toast_patch_success);
                // 安装新合成的 apk
                APPUtils.installApk(mContext, mNewApkPath);
                break;
            case -1:
                ToastUtils.showShort(mContext, R.string.toast_patch_fail_local);
                break;
            case -2:
                ToastUtils.showShort(mContext, R.string.toast_patch_fail_source);
                break;
            case -3:
                ToastUtils.showShort(mContext, R.string.toast_patch_fail_result);
                break;
            default:
                ToastUtils.showShort(mContext, R.string.toast_error_unknown);
                break;
        }
    }
}
