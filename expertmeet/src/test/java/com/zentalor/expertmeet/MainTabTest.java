package com.zentalor.expertmeet;

import static org.junit.Assert.*;

import android.widget.GridView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zentalor.expertmeet.activity.MainTabActivity;
import com.zentalor.expertmeet.activity.ProductListActivity;
import com.zentalor.expertmeet.model.IndexItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import apiserver.ExpertMeetServer;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
    public void indexGoesOnAfterTheScreenIsRecreatedAndAnEmptyRefreshEnds() throws Exception {
        // the main screen once more, under a controller that can recreate it as a rotation does
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        idleUntil(() -> rows(controller.get()) != null && rows(controller.get()).size() == ExpertMeetServer.PAGE_SIZE);
        // turned: the list comes back from the saved state, then the next page is pulled in
        controller.recreate();
        MainTabActivity turned = controller.get();
        assertEquals(ExpertMeetServer.PAGE_SIZE, rows(turned).size());
        pullUp(turned);
        int experts = server.data().getAsJsonArray("experts").size();
        idleUntil(() -> rows(turned).size() >= experts);
        Set<String> names = new HashSet<String>();
        for (Object row : rows(turned)) {
            names.add(((IndexItem) row).getByName());
        }
        assertEquals(experts, rows(turned).size());
        assertEquals(experts, names.size());
        // the experts are gone: a pull down finds no list and stops refreshing
        server.data().add("experts", new JsonArray());
        pullDown(turned);
        toast("列表暂无数据");
        assertFalse(((PullToRefreshListView) turned.findViewById(R.id.rlistview)).isRefreshing());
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
