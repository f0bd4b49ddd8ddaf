/*
 * Drives the shop list screen through Robolectric against paged product data. The @Before step
 * logs in, builds the activity and waits until both lists are filled. The first test pages, pulls
 * to refresh, filters by category, searches and picks a product, which reaches this test's own
 * EventBus subscriber. The second test covers two cases: a failed page request can be retried by
 * scrolling at the bottom again, and a page asked for while one is pending is asked for only once.
 * The idleUntil, texts, pullDown and loading helpers are inherited from AppRun.
 */
package com.lorraro.providence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.R;
import com.lorraro.providence.http.HttpManager;
import com.lorraro.providence.http.RequestCallback;
import com.lorraro.providence.http.ResponseResult;
import com.lorraro.providence.http.UrlConstants;
import com.lorraro.providence.model.ShopInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ShopListActivityTest extends AppRun {
    private ShopListActivity activity;
    private RecyclerView goods;
    private RecyclerView categories;
    /**
     * Shops received by onPicked; it stays empty until the test registers with EventBus.
     */
    private final List<ShopInfo> picked = new ArrayList<>();

    @Before
    public void start() throws Exception {
        logIn("9F3A1C7E");
        activity = Robolectric.buildActivity(ShopListActivity.class, new Intent(MainApplication.getApplication(), ShopListActivity.class)).setup().get();
        goods = (RecyclerView) activity.findViewById(R.id.recyView);
        categories = (RecyclerView) activity.findViewById(R.id.recyViewType);
        // Waits for two categories and at least one product, so each test starts from a loaded
        // first page.
        idleUntil(() -> categories.getAdapter().getItemCount() == 2 && goods.getAdapter().getItemCount() > 0);
    }

    /**
     * Called by EventBus for each posted ShopInfo, but only after register(this) has run.
     */
    @Subscribe
    public void onPicked(ShopInfo shop) {
        picked.add(shop);
    }

    @Test
    public void pagesRefreshesFiltersAndPicksAProduct() throws Exception {
        assertEquals("[开运饰品, 命理书籍]", texts(categories).toString());
        // The first page shows six goods and the second adds four, so the list ends at ten and the
        // second page is the last.
        assertEquals(6, goods.getAdapter().getItemCount());
        // Scrolling 2000 pixels down reaches the bottom, which is what asks for the next page.
        goods.scrollBy(0, 2000);
        idleUntil(() -> goods.getAdapter().getItemCount() == 10);
        // at the end of the last page there is nothing more to load
        goods.scrollBy(0, 2000);
        assertFalse(loading());

        goods.scrollToPosition(0);
        // Runs the pending main-looper work so the list is really at position 0 before the
        // pull-down refresh, which reloads only the first six.
        shadowOf(Looper.getMainLooper()).idle();
        pullDown((SwipeRefreshLayout) activity.findViewById(R.id.swipe));
        idleUntil(() -> goods.getAdapter().getItemCount() == 6);

        // Tapping the second category, 命理书籍, replaces the goods with its three items.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> goods.getAdapter().getItemCount() == 3);
        // Each product row gives its name and then its price, so three goods yield six strings.
        assertEquals("[周易本义（精装）, ¥58.00, 滴天髓阐微, ¥45.00, 三命通会（全三册）, ¥136.00]", texts(goods).toString());

        // a keyword searches all categories on the send key; another key does nothing
        EditText search = (EditText) activity.findViewById(R.id.search);
        search.setText("貔貅");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(loading());
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idleUntil(() -> goods.getAdapter().getItemCount() == 1);
        assertEquals("[紫檀木貔貅挂件, ¥88.00]", texts(goods).toString());

        // Registered only now, so nothing posted during the earlier steps lands in picked.
        EventBus.getDefault().register(this);
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("紫檀木貔貅挂件", picked.get(0).getName());
        // Picking a product both posts it and closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNextPageIsAskedForOnceAndAgainWhenItFails() throws Exception {
        String host = UrlConstants.HOST;
        // A request to local port 1 is expected to fail. The original host is put back before the
        // retry, and loading must be off again after the failure, or a second scroll could not ask
        // again.
        UrlConstants.HOST = "http://127.0.0.1:1/";
        goods.scrollBy(0, 2000);
        idleUntil(() -> !loading());
        UrlConstants.HOST = host;
        // The retry is asked for by the same bottom-of-list scroll, now against the working host.
        toTheBottomAgain();
        idleUntil(() -> goods.getAdapter().getItemCount() == 10);

        // with three pages, scrolling at the bottom before page 2 arrives asks for page 2 alone
        JsonArray all = server.data().getAsJsonArray("goods");
        // Copies the first eight goods under the new gids G60 to G67. Ten plus eight gives
        // eighteen goods, which is three pages of six.
        for (int i = 0; i < 8; i++) {
            JsonObject more = all.get(i).getAsJsonObject().deepCopy();
            more.addProperty("gid", "G6" + i);
            all.add(more);
        }
        goods.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown((SwipeRefreshLayout) activity.findViewById(R.id.swipe));
        // After the refresh only the first page, six items, is shown again.
        idleUntil(() -> goods.getAdapter().getItemCount() == 6);
        goods.scrollBy(0, 2000);
        toTheBottomAgain();
        // requests are answered in the order they are sent: once a later one is, the pages are
        List<Object> later = new ArrayList<>();
        // A last request sent after the page requests; its answer shows the earlier ones have been
        // handled. onFail is left empty because only a success ends the wait.
        HttpManager.getInstance(activity).get("Shop", "Goods", "categoryList", new HashMap<>(), new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                later.add(obj);
            }

            @Override
            public void onFail(int code, ResponseResult result) {
            }
        });
        idleUntil(() -> !later.isEmpty());
        // Twelve is exactly pages 1 and 2 (6 + 6), each loaded once; page 3 was never asked for.
        assertEquals(12, goods.getAdapter().getItemCount());
    }

    /**
     * Scrolls up ten pixels and back, so the list moves and its scroll handling runs again while
     * it sits at the bottom.
     */
    private void toTheBottomAgain() {
        goods.scrollBy(0, -10);
        goods.scrollBy(0, 10);
    }
}
