/*
 * Checks the ability-report API figures computed from two daily papers: point 393 with 3 of 4
 * right, then point 436 with 1 of 2 right. One test reads the summary payload, one the practice
 * and exam-info payloads, and one the suggestion page that the server renders for the user.
 */
package com.solnevik.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.solnevik.bean.AbilityReport;
import cn.solnevik.bean.PracticeSituation;
import cn.solnevik.bean.PrepareExamInfo;
import cn.solnevik.net.URLConfigure;

import com.solnevik.Reply;
import com.solnevik.Screens;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The report's computation from the recorded answers: two practices, 法律常识 3 of 4 right, 逻辑填空 1 of 2. */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {

    @Before
    public void setUp() throws Exception {
        Steps.freshServer();
        Steps.login("zhangsan", "123456");
        // The order matters for the exam-info list: the 393 paper is handed in first, giving score
        // 75 at index 0 before 436's 50.
        Steps.handDaily(393, true, true, true, false);
        Steps.handDaily(436, true, false);
    }

    @Test
    public void summaryRatesEachModuleAndTheWholeAgainstOtherUsers() throws Exception {
        Reply c = new Reply();
        Steps.api().AbilityAssessReport(c);
        AbilityReport report = (AbilityReport) c.awaitOk();
        // 常识: 75% right x (50% + 50% x 4/8) = 56; 言语: 50% x (50% + 50% x 2/8) = 31
        assertEquals("56", report.getCommonsense());
        // 75% × 75% is 56.25 and 50% × 62.5% is 31.25; both are reported as whole-number text.
        assertEquals("31", report.getLanguage());
        assertEquals("0", report.getQuantityrel());
        // forecast: 4/6 right x (60% + 40% x 6/16) = 50, above lisi's 0
        assertEquals("50", report.getSynthetic());
        // The percentage comes as text with its % sign attached.
        assertEquals("100%", report.getDefeatpercent());
    }

    @Test
    public void practiceAndExamInfoCountEveryAnswerAndEveryPractice() throws Exception {
        Reply c = new Reply();
        Steps.api().AbilityAssessPractice(c);
        PracticeSituation practice = (PracticeSituation) c.awaitOk();
        assertEquals("2", practice.getTimes());
        // 6 of 16 is 37.5%, shown as 38%; 4 of 6 is 66.7%, shown as 67%.
        assertEquals("38%", practice.getCoverdegree());
        assertEquals("6/16", practice.getCoverlevel());
        assertEquals("67%", practice.getAccuracydegree());
        assertEquals("4/6", practice.getAccuracylevel());
        assertEquals("6.0", practice.getDailyfrequency());

        Reply e = new Reply();
        Steps.api().AbilityAssessPrepareExamInfo(e);
        PrepareExamInfo info = (PrepareExamInfo) e.awaitOk();
        // There is one timescore map per practice, keyed by its index as a string: 3 of 4 gives 75
        // and 1 of 2 gives 50.
        assertEquals(2, info.getTimescore().size());
        assertEquals("75", info.getTimescore().get(0).get("0"));
        assertEquals("50", info.getTimescore().get(1).get("1"));
    }

    @Test
    public void suggestionPageNamesTheWeakestPoint() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(URLConfigure.URL_ABILITYREPORT_SUGGESTION + "/").openConnection();
        // Copies the app's basic headers onto the connection, so the server sees the same
        // identifying headers the app's own requests carry.
        for (Map.Entry<String, String> h : URLConfigure.getInstance(Screens.app()).getBasicHeader().entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        String page;
        // try-with-resources closes the stream; InputStream.readAllBytes needs Java 9 or later.
        try (InputStream in = conn.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The page text is the assertion message, so a failure shows what the server rendered.
        assertTrue(page, page.contains("常识判断：已做 4/8 题，正确率 75%，掌握度 56"));
        // 言语理解 is the module with the lower mastery, 31 against 常识判断's 56.
        assertTrue(page, page.contains("建议：优先练习「言语理解」"));
    }
}
