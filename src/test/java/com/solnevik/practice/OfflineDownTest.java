/*
 * Walks the offline-download screen through download, update, clean and a second download,
 * checking the stored question data, a cached picture and the list rows after each step. The
 * screen's work is done by a service it starts. runStartedService plays the system's part by
 * building that service from the recorded intent and running it, so every confirmation in a dialog
 * must be followed by a call to it.
 */
package com.solnevik.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnevik.db.NSDBService;
import cn.solnevik.net.NetDownloadManagement;
import cn.solnevik.net.PathConfigure;

import com.solnevik.Screens;
import com.solnevik.main.ui.OfflineDownActivity;
import com.solnevik.main.ui.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Job 7: offline questions: download the packages, store them, clean them away, download again. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownTest {

    /** Starts the service the app asked for, as the system would (by the manifest), and lets it run. */
    @SuppressWarnings("unchecked")
    static void runStartedService() throws Exception {
        // Takes the intent the app passed to startService; a null here means the preceding tap
        // started nothing.
        Intent intent = shadowOf(Screens.app()).getNextStartedService();
        assertNotNull(intent);
        // The class is looked up through the package manager, so the manifest entry decides which
        // service runs.
        ResolveInfo info = Screens.app().getPackageManager().resolveService(intent, 0);
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
        // create() followed by startCommand with flags 0 and start id 1 mirrors one plain start;
        // the 3 s run lets its background work and toasts finish.
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        Screens.run(3000);
    }

    private static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.tv_offline_down_manage)).getText() + " "
                + ((TextView) v.findViewById(R.id.tv_offline_down_manage_info)).getText();
    }

    private static void tapRow(ListView list, int i) throws Exception {
        // The leading run lets earlier work settle so the adapter's rows reflect the last step
        // before the click.
        Screens.run(600);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Screens.run(1500);
    }

    @Test
    public void downloadStoresTheQuestionsAndCleanEmptiesTheCache() throws Exception {
        Steps.freshServer();
        // External storage is registered with large block counts so that the screen finds room for
        // the package.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Steps.login("zhangsan", "123456");
        Activity offline = Screens.start(new Intent(Screens.app(), OfflineDownActivity.class));
        ListView list = offline.findViewById(R.id.listview_offline_down);
        assertTrue(row(list, 0).startsWith("下载试题"));

        // download: the server lists a package per point, the dialog shows their total size
        tapRow(list, 0);
        assertTrue(((TextView) Steps.dialog().findViewById(R.id.tv_dialog_message)).getText().toString()
                .matches("当前离线包共0\\.0[1-9]M.*"));
        Steps.press(Steps.dialog(), "下载试题");
        runStartedService();
        assertEquals("下载完成！", ShadowToast.getTextOfLatestToast());
        assertNotNull(NetDownloadManagement.getLocalData(1001, Screens.app()));
        File picture = new File(PathConfigure.getInstance(Screens.app()).getCachePath(), "a/a12.jpg");
        assertTrue(picture.exists());
        assertTrue(row(list, 1).startsWith("更新试题"));
        // Once something is stored, the clean row names the cache size with two decimals.
        assertTrue(row(list, 2).matches("清理缓存 共有\\d+\\.\\d\\dM缓存"));

        // nothing newer on the server
        tapRow(list, 1);
        // The message lists every text on the screen and is shown only if the row changed.
        assertTrue(Screens.texts(offline).toString(), row(list, 1).startsWith("更新试题"));

        // clean: the stored questions, the package records and the cache folder go
        tapRow(list, 2);
        Steps.press(Steps.dialog(), "开始清理");
        runStartedService();
        assertEquals("本地试题已清理完毕！", ShadowToast.getTextOfLatestToast());
        assertFalse(picture.exists());
        assertNull(NetDownloadManagement.getLocalData(1001, Screens.app()));
        // The download status reads 1 after cleaning, and 3 after the second download below.
        assertEquals(1, NSDBService.getInstance(Screens.app()).getDownloadStatus(Screens.app()));
        assertTrue(row(list, 0).startsWith("下载试题"));
        // With the cache emptied, the clean row no longer shows a size.
        assertFalse(row(list, 2).contains("M缓存"));

        // the download can be made again
        tapRow(list, 0);
        Steps.press(Steps.dialog(), "下载试题");
        runStartedService();
        assertNotNull(NetDownloadManagement.getLocalData(1001, Screens.app()));
        assertTrue(picture.exists());
        assertEquals(3, NSDBService.getInstance(Screens.app()).getDownloadStatus(Screens.app()));
    }
}
