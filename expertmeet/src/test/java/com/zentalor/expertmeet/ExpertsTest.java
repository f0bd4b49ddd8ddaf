/*
 * Checks the expert screens by driving the launched app through taps, pulls and the login gate,
 * then reading texts, view state, toasts and what the server recorded. Each test starts from the
 * index tab with its first list page loaded, so list rows exist before any tap. Tests change the
 * server's JSON tables before a screen asks for them, by appending rows with add or by replacing a
 * whole table, and check follows by scanning the fans table. Share tests read what Tencent.SHARES
 * and WXAPIFactory.SENT_REQS collected, which AppRun empties before each test.
 */
package com.zentalor.expertmeet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zentalor.expertmeet.activity.DetailInfoActivity;
import com.zentalor.expertmeet.activity.OrderActivity;
import com.zentalor.expertmeet.activity.ProductListActivity;
import com.zentalor.expertmeet.activity.ReplyActivity;
import com.zentalor.expertmeet.activity.user.FavouriteListActivity;
import com.zentalor.expertmeet.model.DiscoverItem;
import com.zentalor.expertmeet.model.Review;
import com.zentalor.expertmeet.setting.Cfg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ExpertMeetServer;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The expert jobs, from the app's start: detail, follow, favourites, share, reviews, product lists, order. */
public class ExpertsTest extends AppRun {

    @Before
    public void start() throws Exception {
        launch();
        // launch returns once the site settings arrive, while the index list may still be empty;
        // every test taps or reads its rows, so this waits for the first page.
        idleUntil(() -> rows(main) != null);
    }

    /** Taps data row i of a's list and waits for the expert detail it opens. */
    private static DetailInfoActivity openRow(Activity a, int i) throws Exception {
        // The list adapter wraps the data adapter with a header ahead of it, so data row i sits at
        // position i + 1; for example row 2 is clicked at position 3.
        list(a).performItemClick(null, i + 1, 0);
        DetailInfoActivity detail = next(a, DetailInfoActivity.class);
        // The follower-count text is the wait condition, so callers always get a detail whose
        // expert data is already on screen.
        idleUntil(() -> texts(detail).stream().anyMatch(s -> s.endsWith("人关注")));
        return detail;
    }

    /**
     * True when the fans table holds a record pairing expert gid with member mid, compared as
     * strings; a linear scan that returns false on an empty table.
     */
    private boolean follows(String gid, String mid) {
        for (JsonElement f : server.data().getAsJsonArray("fans")) {
            if (f.getAsJsonObject().get("gid").getAsString().equals(gid) && f.getAsJsonObject().get("mid").getAsString().equals(mid)) {
                return true;
            }
        }
        return false;
    }

    private void add(String table, String json) {
        // Gson's parseString reads leniently, which is why the inserts below can use single quotes
        // and bare keys; a row only shows if added before the screen requests it.
        server.data().getAsJsonArray(table).add(JsonParser.parseString(json));
    }

