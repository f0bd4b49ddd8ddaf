/*
 * Runs the app's start end to end in a single test. It lists each registered native module with
 * its sorted @ReactMethod names and checks the module order. It then shows the main screen, logs a
 * user in, opens a live course through FmLiveModule and builds the AvActivity from the intent that
 * call fired. Once the room's tab layout is visible, it prints the room's texts and renders its
 * window into a PNG.
 */
package com.lorraro.providence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorraro.providence.av.AvActivity;
import com.lorraro.providence.rn_modules.FmLiveModule;
import com.lorraro.providence.rn_modules.UserHelperModule;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Providence's start: the replacement server, MainApplication, and the JavaScript host's part: the
 * registered packages' native modules, listed with their methods, the main screen shown, a login and
 * a live course opened. Prints the room's texts and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProvidence extends AppRun {

    @Test
    public void start() throws Exception {
        List<String> names = new ArrayList<>();
        for (NativeModule module : MainApplication.getApplication().getReactNativeHost().getNativeModules()) {
            List<String> methods = new ArrayList<>();
            // getMethods also returns inherited public methods, but only those annotated for
            // JavaScript are kept.
            for (Method method : module.getClass().getMethods()) {
                if (method.isAnnotationPresent(ReactMethod.class)) {
                    methods.add(method.getName());
                }
            }
            Collections.sort(methods);
            System.out.println(module.getName() + " " + methods);
            names.add(module.getName());
        }
        // The expected string fixes both the set of modules and their registration order.
        assertEquals("[FmLiveModule, EClassRoomModule, EClassHistoryChatModule, PayModule, RecordEClassModule, GRHUserHelper, JPushModule]",
                names.toString());

        AppRun.<UserHelperModule>module("GRHUserHelper").mainScreenHasShown();
        logIn("5B2D8E41");
        AppRun.<FmLiveModule>module("FmLiveModule").showLive("L1001");
        // getNextStartedActivity takes the intent that showLive sent, so the room is built from
        // that exact intent.
        AvActivity room = Robolectric.buildActivity(AvActivity.class, shadowOf(MainApplication.getApplication()).getNextStartedActivity()).setup().get();
        idleUntil(() -> room.findViewById(R.id.tab_layout).getVisibility() == View.VISIBLE);

        View decor = room.getWindow().getDecorView();
        System.out.println("AvActivity: " + texts(decor));
        // The bitmap takes its size from the laid-out decor view, and the NATIVE graphics mode
        // lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // When the basedir property is unset, the file goes under the working directory.
        File png = new File(System.getProperty("basedir", "."), "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("wrote " + png);
    }
}
