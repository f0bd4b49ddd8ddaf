/*
 * Runs the Mine tab's score-game, recommend-a-friend and apply-as-expert screens, each test
 * starting from Mine as opened in start(). Where a screen needs a login, the test logs in from
 * that screen with logInFrom. It then checks what the screen shows and what reached the server
 * data, or, for sharing, what was recorded in Tencent.SHARES and WXAPIFactory.SENT_REQS.
 */
package com.zentalor.expertmeet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zentalor.expertmeet.activity.ballgame.ScoreListActivity;
import com.zentalor.expertmeet.activity.mine.ApplyExpertActivity;
import com.zentalor.expertmeet.activity.mine.ApplyExpertInsActivity;
import com.zentalor.expertmeet.activity.mine.RecommendActivity;
import com.zentalor.expertmeet.activity.mine.ScoreGameActivity;
import com.zentalor.expertmeet.activity.mine.ShareActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The score, recommend and apply-as-expert jobs, from the Mine tab against the replacement server. */
public class ScoreRecommendApplyTest extends AppRun {

    @Before
    public void start() throws Exception {
        openMine();
    }

    @Test
    public void scoreGameRowsComeSoonAndMyScoreListsTheCreditsAfterLogin() throws Exception {
        main.findViewById(R.id.llBall).performClick();
        ScoreGameActivity game = next(main, ScoreGameActivity.class);
        // Earlier toasts are cleared so the count below covers only the three taps.
        ShadowToast.reset();
        for (int id : new int[]{R.id.llSelectBall, R.id.llGameRecord, R.id.llGameRule}) {
            game.findViewById(id).performClick();
        }
        assertEquals(3, ShadowToast.shownToastCount());
        // All three entries answer with the same coming-soon toast.
        assertEquals("即将上线，敬请期待", ShadowToast.getTextOfLatestToast());
        // My score needs a login, and the score list opens from the game screen once it is done.
        game.findViewById(R.id.llMyScore).performClick();
        logInFrom(game, "13800000001");
        ScoreListActivity list = next(game, ScoreListActivity.class);
        idleUntil(() -> texts(list).contains("注册奖励"));
        List<String> shown = texts(list);
        // Each credit shows with its name and points: 10 for login and 100 for sign-up.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("登录奖励", "10", "注册奖励", "100")));
    }

    @Test
    public void recommendLoggedOutAsksForLoginThenSendsThePhone() throws Exception {
        main.findViewById(R.id.llShare).performClick();
        ShareActivity share = next(main, ShareActivity.class);
        share.findViewById(R.id.btnShare).performClick();
        RecommendActivity recommend = next(share, RecommendActivity.class);
        EditText phone = (EditText) recommend.findViewById(R.id.editCellPhone);
        phone.setText("13900000001");
        recommend.findViewById(R.id.btnRecommend).performClick();
        // Recommending while logged out first asks the user to log in, saying that only a
        // logged-in recommendation earns a reward.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录后再推荐才有奖励哦", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        logInFrom(recommend, "13800000001");
        // the number typed goes out after the login
        toast("提交成功");
        JsonObject stored = server.data().getAsJsonArray("recommends").get(0).getAsJsonObject();
        assertEquals("1", stored.get("mid").getAsString());
        // The number typed before the login is the one sent, stored under user 1.
        assertEquals("13900000001", stored.get("CellPhone").getAsString());

        // QQ, WeChat chat and WeChat friends, in that order. The QQ share lands in SHARES and the
        // two WeChat sends land in SENT_REQS with scenes 0 and 1 in tap order.
        for (int id : new int[]{R.id.tvQQ, R.id.tvWX, R.id.tvWXFriend}) {
            recommend.findViewById(id).performClick();
        }
        String url = "http://www.share-host.example/index.php?m=Zentalor&c=Index&a=choose";
        assertEquals(url, Tencent.SHARES.get(0).getString("targetUrl"));
        assertEquals(2, WXAPIFactory.SENT_REQS.size());
        assertEquals(0, WXAPIFactory.SENT_REQS.get(0).scene);
        assertEquals(1, WXAPIFactory.SENT_REQS.get(1).scene);
    }

    /**
     * Clicks the radio button labelled with name, and fails the test if the group has no such
     * button.
     */
    private static void tap(RadioGroup group, String name) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(name)) {
                group.getChildAt(i).performClick();
                return;
            }
        }
        fail(name + " not offered");
    }

    @Test
    public void applyChecksTheFieldsInOrderThenStoresTheApplicationAndClosesBothScreens() throws Exception {
        main.findViewById(R.id.llMaster).performClick();
        logInFrom(main, "13800000001");
        ApplyExpertInsActivity intro = next(main, ApplyExpertInsActivity.class);
        intro.findViewById(R.id.btnSubmit).performClick();
        ApplyExpertActivity apply = next(intro, ApplyExpertActivity.class);
        // Parallel arrays: the refusal each press of Next must give while that field is still
        // empty, the field then filled, and its input. A field of 0 marks the region chooser,
        // which is filled through its dialog instead.
        String[] refusals = {"姓名不能为空", "职称/头衔不能为空", "微信号不能为空", "请选择常住地", "个人简介不能为空"};
        int[] fields = {R.id.editName, R.id.editTitle, R.id.editWX, 0, R.id.editIndustry};
        String[] inputs = {"王五", "教授", "wangwu", null, "二十年教学经验"};
        for (int i = 0; i < refusals.length; i++) {
            apply.findViewById(R.id.btnNext).performClick();
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            if (fields[i] != 0) {
                ((EditText) apply.findViewById(fields[i])).setText(inputs[i]);
                continue;
            }
            apply.findViewById(R.id.llChooseAddress).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            RadioGroup regions = (RadioGroup) dialog.findViewById(R.id.rgProvince);
            tap(regions, "福建");
            // A province alone is refused with a request for the city, and the dialog stays open
            // until a city is also chosen.
            dialog.findViewById(R.id.llFinish).performClick();
            assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
            tap(regions, "厦门");
            dialog.findViewById(R.id.llFinish).performClick();
            assertFalse(dialog.isShowing());
            // The chosen region shows on the form as province and city.
            assertTrue(texts(apply).contains("常驻地：福建 厦门"));
        }
        // With every field filled, the next press stores the application and finishes the screen.
        apply.findViewById(R.id.btnNext).performClick();
        idleUntil(apply::isFinishing);
        JsonObject stored = server.data().getAsJsonArray("applications").get(0).getAsJsonObject();
        assertEquals("王五", stored.get("TrueName").getAsString());
        // The city id the app sent for 厦门.
        assertEquals("60", stored.get("cityid").getAsString());
        assertEquals("二十年教学经验", stored.get("Summary").getAsString());
        // Passing the apply screen's result back to the intro screen must close the intro screen
        // too.
        result(intro, apply);
        assertTrue(intro.isFinishing());
    }
}
