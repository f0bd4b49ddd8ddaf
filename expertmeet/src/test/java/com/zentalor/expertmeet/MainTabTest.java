package com.zentalor.expertmeet;

import static org.junit.Assert.*;

import android.widget.GridView;

import com.zentalor.expertmeet.activity.ProductListActivity;

import java.util.Arrays;
import java.util.List;

import apiserver.ExpertMeetServer;
import org.junit.Before;
import org.junit.Test;

/** The jobs of the Index, Discover and Classify tabs (Mine's are in AccountTest), from the app's start against the replacement server. */
public class MainTabTest extends AppRun {

    @Before
    public void start() throws Exception {
        launch();
    }

    @Test
    public void indexLoadsThePageAfterTheLastOnPullUp() throws Exception {
        idleUntil(() -> rows(main) != null);
        assertEquals(ExpertMeetServer.PAGE_SIZE, rows(main).size());
        pullUp(main);
        idleUntil(() -> rows(main).size() == server.data().getAsJsonArray("experts").size());
    }

    @Test
    public void discoverListsProducts() throws Exception {
        openTab(1);
        idleUntil(() -> texts(main).contains("团队管理一对一"));
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("诊断团队问题，给出改进方案", "李文华")));
    }

    @Test
    public void classifyShowsTypesAndTagsAndATypeOpensItsProducts() throws Exception {
        openTab(2);
        idleUntil(() -> texts(main).containsAll(Arrays.asList("教育留学", "融资", "养生")));
        GridView types = (GridView) main.findViewById(R.id.gvClassify);
        types.performItemClick(types.getChildAt(2), 2, 0);
        ProductListActivity products = next(main, ProductListActivity.class);
        idleUntil(() -> texts(products).contains("美国本科申请规划"));
        List<String> shown = texts(products);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("教育留学", "英国硕士申请指导")));
        assertFalse(shown.contains("团队管理一对一"));
    }
}
