/*
 * An Application subclass that sets up process-wide services once in onCreate: it stores itself in
 * app, creates the shared Volley queue, initialises JPush and configures Universal Image Loader.
 * It also reads the version name and channel from the package, keeps a download-in-progress flag,
 * and tracks activities in a static list so exit() can finish them and getActivity() can find one
 * by class. The fields app and queues stay null until onCreate runs.
 */
package com.solnevik.basis;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.general.basis.BaseApplication;
import com.general.basis.Utility;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.LinkedList;
import java.util.List;

public class SolneVikBaseApplication extends BaseApplication
{
    public static SolneVikBaseApplication app;
    public static List<Activity> sActivitys = new LinkedList<Activity>();
    public static RequestQueue queues;
    /**
     * Reset to false in onCreate; afterwards only setDownloading changes it.
     */
    private boolean bDownloadZip;

    @Override
    public void onCreate()
    {
        super.onCreate();
        app = this;

        // volley queue
        queues = Volley.newRequestQueue(getApplicationContext());

        setDevicePixel(480, 800);

        bDownloadZip = false; // 默认不下载
        
        // 极光 Push 调试模式
        JPushInterface.setDebugMode(true); 
        // 初始化 JPush
        JPushInterface.init(this);
    
        initImageLoad();
    }

    public static RequestQueue getQueues()
    {
        return queues;
    }

    private void initImageLoad()
    {
        // Three loader threads at priority 4, one cached size per image in memory, disk files
        // named by the MD5 of the URI, and LIFO order so the most recent requests load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(4)
                .threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 获取当前程序的版本名称，无效或过短时返回 "1.1.0"
     */
    public String getVersionName()
    {
        String versionname = "1.1.0";
        try
        {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionname = pi.versionName;
            // A name shorter than five characters is replaced, so "1.2" becomes "1.1.0" while
            // "1.2.3" is kept.
            if (!Utility.isAvailable(versionname) || versionname.length() < 5)
            {
                versionname = "1.1.0";
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            versionname = "1.1.0";
        }
        return versionname;
    }

    /**
     * gettting channel info
     */
    public String getChannel()
    {
        StringBuffer channel = new StringBuffer("");
        ApplicationInfo ai;
        try
        {
            ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // If metaData is null or the key is absent, the resulting NullPointerException reaches
            // the catch below, which yields "00000020".
            Object value = ai.metaData.get("UMENG_CHANNEL");

            // fill "0" to length 8
            if (Utility.isAvailable(value.toString()) && channel.length() < 8)
            {
                for (int i = 0; i < (8 - value.toString().length()); ++i)
                {
                    channel.append("0");
                }
                channel.append(value.toString());
            }
            else if (!Utility.isAvailable(value.toString()))
            {
                channel.append("00000020");
            }
        }
        catch (Exception e)
        {
            channel.append("00000020");
        }
        return channel.toString();
    }

    /**
     * 设置当前正在下载压缩文件
     */
    public void setDownloading(boolean down)
    {
        bDownloadZip = down;
    }

    /**
     * 获取当前正在下载压缩文件
     */
    public boolean getDownloading()
    {
        return bDownloadZip;
    }

    /**
     * 添加Activity 到容器中
     */
    public void addActivity(Activity activity)
    {
        sActivitys.add(activity);
    }

    /******************************** 退出系统 start *******************************/
    public void removeActivity(Activity activity)
    {
        sActivitys.remove(activity);
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exit()
    {
        // Finishes each tracked activity not already finishing but leaves the list unchanged;
        // entries leave it only through removeActivity.
        if (sActivitys != null)
        {
            for (Activity activity : sActivitys)
            {
                if (!activity.isFinishing())
                    activity.finish();
            }
        }
    }

    public Activity getActivity(Class<?> cls)
    {
        if (sActivitys != null)
        {
            for (Activity activity : sActivitys)
            {
                // The match is on the exact class, so a subclass of cls is not returned, and the
                // first match in insertion order wins.
                if (activity.getClass().equals(cls))
                {
                    return activity;
                }
            }
        }
        return null;
    }
    /******************************** 退出系统 end ********************************/
}
