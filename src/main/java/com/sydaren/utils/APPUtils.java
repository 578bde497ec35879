/*
 * Static helpers over PackageManager, Intents and system services. The list, PackageInfo, path and
 * MD5 lookups answer a missing package with an empty list, null or "" instead of an exception, and
 * isInstalled answers it with false. The intent helpers open a store page, the installer or the
 * uninstaller. The device helpers read Build, TelephonyManager or WifiManager and wrap each value
 * in a labelled string. getSourceApkPath and getLocalMD5 give PatchApkTask the installed APK path
 * and the MD5 it compares against the server's value.
 */
package com.sydaren.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * APP 相关工具
 */

public class APPUtils {


    /**
     * 查询已安装的应用商店 pkg (category 为 android.intent.category.APP_MARKET)
     *
     * @return List<String> -- 返回应用商店 pkg 名称集合
     */
    public static List<String> queryInstalledMarketPkgs(Context context) {
        // Returns an empty list for a null context, or when no activity handles ACTION_MAIN with
        // CATEGORY_APP_MARKET. Otherwise there is one entry per resolved activity, so a store that
        // exposes two such activities is listed twice.
        List<String> marketPkgs = new ArrayList<>();
        if (context == null) {
            return marketPkgs;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);

        if (infos == null || infos.size() == 0) {
            return marketPkgs;
        }

        for (int i = 0; i < infos.size(); i++) {
            String pkg = "";
            // A failing entry leaves pkg as "" and is dropped by the empty check below.
            try {
                ActivityInfo activityInfo = infos.get(i).activityInfo;
                pkg = activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(pkg)) {
                marketPkgs.add(pkg);
            }
        }
        return marketPkgs;
    }

    /**
     * 获取已安装的 App pkg 名称
     *
     * @param context Context
     * @return List<String> -- 已安装 App pkg 名称
     */
    public static List<String> getInstalledPkgs(Context context) {
        // Reads every installed package with flags 0 and keeps each non-empty package name taken
        // from its applicationInfo. A null context or an empty result gives an empty list.
        List<String> localInstalledPkgs = new ArrayList<>();
        if (context == null) {
            return localInstalledPkgs;
        }
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPkgInfos = packageManager.getInstalledPackages(0); // flag 取 0 表示获取所有安装应用
        if (installedPkgInfos == null || installedPkgInfos.size() == 0) {
            return localInstalledPkgs;
        }
        for (int i = 0; i < installedPkgInfos.size(); i++) {
            String packageName = "";
            // If an entry has no applicationInfo, the exception is caught, the name stays "" and
            // the entry is dropped.
            try {
                packageName = installedPkgInfos.get(i).applicationInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(packageName)) {
                localInstalledPkgs.add(packageName);
            }
        }

        return localInstalledPkgs;
    }

    /**
     * 过滤已安装 App
     *
     * @param context Context
     * @param pkgs    pkg 集合
     * @return 返回 pkgs 中已安装的 pkg
     */
    public static List<String> filterInstalledPkgs(Context context, List<String> pkgs) {

        // Keeps the items of pkgs that match an installed name, in pkgs order, by comparing every
        // pair. For example, pkgs [a, b, a] with only a installed gives [a, a]. If either list is
        // empty, an empty list comes back.
        List<String> installedPkgs = new ArrayList<>();

        List<String> localInstalledPkgs = getInstalledPkgs(context);

        if (localInstalledPkgs == null || localInstalledPkgs.size() == 0) {
            return installedPkgs;
        }

        if (pkgs == null || pkgs.size() == 0) {
            return installedPkgs;
        }

        for (int i = 0; i < pkgs.size(); i++) {
            for (int j = 0; j < localInstalledPkgs.size(); j++) {
                if (pkgs.get(i).equals(localInstalledPkgs.get(j))) {
                    installedPkgs.add(pkgs.get(i));
                }
            }
        }
        return installedPkgs;
    }

    /**
     * 启动应用详情
     *
     * @param context Context
     * @param appPkg  App pkg
     * @param marketPkg Market pkg
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        if (!TextUtils.isEmpty(appPkg)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
                if (!TextUtils.isEmpty(marketPkg)) {
                    intent.setPackage(marketPkg);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取手机上安装的指定 apk 的 PackageInfo
     *
     * @param packageName AppPackName
     * @param context     Context
     * @return PackageInfo
     */
    public static PackageInfo getInstalledApkPackageInfo(Context context, String packageName) {
        // Scans every installed package, fetched with signatures, and returns the first whose name
        // equals packageName, or null when none does.
        PackageManager packageManager = context.getPackageManager();
        // 获取手机上安装的所有App应用签名
        List<PackageInfo> apps = packageManager.getInstalledPackages(PackageManager.GET_SIGNATURES);
        PackageInfo packageInfo = null;

        for (PackageInfo thisPackageInfo : apps) {
            String thisName = thisPackageInfo.packageName;
            if (thisName.equals(packageName)) {
                packageInfo = thisPackageInfo;
                break;
            }
        }
        return packageInfo;
    }

