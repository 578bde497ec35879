/*
 * Tests of the settings screen reached from the home hub, against a stub server: choosing the exam
 * region, logging out, and a logout question that is open while the screen is recreated. The
 * region test checks that the chosen region shows at once, and that it is stored in the login and
 * on the server once the server answers. The logout tests check the return to the login screen
 * with user id, user key and cache table cleared, and that a later launch asks for the login
 * again.
 */
package com.solnevik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import cn.solnevik.net.URLConfigure;

import com.general.cachedb.CacheDBService;
import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.bean.LoginInfo;
import com.solnevik.main.ui.ChooseRegionActivity;
import com.solnevik.main.ui.HomeSettingActivity;
import com.solnevik.main.ui.LoginActivity;
import com.solnevik.main.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;
import stubserver.StubServer;

/** Settings from the home hub: the exam region and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StubServer server;
    private State.User zhangsan;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.state.update.publish = false;
        // The same user object is held for tearDown, which puts area 1 back on it.
        zhangsan = server.state.findUser("zhangsan");
    }

    /** The server lives on through the run: zhangsan gets his seeded region back. */
    @After
    public void tearDown() {
        zhangsan.area = 1;
    }

    @Test
    public void regionChosenFromTheServersListIsStoredAndShown() throws Exception {
        Activity home = Screens.signIn("zhangsan", "123456");
        Activity settings = Ui.settings(home);
        assertEquals("zhangsan", Ui.text(settings, R.id.textView_Setting_Account_Info));
        assertEquals("北京地区", Ui.text(settings, R.id.textView_Setting_Test_Mess));

        Ui.tap(settings, R.id.view_FindArea);
        Activity chooser = Screens.next();
        assertEquals(ChooseRegionActivity.class, chooser.getClass());
        ListView list = chooser.findViewById(R.id.listView_Country);
        assertEquals(server.state.seed.areas.size(), list.getAdapter().getCount());
        // The list starts checked at zhangsan's region, area 1 at position 0; clicking row 1 picks
        // the region stored as area 2.
        assertEquals(0, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(1);
        Ui.returnResult(settings, chooser);
        Screens.run(1000);
        assertEquals("上海地区", Ui.text(settings, R.id.textView_Setting_Test_Mess));
        // the text shows at once; the region is stored when the server answers
        TestServer.await(() -> LoginInfo.getInstance(home).get_AreaId(home) == 2);
        // The server's record changed as well, not only the stored login.
        assertEquals(2, zhangsan.area);

        Activity again = Ui.settings(home);
        assertEquals("上海地区", Ui.text(again, R.id.textView_Setting_Test_Mess));
    }

    @Test
    public void logoutGoesBackToLoginWithTheStoredLoginAndCacheCleared() throws Exception {
        Activity settings = Ui.settings(Screens.signIn("zhangsan", "123456"));
        CacheDBService cache = CacheDBService.getInstance(settings);
        // A row is put in the cache table first, so an empty table after logout shows that logout
        // cleared it.
        ContentValues row = new ContentValues();
        row.put("key", "RegionCode");
        row.put("value", "[]");
        cache.getWritableDatabase().insert("cache", null, row);

        Ui.tap(settings, R.id.Button_Setting_Account_Black);
        Ui.answerDialog((FragmentActivity) settings, settings.getText(R.string.solnevik_dialog_confirm));
        Activity login = Screens.next();
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("0", LoginInfo.getInstance(login).get_UserId(login));
        assertEquals("", URLConfigure.getInstance(login).getUserKey());
        assertEquals(0, DatabaseUtils.queryNumEntries(cache.getReadableDatabase(), "cache"));

        // The next start asks for the login again.
        Screens.launch();
        assertEquals(LoginActivity.class, Screens.next().getClass());
        // Only one login screen is started; nothing follows it.
        assertEquals(null, Screens.next());
    }

    @Test
    public void aTurnedScreenDropsTheLogoutQuestionWhoseAnswerWouldBeLostAndAskingAgainLogsOut() throws Exception {
        Screens.signIn("zhangsan", "123456");
        // A controller is built directly, so that recreate can destroy the screen and build it
        // again with its question open.
        ActivityController<HomeSettingActivity> settings = Robolectric.buildActivity(HomeSettingActivity.class).setup();
        Ui.tap(settings.get(), R.id.Button_Setting_Account_Black);
        settings.recreate();
        Screens.run(600);
        // After recreation no dialog is found under the tag simple_dialog, so the question is
        // gone.
        assertNull(settings.get().getSupportFragmentManager().findFragmentByTag("simple_dialog"));

        Ui.tap(settings.get(), R.id.Button_Setting_Account_Black);
        // Asking again on the recreated screen and confirming must still log out.
        Ui.answerDialog(settings.get(), settings.get().getText(R.string.solnevik_dialog_confirm));
        assertEquals(LoginActivity.class, Screens.next().getClass());
    }
}
