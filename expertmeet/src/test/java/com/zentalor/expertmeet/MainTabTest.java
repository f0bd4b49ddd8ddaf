package com.zentalor.expertmeet;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zentalor.expertmeet.activity.MainTabActivity;
import com.zentalor.expertmeet.activity.ProductListActivity;
import com.zentalor.expertmeet.activity.user.LoginActivity;
import com.zentalor.expertmeet.base.BaseListAdapter;

import java.util.Arrays;
import java.util.List;

import apiserver.ExpertMeetServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the four tabs, from the app's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppRun.RealTabHost.class, AppRun.RealTabSpec.class})
public class MainTabTest {
    private ExpertMeetServer server;
    private MainTabActivity main;

    @Before
    public void start() throws Exception {
        server = AppRun.startServer();
        main = AppRun.launch();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<String> texts() {
        return AppRun.texts(main.getWindow().getDecorView());
    }

    private void openTab(int index) throws Exception {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
        AppRun.idleUntil(() -> true);
    }

    /** The rows of the visible pull-to-refresh list's adapter. */
    private static List<?> rows(View root) {
        ListView list = ((PullToRefreshListView) root.findViewById(R.id.rlistview)).getRefreshableView();
        return ((BaseListAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getListData();
    }

    @Test
    public void indexLoadsThePageAfterTheLastOnPullUp() throws Exception {
        AppRun.idleUntil(() -> rows(main.getWindow().getDecorView()) != null);
        assertEquals(ExpertMeetServer.PAGE_SIZE, rows(main.getWindow().getDecorView()).size());
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.rlistview);
        ListView lv = list.getRefreshableView();
        AppRun.idleUntil(() -> {
            lv.scrollListBy(500);
            return lv.getLastVisiblePosition() == lv.getCount() - 1;
        });
        // a finger pulls the end of the list upwards
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
        AppRun.idleUntil(() -> rows(main.getWindow().getDecorView()).size() == server.data().getAsJsonArray("experts").size());
    }

    @Test
    public void discoverListsProducts() throws Exception {
        openTab(1);
        AppRun.idleUntil(() -> texts().contains("团队管理一对一"));
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("诊断团队问题，给出改进方案", "李文华")));
    }

    @Test
    public void classifyShowsTypesAndTagsAndATypeOpensItsProducts() throws Exception {
        openTab(2);
        AppRun.idleUntil(() -> texts().containsAll(Arrays.asList("教育留学", "融资", "养生")));
        GridView types = (GridView) main.findViewById(R.id.gvClassify);
        types.performItemClick(types.getChildAt(2), 2, 0);
        ProductListActivity products = AppRun.next(main, ProductListActivity.class);
        AppRun.idleUntil(() -> AppRun.texts(products.getWindow().getDecorView()).contains("美国本科申请规划"));
        List<String> shown = AppRun.texts(products.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("教育留学", "英国硕士申请指导")));
        assertFalse(shown.contains("团队管理一对一"));
    }

    @Test
    public void mineShowsTheLoggedOutState() throws Exception {
        openTab(3);
        assertTrue(texts().toString(), texts().contains("点击登录"));
    }

    @Test
    public void aRefusalShowsTheServersMessage() throws Exception {
        openTab(3);
        main.findViewById(R.id.llProfile).performClick();
        LoginActivity login = AppRun.next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.editCellPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.editPassword)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        AppRun.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
