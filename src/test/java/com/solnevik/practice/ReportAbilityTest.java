package com.solnevik.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnevik.net.URLConfigure;

import com.solnevik.Screens;
import com.solnevik.basis.ConstValue;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.ReportActivity;
import com.torvenex.RadarGraph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the ability report, its five pages computed from the recorded answers. */
@RunWith(RobolectricTestRunner.class)
public class ReportAbilityTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void reportPagesShowWhatTheAnswersGive() throws Exception {
        Steps.freshServer();
        Steps.login("zhangsan", "123456");
        // 3 of the 4 questions of 法律常识 right: 常识判断 has 4 of its 8 done, 75% right
        Steps.handDaily(393, true, true, true, false);

        Activity home = Steps.home("zhangsan", "123456");
        Activity report = Steps.tap(home, R.id.progressBarTwo);
        assertEquals(ReportActivity.class, report.getClass());
        Screens.run(2000);
        ViewPager pager = report.findViewById(R.id.viewPager_CapabilityAssessment);
        View[] pages = new View[5];
        for (int i = 0; i < 5; i++) {
            pages[i] = (View) pager.getAdapter().instantiateItem(pager, i);
        }

        // summary: common sense mastery 75% x (50% + 50% x coverage 1/2) = 56, plotted as 5.6
        RadarGraph radar = pages[0].findViewById(R.id.radarGraph_EvaluateAbility);
        assertEquals(5.6f, radar.getValues()[0], 0.001f);
        assertEquals(0f, radar.getValues()[4], 0.001f);

        // knowledge points: the header, then 常识判断 with 4 of 8 done
        ListView tree = pages[1].findViewById(R.id.listView_Knowledge_TreeView);
        View first = tree.getAdapter().getView(1, null, tree);
        assertEquals("常识判断", text(first, R.id.textView_TreeView_Title));
        assertEquals("4", text(first, R.id.textView_Question_Number));

        // practice: one practice, 4 of 16 questions covered, 3 of 4 answers right
        assertEquals("1", text(pages[2], R.id.textView_Assessment_SumPracticeTimes));
        assertEquals("25%", text(pages[2], R.id.textview_CoverPercent));
        assertEquals("4", text(pages[2], R.id.textView_Practiced));
        assertEquals("/16", text(pages[2], R.id.textview_PracticedRatio));
        assertEquals("75%", text(pages[2], R.id.textView_Accuracy));
        assertEquals("3", text(pages[2], R.id.textView_Correct));

        // exam info: the trend of scores goes to the chart page once it has loaded
        WebView chart = pages[3].findViewById(R.id.webView_trend_chart);
        assertEquals(ConstValue.URL_TREND, shadowOf(chart).getLastLoadedUrl());
        shadowOf(chart).getWebViewClient().onPageFinished(chart, ConstValue.URL_TREND);
        assertEquals("javascript:updateDatas([75])", shadowOf(chart).getLastLoadedUrl());

        // suggestion: the server's page for this user
        WebView advice = pages[4].findViewById(R.id.webview_Report_Suggestion);
        assertEquals(URLConfigure.URL_ABILITYREPORT_SUGGESTION + "/", shadowOf(advice).getLastLoadedUrl());
        assertEquals("10001", shadowOf(advice).getLastAdditionalHttpHeaders().get("userid"));
    }
}