    /**
     * 获取本地应用 packageInfo
     *
     * @param context Context
     * @return PackageInfo  获取本地 packageInfo
     */
    public static PackageInfo getLocalApkPackageInfo(Context context) {
        String packageName = context.getPackageName(); // 获取本地包名
        PackageManager packageManager = context.getPackageManager();
        // Stays null when the app's own package can't be found, because NameNotFoundException is
        // caught.
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    /**
     * 获取 App 版本号
     *
     * @param context Context
     * @return 返回 App 版本号
     */
    public static int getAppVersion(Context context) {

        // Returns the versionCode of the app's own package as read by getLocalApkPackageInfo.
        PackageInfo localInfo = getLocalApkPackageInfo(context);
        return localInfo.versionCode;
    }

    /**
     * 获取本地 MD5 值
     *
     * @param context Context
     * @return md5 String -- 返回本地 md5 值, 默认为 ""
     */
    public static String getLocalMD5(Context context) {
        // The digest covers the first signing certificate, not the APK file. It stays "" when the
        // package lookup fails, and PatchApkTask treats that as result -2.
        String localMD5 = "";
        String packageName = context.getPackageName(); // 获取本地包名
        // 获取签名信息
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature signature = packageInfo.signatures[0];
            localMD5 = MD5.getMessageDigest(signature.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localMD5;
    }

    /**
     * 指定 pkg 应用是否已经安装
     *
     * @param context Context
     * @param pkg     apk pkg
     * @return true -- 已安装, false -- 未安装
     */
    public static boolean isInstalled(Context context, String pkg) {
        // True only if getPackageInfo returns without throwing; any exception, including one for
        // an unknown package, gives false.
        boolean isInstalled = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstalled;
    }

    /**
     * 获取系统安装的 apk 路径
     *
     * @param context  Context
     * @param pkgName  pkgName, 如果为空使用本地 pkgName
     * @return sourcePath String -- 系统安装的 apk 路径
     */
    public static String getSourceApkPath(Context context, String pkgName) {
        // An empty or null pkgName means this app's own package, which is how PatchApkTask calls
        // it. The result is that package's sourceDir, or null when the package isn't found.
        String sourcePath = null;
        String packageName;
        if(TextUtils.isEmpty(pkgName)) {
            packageName = context.getPackageName();
        } else {
            packageName = pkgName;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            sourcePath = appInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return sourcePath;
    }

    /**
     * 安装 apk
     * @param context Context
     * @param apkPath String
     */
    public static void installApk(final Context context, final String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 卸载指定包名 apk
     */
    public static void uninstallApk(final Context context, final String packageName) {
        // Starts the system uninstall prompt for packageName through a package: URI with
        // ACTION_DELETE.
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        context.startActivity(intent);
    }

    /**
     * 获取手机型号
     */
    public static String getMobileModel() {
        // Each device helper wraps one value in a labelled string; for example, a model X gives
        // Phone Model:(X).
        return "Phone Model:(" + Build.MODEL + ")";
    }

    /**
     * 获取系统版本
     */
    public static String getSystemVersion() {
        return "Phone System Version:(" + Build.VERSION.RELEASE + ")";
    }

    /**
     * 获取手机生产厂商
     */
    public static String getManuFacturer() {
        return "Phone Manufacturer:(" + Build.MANUFACTURER + ")";
    }

    /**
     * 获取手机机身唯一标识
     *
     * @return String -- 设备 IMEI 号
     */
    public static String getDeviceID() {
        // System services come from AppContextUtil.getInstance(), so these helpers take no Context
        // argument.
        TelephonyManager telephonyManager = (TelephonyManager) AppContextUtil.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return "Phone DeviceId:(" + telephonyManager.getDeviceId() + ")";
    }


    /**
     * 获取手机运营商名称
     *
     * @return String -- SIM 运营商名称
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSimOperatorName() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContextUtil.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return "Phone OperatorName:(" + telephonyManager.getSimOperatorName() + ")";
    }

    /**
     * 获取本地 Mac 地址
     *
     * @return 返回 Mac 地址
     */
    public static String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) AppContextUtil.getInstance().getSystemService(Context.WIFI_SERVICE);

        @SuppressLint("MissingPermission")
        WifiInfo info = wifi.getConnectionInfo();
        return "Phone MacAddress:(" + info.getMacAddress() + ")";
    }

    /**
     * 获取手机号
     *
     * @return String
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getPhoneNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContextUtil.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return "Phone Number:(" + telephonyManager.getLine1Number() + ")";
    }
}
