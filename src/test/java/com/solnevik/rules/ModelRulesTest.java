/*
 * Unit-level checks under Robolectric of the model classes the screens use. They cover JSON
 * loading of a paper and a predicted-exercise bean, decoding of stored question text into HTML,
 * persistence of login info, and the message table's read mark and deletion.
 */
package com.solnevik.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.solnevik.bean.MessageInfo;
import cn.solnevik.bean.Paper;
import cn.solnevik.bean.PredictedExercise;
import cn.solnevik.decrypt.aes.AES;
import cn.solnevik.db.NSDBService;
import cn.solnevik.net.UBB;

import com.solnevik.bean.LoginInfo;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the model packages that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    /**
     * The Robolectric application serves as the context for the singletons and the database.
     */
    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void paperReadsTheServerPayloadAndRejectsPaperZero() throws Exception {
        Paper paper = new Paper();
        // org.json accepts the unquoted keys and single-quoted strings here. The two calls pass
        // differently nested payloads, with true and with false as the second argument.
        assertTrue(paper.loadFromJson(new JSONObject("{data:{paper:{paperid:7,questions:["
                + "{questionid:3,questiontype:1,standardanswer:'B',answers:['A','C']}]}}}"), true));
        assertEquals(7, paper.getPaperID());
        assertEquals(1, paper.getQuestion().length);
        assertEquals(3, paper.getQuestion()[0].getID());
        assertEquals("B", paper.getQuestion()[0].getStandardAnswer());

        // Loading fails for a paper id of 0 even though the payload parses.
        assertFalse(new Paper().loadFromJson(new JSONObject("{data:{paperid:0,questions:[]}}"), false));
    }

    @Test
    public void beanNeedsEveryCount() throws Exception {
        PredictedExercise p = new PredictedExercise();
        assertTrue(p.loadFromJson(new JSONObject(
                "{data:{totalnum:10,rightnum:6,forecastright:7,wrongnum:4,forecastwrong:3}}")));
        assertEquals(6, p.getRightnum());
        // With only totalnum present, loading fails, so the other counts are required.
        assertFalse(new PredictedExercise().loadFromJson(new JSONObject("{data:{totalnum:10}}")));
    }

    @Test
    public void ubbDecodesQuestionTextIntoHtml() {
        // The text is stored AES-encoded. toHtml decodes it, drops the inline <p> wrapper while
        // keeping its content, leaves [q] as it is and escapes the apostrophe with a backslash.
        String stored = AES.enc("Pick one [q]<p style=\"display: inline;\">it's here</p>");
        String html = UBB.getInstance(context()).toHtml(stored);
        assertEquals("Pick one [q]it\\'s here", html);
        // Text that is not AES-encoded decodes to null rather than throwing.
        assertNull(AES.dec("not coded"));
    }

    @Test
    public void loginInfoKeepsWhatWasSavedAndForgetsOnDelete() {
        LoginInfo info = LoginInfo.getInstance(context());
        // The area id is -1 before any save.
        assertEquals(-1, info.getAreaID());
        info.save("alice", "secret", null);
        info.save(11);
        // A fresh getInstance call sees the saved name.
        assertEquals("alice", LoginInfo.getInstance(context()).getUserName());
        assertEquals(11, info.getAreaID());
        info.delete();
        // After delete, the name reads as empty and the login count as -1.
        assertEquals("", info.getUserName());
        assertEquals(-1, info.getLoginNum());
    }

    @Test
    public void messageStoreKeepsTheReadMarkAndHidesDeletedRows() {
        NSDBService db = NSDBService.getInstance(context());
        MessageInfo m = new MessageInfo(5, 1, "T", "C", 0, "");
        db.messageInsert(Arrays.asList(m));
        assertEquals("T", db.messageGetListNoRead(10, 0).get(0).getTitle());
        db.messageSetReaded(5, true);
        // Inserting the same message id 5 again keeps the read mark, so the unread list stays
        // empty.
        db.messageInsert(Arrays.asList(m));
        assertEquals(0, db.messageGetListNoRead(10, 0).size());
        assertEquals(1, db.messageGetList(10, 0).size());
        db.messageDelete(5);
        // After deletion the row no longer appears even in the full list.
        assertEquals(0, db.messageGetList(10, 0).size());
    }
}
