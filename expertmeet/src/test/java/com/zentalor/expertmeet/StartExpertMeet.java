package com.zentalor.expertmeet;

import com.zentalor.expertmeet.activity.MainTabActivity;

import java.util.Arrays;

import apiserver.ExpertMeetServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example: ExpertMeet launched as the phone does, against the replacement server.
 * Prints the visible texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppRun.RealTabHost.class, AppRun.RealTabSpec.class})
public class StartExpertMeet {
    private ExpertMeetServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        MainTabActivity main = AppRun.launch();
        // the notice bar and the first experts (name, titles, resume, fans) come from the server
        AppRun.idleUntil(() -> AppRun.texts(main.getWindow().getDecorView()).containsAll(Arrays.asList(
                server.data().getAsJsonObject("site").get("Notice").getAsString(), "李文华", "企业管理顾问", "前上市公司副总裁", "人关注")));
        long imagesLoaded = System.currentTimeMillis() + 500;
        AppRun.idleUntil(() -> System.currentTimeMillis() > imagesLoaded);
        AppRun.show(main, "start");
    }
}
