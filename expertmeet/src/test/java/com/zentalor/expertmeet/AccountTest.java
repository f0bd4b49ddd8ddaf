package com.zentalor.expertmeet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zentalor.expertmeet.activity.GreetActivity;
import com.zentalor.expertmeet.activity.MainTabActivity;
import com.zentalor.expertmeet.activity.setting.FeedbackActivity;
import com.zentalor.expertmeet.activity.user.ChangePasswordActivity;
import com.zentalor.expertmeet.activity.user.FavouriteListActivity;
import com.zentalor.expertmeet.activity.user.LoginActivity;
import com.zentalor.expertmeet.activity.user.ProfileActiviy;
import com.zentalor.expertmeet.activity.user.RegActivity;
import com.zentalor.expertmeet.activity.user.SettingActivity;
import com.zentalor.expertmeet.helper.UserHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import cn.jpush.android.api.JPushInterface;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs (log in, register, settings, feedback, profile, avatar, password) from the Mine tab. */
public class AccountTest extends AppRun {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills DialogInput, opened by tapping the row, and confirms it. */
    private static void input(Activity a, int row, String text) {
        a.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editInput)).setText(text);
        d.findViewById(R.id.llFinish).performClick();
    }

    private JsonObject user(String mid) {
        for (JsonElement u : server.data().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("mid").getAsString().equals(mid)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private ProfileActiviy openProfile(String phone) throws Exception {
        main.findViewById(R.id.llProfile).performClick();
        ProfileActiviy profile = next(main, ProfileActiviy.class);
        idleUntil(() -> texts(profile).contains(phone));
        return profile;
    }

    @Test
    public void logInFromMineShowsNameAndScore() throws Exception {
        openMine();
        main.findViewById(R.id.llProfile).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.editCellPhone, "13800000001");
        // a refusal of the server shows its message
        type(login, R.id.editPassword, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        toast("密码错误");
        assertFalse(login.isFinishing());
        type(login, R.id.editPassword, "123456");
        login.findViewById(R.id.btnLogin).performClick();
        idleUntil(login::isFinishing);
        result(main, login);
        idleUntil(() -> texts(main).containsAll(Arrays.asList("小明", "110")));
        assertEquals("1", JPushInterface.getAlias(main));
    }

    @Test
    public void registerLogsTheNewUserIn() throws Exception {
        openMine();
        main.findViewById(R.id.llProfile).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.btnRight).performClick();
        RegActivity reg = next(login, RegActivity.class);
        type(reg, R.id.editCellPhone, "13900000009");
        type(reg, R.id.editPassword, "abcdef");
        type(reg, R.id.editNickName, "新人");
        reg.findViewById(R.id.btnReg).performClick();
        idleUntil(reg::isFinishing);
        result(login, reg);
        result(main, login);
        // the registration bonus of the site settings is the new user's score
        idleUntil(() -> texts(main).containsAll(Arrays.asList("新人", "100")));
        assertEquals("wandoujia", user("4").get("Channel").getAsString());
        assertEquals("4", JPushInterface.getAlias(main));
    }

    @Test
    public void settingsLogOutShowsTheLoggedOutMine() throws Exception {
        logIn("13800000001", "123456");
        openMine();
        idleUntil(() -> texts(main).contains("110"));
        main.findViewById(R.id.ibRight).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.btnLogout).performClick();
        result(main, setting);
        assertTrue(texts(main).toString(), texts(main).contains("点击登录"));
        assertFalse(texts(main).contains("110"));
        assertFalse(UserHelper.isLogin());
        assertEquals("UnregistUser", JPushInterface.getAlias(main));
    }

    @Test
    public void feedbackFromSettingsRefusesEmptyTextAndIsStored() throws Exception {
        logIn("13800000003", "123456");
        openMine();
        main.findViewById(R.id.ibRight).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.llFeedback).performClick();
        FeedbackActivity feedback = next(setting, FeedbackActivity.class);
        feedback.findViewById(R.id.btnSubmit).performClick();
        toast("反馈意见内容为空");
        assertEquals(0, server.data().getAsJsonArray("messages").size());
        type(feedback, R.id.editContent, "希望多些教育方面的高人");
        feedback.findViewById(R.id.btnSubmit).performClick();
        toast("您的宝贵意见已提交");
        assertTrue(feedback.isFinishing());
        JsonObject message = server.data().getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("3", message.get("mid").getAsString());
        assertEquals("希望多些教育方面的高人", message.get("Content").getAsString());
    }

    @Test
    public void profileChangesAreKeptAndShownOnReopening() throws Exception {
        logIn("13800000003", "123456");
        openMine();
        ProfileActiviy profile = openProfile("13800000003");
        assertTrue(texts(profile).toString(), texts(profile).containsAll(Arrays.asList("阿芳", "陈芳", "女", "20.00")));
        input(profile, R.id.llNickname, "芳芳");
        toast("昵称修改成功");
        input(profile, R.id.llRealName, "陈小芳");
        toast("姓名修改成功");
        input(profile, R.id.llSign, "想学英语");
        toast("个人简介修改成功");
        // the sex Spinner that llSex holds, picked from its drop-down
        profile.findViewById(R.id.llSex).performClick();
        ViewGroup llSex = (ViewGroup) profile.findViewById(R.id.llSex);
        ((Spinner) llSex.getChildAt(llSex.getChildCount() - 1)).setSelection(1);
        toast("性别修改成功");
        profile.findViewById(R.id.btnBack).performClick();
        resume(main);
        List<String> shown = texts(openProfile("13800000003"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("芳芳", "陈小芳", "想学英语", "男")));
        assertEquals(1, user("3").get("Sex").getAsInt());
    }

    /** The system's media provider: scanning the camera's output file answers its Uri. */
    public static class MediaProvider extends ContentProvider {
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The gallery, camera or crop screen: writes a picture of one colour to EXTRA_OUTPUT, RESULT_OK. */
    private static void answer(Activity a, String action, int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        answer(a, action, picture);
    }

    /** The same with the given picture. */
    private static void answer(Activity a, String action, Bitmap picture) throws Exception {
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(action, request.getAction());
        File out = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream f = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromGalleryOrCameraIsUploadedAndShownOnMine() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        logIn("13800000001", "123456");
        openMine();
        ProfileActiviy profile = openProfile("13800000001");
        profile.findViewById(R.id.ivHead).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSelectPic).performClick();
        answer(profile, Intent.ACTION_GET_CONTENT, Color.RED);
        toast("头像更换成功");
        String path = user("1").get("PhotoURL").getAsString();
        assertArrayEquals(Files.readAllBytes(new File(profile.getImageCacheDir(), "resultPhoto.jpg").toPath()), server.file(path));
        ShadowToast.reset();
        profile.findViewById(R.id.ivHead).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTakePhoto).performClick();
        answer(profile, MediaStore.ACTION_IMAGE_CAPTURE, Color.GREEN);
        answer(profile, "com.android.camera.action.CROP", Color.BLUE);
        toast("头像更换成功");
        assertEquals(user("1").get("PhotoURL").getAsString(), UserHelper.getUserInfo().getPhotoURL());
        profile.findViewById(R.id.btnBack).performClick();
        resume(main);
        ImageView head = (ImageView) main.findViewById(R.id.ivHead);
        idleUntil(() -> head.getDrawable() instanceof BitmapDrawable
                && Color.blue(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(10, 10)) > 200);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLargePictureAlready800PixelsWideIsUploadedAsItIs() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        logIn("13800000001", "123456");
        openMine();
        ProfileActiviy profile = openProfile("13800000001");
        profile.findViewById(R.id.ivHead).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSelectPic).performClick();
        // a photo of fine detail: its file is over the 500 KB that asks for scaling to 800 pixels
        int[] pixels = new int[800 * 1000];
        Random random = new Random(8);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        answer(profile, Intent.ACTION_GET_CONTENT, Bitmap.createBitmap(pixels, 800, 1000, Bitmap.Config.ARGB_8888));
        toast("头像更换成功");
        File result = new File(profile.getImageCacheDir(), "resultPhoto.jpg");
        assertEquals(800, BitmapFactory.decodeFile(result.getPath()).getWidth());
        assertArrayEquals(Files.readAllBytes(result.toPath()), server.file(user("1").get("PhotoURL").getAsString()));
    }

    @Test
    public void mineOpensBeforeTheSiteSettingsHaveArrived() throws Exception {
        // the site settings cannot be had
        server.data().remove("site");
        GreetActivity greet = Robolectric.buildActivity(GreetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main = next(greet, MainTabActivity.class);
        openTab(3);
        assertTrue(texts(main).toString(), texts(main).contains("点击登录"));
    }

    @Test
    public void changePasswordChecksTheEntriesAndTheNewOneLogsIn() throws Exception {
        logIn("13800000003", "123456");
        openMine();
        ProfileActiviy profile = openProfile("13800000003");
        profile.findViewById(R.id.llChangePassword).performClick();
        ChangePasswordActivity change = next(profile, ChangePasswordActivity.class);
        type(change, R.id.editNewPassword, "654321");
        type(change, R.id.editNewPassword2, "654320");
        change.findViewById(R.id.btnSubmit).performClick();
        toast("两次密码必须一致");
        type(change, R.id.editNewPassword2, "654321");
        type(change, R.id.editNowPassword, "123456");
        change.findViewById(R.id.btnSubmit).performClick();
        toast("密码修改成功");
        assertTrue(change.isFinishing());
        UserHelper.logout();
        logIn("13800000003", "654321");
    }

    @Test
    public void gatedEntriesOpenTheirPageOnlyAfterALogin() throws Exception {
        openMine();
        main.findViewById(R.id.llFavourite).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.btnBack).performClick();
        result(main, login);
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.llFavourite).performClick();
        logInFrom(main, "13800000001");
        next(main, FavouriteListActivity.class);
        idleUntil(() -> texts(main).containsAll(Arrays.asList("小明", "110")));
    }
}