    @Test
    public void detailFromIndexShowsTheExpertAndAProductTapShowsItsText() throws Exception {
        DetailInfoActivity detail = openRow(main, 0);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("李文华", "企业管理顾问", "本月可约见8次",
                "已成交0次", "专注企业战略与团队管理，辅导过多家创业公司。", "周末下午", "北京朝阳区", "团队管理一对一", "创业战略咨询",
                "思路清晰，建议实用", "讲得很透彻，受益匪浅", "等1人关注")));
        // One small avatar, matching the one follower the count reports.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.llSmallAvatarContainer)).getChildCount());
        ((ViewGroup) detail.findViewById(R.id.llProductContainer)).getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Child 1 of the product container opens a dialog with that product's name, its
        // description and the close button's text.
        assertEquals(Arrays.asList("创业战略咨询", "梳理商业模式与发展路径", "知道了"), texts(dialog));
        dialog.findViewById(R.id.llFinish).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void followAndUnfollowAgreeWithTheCountTheIconAndFavourites() throws Exception {
        DetailInfoActivity detail = openRow(main, 1);
        assertTrue(texts(detail).containsAll(Arrays.asList("张晓燕", "等1人关注")));
        // Logged out, the tap opens the login screen instead of following; logInFrom finishes it
        // and delivers the result, after which the follow reaches the server.
        detail.findViewById(R.id.llFavourite).performClick();
        logInFrom(detail, "13800000001");
        idleUntil(() -> follows("2", "1"));
        assertTrue(detail.findViewById(R.id.ivFavourite).isSelected());

        // reopened logged in, the detail asks with the user's mid
        DetailInfoActivity reopened = openRow(main, 1);
        assertTrue(reopened.findViewById(R.id.ivFavourite).isSelected());
        // The count went from 1 to 2 with this member added.
        assertTrue(texts(reopened).contains("等2人关注"));

        openTab(3);
        main.findViewById(R.id.llFavourite).performClick();
        FavouriteListActivity favourites = next(main, FavouriteListActivity.class);
        // Favourites holds exactly the one expert just followed.
        idleUntil(() -> rows(favourites) != null && rows(favourites).size() == 1);
        DetailInfoActivity fromFavourites = openRow(favourites, 0);
        assertTrue(texts(fromFavourites).contains("张晓燕"));
        fromFavourites.findViewById(R.id.llFavourite).performClick();
        // Unfollowing from the detail opened through favourites deletes the fans record, and the
        // icon follows.
        idleUntil(() -> !follows("2", "1"));
        assertFalse(fromFavourites.findViewById(R.id.ivFavourite).isSelected());

        main.findViewById(R.id.llFavourite).performClick();
        FavouriteListActivity none = next(main, FavouriteListActivity.class);
        // With no favourites left, the list shows its empty-data toast instead of rows.
        idleUntil(() -> "列表暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(none).contains("张晓燕"));
    }

    @Test
    public void shareHandsTheExpertToTheQQAndWeChatStandIns() throws Exception {
        DetailInfoActivity detail = openRow(main, 0);
        String image = detail.getImageCacheDir() + "expert1.png";
        // The QQ share passes this cached file as imageUrl, so the detail must have written it
        // before the share button is tapped.
        idleUntil(() -> new File(image).isFile());
        String shareUrl = Cfg.API_HOST + "/share/expert?gid=1";

        detail.findViewById(R.id.ibRight).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ibQQ).performClick();
        // The QQ button shows its not-installed toast yet still records one share.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Tencent.SHARES.size());
        assertEquals(Arrays.asList("高人", "团队管理一对一", shareUrl, image), Arrays.asList(Tencent.SHARES.get(0).getString("title"),
                Tencent.SHARES.get(0).getString("summary"), Tencent.SHARES.get(0).getString("targetUrl"), Tencent.SHARES.get(0).getString("imageUrl")));

        dialog.findViewById(R.id.ibWX).performClick();
        dialog.findViewById(R.id.ibWXFriend).performClick();
        assertEquals("当前微信版本不支持该功能", ShadowToast.getTextOfLatestToast());
        // ibWX and ibWXFriend each send one request, in that order, with scene 0 and then 1.
        assertEquals(2, WXAPIFactory.SENT_REQS.size());
        for (int scene = 0; scene < 2; scene++) {
            SendMessageToWX.Req req = WXAPIFactory.SENT_REQS.get(scene);
            assertEquals(scene, req.scene);
            // The title matches the expert's first product, the same name the QQ summary carries.
            assertEquals("团队管理一对一", req.message.title);
            assertEquals("诊断团队问题，给出改进方案", req.message.description);
            assertEquals(shareUrl, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertNotNull(req.message.thumbData);
        }
    }

    @Test
    public void followAndShareWaitForTheDetailAndAnExpertWithoutProductsIsSharedByName() throws Exception {
        JsonArray products = new JsonArray();
        for (JsonElement p : server.data().getAsJsonArray("products")) {
            if (!p.getAsJsonObject().get("gid").getAsString().equals("3")) {
                products.add(p);
            }
        }
        // JsonObject.add replaces the old array under the same key, so expert 3 now has no
        // products.
        server.data().add("products", products);
        // Logged in first, so the later follow tap goes straight to the server without the login
        // gate.
        logIn("13800000001", "123456");
        list(main).performItemClick(null, 3, 0);
        // Only created, not started or resumed, so the two taps below land before the expert has
        // loaded.
        ActivityController<DetailInfoActivity> controller = Robolectric.buildActivity(DetailInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).create();
        DetailInfoActivity detail = controller.get();
        // follow and share tapped before the expert has arrived
        detail.findViewById(R.id.llFavourite).performClick();
        assertEquals("请等待高人数据加载完成", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion shows the share button raised the toast itself, not the
        // follow tap before it.
        ShadowToast.reset();
        detail.findViewById(R.id.ibRight).performClick();
        assertEquals("请等待高人数据加载完成", ShadowToast.getTextOfLatestToast());
        controller.start().resume().visible();
        idleUntil(() -> texts(detail).contains("等0人关注"));
        // Checked false first, so the wait after the tap proves this tap made the record.
        assertFalse(follows("3", "1"));
        detail.findViewById(R.id.llFavourite).performClick();
        idleUntil(() -> follows("3", "1"));

        detail.findViewById(R.id.ibRight).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ibQQ).performClick();
        dialog.findViewById(R.id.ibWX).performClick();
        // Without products, both shares fall back to the expert's name where a product name went.
        assertEquals("王志强", Tencent.SHARES.get(0).getString("summary"));
        assertEquals("王志强", WXAPIFactory.SENT_REQS.get(0).message.title);
        assertEquals("帮助学生规划海外升学。", WXAPIFactory.SENT_REQS.get(0).message.description);
    }

    @Test
    public void reviewsLoadTheNextPageOnPullUp() throws Exception {
        for (int i = 0; i < 4; i++) {
            // Four reviews join expert 1's two existing ones from the first test, six in all, more
            // than one page; CreateTime rises by one per row.
            add("reviews", "{reid:'" + (10 + i) + "', oid:'', gid:'1', mid:'1', pid:'1', Content:'第" + i + "条', MScore:3, CreateTime:" + (1422000000 + i) + "}");
        }
        DetailInfoActivity detail = openRow(main, 0);
        detail.findViewById(R.id.btnReplyMore).performClick();
        ReplyActivity reviews = next(detail, ReplyActivity.class);
        idleUntil(() -> rows(reviews) != null && rows(reviews).size() == ExpertMeetServer.PAGE_SIZE);
        // An inserted review is on the first page, so those sort ahead of the two existing ones.
        assertTrue(texts(reviews).contains("第3条"));
        pullUp(reviews);
        // 6 = 4 inserted + 2 existing, the pull-up fetching the remaining page.
        idleUntil(() -> rows(reviews).size() == 6);
        assertEquals("讲得很透彻，受益匪浅", ((Review) rows(reviews).get(5)).getContent());
        // the last page is in: pulling up no longer loads
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ((PullToRefreshListView) reviews.findViewById(R.id.rlistview)).getMode());
    }

    @Test
    public void aTagListsItsProductsPageByPageAndAnExpertWithoutReviewsHidesThem() throws Exception {
        for (int i = 0; i < 4; i++) {
            // Four products of a new expert under tag 5 join the tag's two existing ones, six in
            // all.
            add("products", "{pid:'" + (20 + i) + "', gid:'7', tid:'4', tagids:['5'], PName:'放松练习" + i + "', Resume:'呼吸与冥想', Price:'50.00', MeetTime:'约30分钟', PScore:4, Alt:'-'}");
        }
        openTab(2);
        idleUntil(() -> texts(main).contains("养生"));
        GridView tags = (GridView) main.findViewById(R.id.gvTag);
        // Grid position 4 is the tag whose name heads the product page checked below.
        tags.performItemClick(tags.getChildAt(4), 4, 0);
        ProductListActivity products = next(main, ProductListActivity.class);
        idleUntil(() -> rows(products) != null && rows(products).size() == ExpertMeetServer.PAGE_SIZE);
        assertTrue(texts(products).toString(), texts(products).containsAll(Arrays.asList("养生", "体质调理咨询", "赵医生")));
        pullUp(products);
        idleUntil(() -> rows(products).size() == 6);
        List<String> names = new ArrayList<String>();
        for (Object row : rows(products)) {
            names.add(((DiscoverItem) row).getPName());
        }
        // The existing products come first, then the inserted ones in insertion order, across both
        // pages.
        assertEquals(Arrays.asList("体质调理咨询", "情绪压力疏导", "放松练习0", "放松练习1", "放松练习2", "放松练习3"), names);

        DetailInfoActivity detail = openRow(products, 1);
        assertTrue(texts(detail).containsAll(Arrays.asList("周老师", "情绪压力疏导", "等0人关注")));
        // Row 1's expert has no reviews and no followers, so the review section is hidden
        // entirely.
        assertEquals(View.GONE, detail.findViewById(R.id.llReply).getVisibility());
    }

    @Test
    public void orderOpensAfterTheLoginGate() throws Exception {
        openTab(1);
        // The Discover tab loads its own list; row 1 there is expert 1, as the order's gid later
        // confirms.
        idleUntil(() -> rows(main) != null);
        DetailInfoActivity detail = openRow(main, 1);
        assertTrue(texts(detail).contains("李文华"));
        // Logged out, submitting an order goes through the login gate first.
        detail.findViewById(R.id.btnSubmit).performClick();
        logInFrom(detail, "13800000001");
        // After the login result the detail goes on to start OrderActivity, passing the expert's
        // gid.
        OrderActivity order = next(detail, OrderActivity.class);
        assertEquals("1", order.getIntent().getStringExtra("gid"));
    }
}
