package com.solnevik.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.solnevik.Screens;
import com.solnevik.basis.ConstValue;
import com.solnevik.main.ui.R;
import com.torvenex.SlidingView;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServer;

/** The local pages the paper and review screens load, and what goes to each pane. */
@RunWith(RobolectricTestRunner.class)
public class PracticeQuestionPagesTest {

    private static String asset(String url) throws Exception {
        // The URL prefix is cut off because AssetManager.open takes a path relative to the assets
        // folder.
        InputStream in = Screens.app().getAssets().open(url.substring("file:///android_asset/".length()));
        // The \A delimiter makes the whole stream one token; an empty file yields an empty string.
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    @Test
    public void everyPageTheScreensLoadShipsWithTheFunctionsTheyCall() throws Exception {
        for (String url : new String[] { ConstValue.URL_LOCAL_QUESTION_DAY, ConstValue.URL_LOCAL_QUESTION_NIGHT,
                ConstValue.URL_LOCAL_ANSWER_DAY, ConstValue.URL_LOCAL_ANSWER_NIGHT }) {
            assertTrue(url, asset(url).contains("question.js"));
        }
        // These pages are only opened: open throws if one is missing.
        asset(ConstValue.URL_LOCAL_LOAD_DAY);
        asset(ConstValue.URL_LOCAL_LOAD_NIGHT);
        asset(ConstValue.URL_ERR_DAY);
        asset(ConstValue.URL_ERR_NIGHT);
        assertTrue(asset(ConstValue.URL_TREND).contains("function updateDatas("));
        String js = asset("file:///android_asset/question/question.js");
        // These are the functions the screens call by javascript: URLs, so each must be defined in
        // question.js.
        for (String f : new String[] { "ajaxquestiononly", "realqueanalyze", "ajaxstem", "check", "ajaxanswertop",
                "ajaxanswer" }) {
            assertTrue(f, js.contains("function " + f + "("));
        }
        // the links the paper screen reads back (ContestActivity.onClickWebView)
        assertTrue(js.contains("sendmessage://selIndex@") && js.contains("sendmessage://selIndex~")
                && js.contains("sendmessage://clearIndex"));
    }

    @Test
    public void aMaterialQuestionOpensTheMaterialPane() throws Exception {
        StubServer server = Practice.freshServer();
        // Set before the paper is drawn, so daily training's only point is 437.
        server.state.findUser("zhangsan").dailyPoints = "437"; // reading passages: all with material
        Activity contest = Practice.dailyPaper();
        View page = ((ViewPager) contest.findViewById(R.id.viewPager_Contest)).getChildAt(0);
        SlidingView day = page.findViewById(R.id.slidingView_PagerQuestion_Day);
        // The question shown is looked up by the id in its script, so its material can be compared
        // below.
        State.Question q = server.state.questions.get(Practice.qid(Practice.shown(day.getQuestionWebView())));
        assertEquals(View.VISIBLE, day.getStemWebView().getVisibility());
        WebView stem = day.getStemWebView();
        assertEquals(ConstValue.URL_LOCAL_QUESTION_DAY, shadowOf(stem).getLastLoadedUrl());
        String script = Practice.shown(stem);
        // The server is stopped once the script is read, since the comparison needs only the
        // recorded question.
        server.stop();
        // Only the first 10 characters of the material are matched, so the material must have at
        // least 10 characters or substring throws.
        assertTrue(script.startsWith("javascript:ajaxstem(") && script.contains("\"stem\":\"" + q.material.substring(0, 10)));
    }
}
