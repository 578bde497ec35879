package com.solnevik.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.TestServer;
import com.solnevik.main.ui.KnowledgeStrengthenActivity;
import com.solnevik.main.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the knowledge tree, its mastery badges computed from the recorded answers. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTreeTest {

    /** "name status" of each row the tree shows. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<String>();
            collect(row, texts);
            out.add(String.join(" ", texts));
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void treeShowsMasteryOfThePointsAnswered() throws Exception {
        TestServer.start();
        Practice.login("zhangsan", "123456");
        // all four questions of 法律常识 right: 法律常识 fully mastered, 常识判断 half covered
        Practice.handDaily(393, true, true, true, true);

        Activity home = Practice.home("zhangsan", "123456");
        GridView grid = home.findViewById(R.id.gridView_home_mess);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageView_item_pager_home).performClick();
        Activity knowledge = Screens.next();
        assertEquals(KnowledgeStrengthenActivity.class, knowledge.getClass());
        Screens.run(1500);

        ListView tree = knowledge.findViewById(R.id.listView_Knowledge_TreeView);
        List<String> roots = rows(tree);
        assertEquals("[常识判断 强化, 言语理解 训练, 数量关系 训练, 判断推理 训练, 资料分析 训练]", roots.toString());
        tree.performItemClick(tree.getAdapter().getView(0, null, tree), 0, 0);
        List<String> open = rows(tree);
        assertEquals(7, open.size());
        assertTrue(open.subList(1, 3).contains("法律常识 精炼"));
        assertTrue(open.subList(1, 3).contains("科技常识 训练"));
    }
}
