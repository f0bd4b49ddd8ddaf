package com.zentalor.expertmeet;

import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example: ExpertMeet launched as the phone does, against the replacement server.
 * Prints the visible texts and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExpertMeet extends AppRun {

    @Test
    public void start() throws Exception {
        launch();
        // the notice bar and the first experts (name, titles, resume, fans) come from the server
        idleUntil(() -> texts(main).containsAll(Arrays.asList(
                server.data().getAsJsonObject("site").get("Notice").getAsString(), "李文华", "企业管理顾问", "前上市公司副总裁", "人关注")));
        // and the first expert's cover picture
        idleUntil(() -> ((ImageView) main.findViewById(R.id.ivContent)).getDrawable() != null);
        show(main, "start");
    }
}
