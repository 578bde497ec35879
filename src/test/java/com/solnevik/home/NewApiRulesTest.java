/*
 * Tests of the new channel's rules, made by calling DataController directly. Each call blocks on
 * its result with toBlocking().first(), and the test compares the reply code. Switching users is
 * done by signing in again on the same server.
 */
package com.solnevik.home;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnevik.TestServer;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.network.DataController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The rules of the new channel the screens rest on: sessions, owners of practices, one hand-in, collections. */
@RunWith(RobolectricTestRunner.class)
public class NewApiRulesTest {

    @Test
    public void practicesBelongToTheirUserAndAreHandedInOnce() throws Exception {
        StubServer server = TestServer.start();
        Home.signIn(server, "lisi");
        DataController api = DataController.getInstance();
        RealExamBeans paper = api.getRealOrMockPaper("202").toBlocking().first();
        // "1000000" is the code the paper request returns on success here.
        assertEquals("1000000", paper.code);
        long id = paper.data.id;
        JsonArray card = new JsonArray();
        // Handing in an empty card gives 0 right answers. A second hand-in of the same practice is
        // refused with "-2".
        assertEquals(0, api.submitAnswerCard(id, card).toBlocking().first().data.rcount);
        assertEquals("-2", api.submitAnswerCard(id, card).toBlocking().first().code);

        Home.signIn(server, "zhangsan");
        // After signing in as another user, lisi's practice is refused with "1000103".
        assertEquals("1000103", api.getPractiseDetails(id).toBlocking().first().code);
        // no wrong answers on record: no practice of wrong questions
        assertEquals("1000103", api.getErrorTrainingPaper("392", "10").toBlocking().first().code);

        server.state.sessions.clear();
        // Once the sessions are cleared, the same request is refused with "1110002".
        assertEquals("1110002", api.getPractiseDetails(id).toBlocking().first().code);
    }

    @Test
    public void collectStatusFollowsCollectAndCancel() throws Exception {
        Home.signIn(TestServer.start(), "lisi");
        DataController api = DataController.getInstance();
        api.collectExercise(1001).toBlocking().first();
        api.collectExercise(1002).toBlocking().first();
        api.cancelCollection(1001).toBlocking().first();
        JsonObject status = api.getExerciseCollectStatus("1001,1002,1003").toBlocking().first();
        // 1001 was collected and then cancelled, and 1003 was never collected, so only 1002
        // remains. The data arrives as a string.
        assertEquals("[1002]", status.get("data").getAsString());
        // Collecting an id with no question is refused with a numeric code.
        assertEquals(1000103, api.collectExercise(999999).toBlocking().first().get("code").getAsInt());
    }
}
