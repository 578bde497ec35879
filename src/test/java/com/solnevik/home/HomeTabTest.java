package com.solnevik.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/** The home tab: carousel, knowledge tree and report, computed by the server from the user's answers. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void bannerTreeAndReportFromTheServer() throws Exception {
        Home.freshProcess();
        StubServer server = TestServer.start();
        server.state.update.publish = false;
        State.User u = Home.signIn(server, "lisi");
        // one answer on record: a right answer to the first question of 法律常识
        State.Question q = server.state.questionsUnder(393).get(0);
        State.Practice p = server.state.newPractice(u, "knowledge", java.util.Collections.singletonList(q.id), 393);
        server.state.handIn(p, java.util.Collections.singletonMap(q.id, q.answer), null, 0, 0);

        final MainActivity main = (MainActivity) Screens.start(new Intent(Screens.app(), MainActivity.class));
        TestServer.await(() -> Screens.texts(main).toString().contains("累计做题")
                && Screens.texts(main).toString().contains("法律常识"));
        // the carousel comes with a third request of its own
        TestServer.await(() -> Screens.texts(main).contains(server.state.seed.adverts.get(0).advertname));
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains("法律常识    1/4    正确率 100%"));
        assertTrue(texts.toString(), texts.toString().contains("累计做题：1  正确率：100%"));
    }
}
