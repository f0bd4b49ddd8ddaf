/*
 * Runs the app's four-tab main screen on a FragmentTabHost. On creation it prepares local
 * directories, builds the tabs and requests system data from the server. onCreate calls
 * initLocalData, initUI and getSystemData in that order, and setupPage must fill the page list
 * before initUI's loop turns each entry into a tab and records its widget view. arrTabWidgetView
 * shares indices with the tab host, so both a tab click and a returned activity result select a
 * tab by position through setContentByIndex. The system-data callback fills the notice bar and may
 * show an upgrade prompt, and the back key must be pressed twice within two seconds to exit the
 * process.
 */
package com.zentalor.expertmeet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.activity.fragment.ClassifyFragment;
import com.zentalor.expertmeet.activity.fragment.DiscoverFragment;
import com.zentalor.expertmeet.activity.fragment.IndexFragment;
import com.zentalor.expertmeet.activity.fragment.MineFragment;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.helper.SystemDataHelper;
import com.zentalor.expertmeet.helper.UpgradeHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.FragmentPageInfo;
import com.zentalor.expertmeet.model.SystemData;
import com.zentalor.expertmeet.util.Util;
import com.zentalor.expertmeet.zinterface.IHeaderActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.AsyncImageLoader;
import org.obvazo.utils.DebugUtils;
import org.obvazo.utils.FileUtils;

public class MainTabActivity extends BaseActivity implements IHeaderActivity {

    protected Header header;
    protected FragmentTabHost tabHost;
    /**
     * setupPage fills this list in call order, so each entry's position is its tab index.
     */
    protected ArrayList<FragmentPageInfo> arrFragmentPageInfo = new ArrayList<FragmentPageInfo>();

    /**
     * Holds the tab widget child views in the same order as arrFragmentPageInfo, so indexOf on a
     * clicked view gives its tab index.
     */
    protected ArrayList<View> arrTabWidgetView = new ArrayList<View>();
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always fall outside the two-second window.
     */
    protected long exitTime = 0;

    protected LinearLayout llNotice;
    protected TextView tvNotice;
    protected ImageView ivClose;

    protected View.OnClickListener onLLNoticeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainTabActivity.this, WebViewActivity.class);
            startActivity(intent);
        }
    };

    protected DialogInterface.OnClickListener onUpgradeClick = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Both branches start a download; only the forced-upgrade case passes true as the
            // extra argument.
            if (SystemDataHelper.IsForceUpgrade()) {
                UpgradeHelper.StartDownload(MainTabActivity.this, true);
            } else {

                UpgradeHelper.StartDownload(MainTabActivity.this);
            }

        }
    };
    protected View.OnClickListener onTabWidgetViewClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // This listener is attached only to views stored in arrTabWidgetView, so indexOf
            // always finds a valid tab index here.
            int index = arrTabWidgetView.indexOf(v);
            setContentByIndex(index);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // Directories and the default logo exist before the UI is built, and getSystemData runs
        // last because its callback writes to llNotice and tvNotice, which initUI looks up.
        initLocalData();
        initUI();
        getSystemData();
    }

    protected void initLocalData() {
        FileUtils.CreatDir(this.getHomeDir());
        FileUtils.CreatDir(this.getDataCacheDir());
        FileUtils.CreatDir(this.getImageCacheDir());
        // The launcher icon is decoded and written to the logo path only when no file is there
        // yet, so later starts skip this step.
        if (!FileUtils.IsFileExist(this.getLogoPath())) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            FileUtils.WriteFile(this.getLogoPath(), bmp);
        }
    }

    protected void initUI() {
        this.header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.tabct);

        // The order of these calls fixes tab indices 0 to 3 (index, discover, classify, mine),
        // which onActivityResult relies on when it selects tab 0 or tab 3.
        setupPage("tab_index", R.string.TAB_INDEX, R.drawable.sel_tab_index, IndexFragment.class);
        setupPage("tab_discover", R.string.TAB_DISCOVER, R.drawable.sel_tab_discover, DiscoverFragment.class);
        setupPage("tab_classify", R.string.TAB_CLASSIFY, R.drawable.sel_tab_classify, ClassifyFragment.class);
        setupPage("tab_mine", R.string.TAB_MINE, R.drawable.sel_tab_mine, MineFragment.class);

        for (int i = 0; i < arrFragmentPageInfo.size(); i++) {
            FragmentPageInfo fpi = arrFragmentPageInfo.get(i);
            View view = this.getTabItemView(i);
            tabHost.addTab(tabHost.newTabSpec(fpi.getTab_tag()).setIndicator(view), fpi.getFragment(), null);
            // Reading child i right after addTab gets the indicator just added, which keeps
            // arrTabWidgetView aligned with arrFragmentPageInfo.
            View tabWidgetView = tabHost.getTabWidget().getChildAt(i);
            arrTabWidgetView.add(tabWidgetView);
            tabWidgetView.setOnClickListener(onTabWidgetViewClick);
        }

        this.llNotice = (LinearLayout) findViewById(R.id.llNotice);
        this.tvNotice = (TextView) findViewById(R.id.tvNotice);
        this.ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing only hides the bar; nothing about the dismissal is stored.
                llNotice.setVisibility(View.GONE);

            }
        });
        llNotice.setOnClickListener(onLLNoticeClick);

        Util.SetFont(this.tvNotice);

    }

    protected void getSystemData() {
        String channel = "";
        try {
            ApplicationInfo applicationInfo;
            applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // getString returns null when the manifest has no UMENG_CHANNEL meta-data entry; if
            // the lookup throws, channel keeps its initial value and the request is still sent.
            channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
            DebugUtils.d("渠道名称:" + channel);
        } catch (PackageManager.NameNotFoundException e) {
            DebugUtils.d(e);
        }
        APIManager apiManager = new APIManager("get_system_data_complete", new ICallBack<APIManagerEvent<APIResult<SystemData>>>() {

            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<SystemData>> e) {
                SystemData d = e.data.getData();
                // The helper gets the data before the null check, so it is updated even when the
                // response carries no data.
                SystemDataHelper.setSystemData(d);
                if (d != null) {
                    if (!TextUtils.isEmpty(d.getOpenImage())) {
                        // Only loads the opening image ahead of time; the bitmap itself is not used here
                        AsyncImageLoader.getImage(Util.GetImageUrl(d.getOpenImage()), new AsyncImageLoader.ICallBack() {

                            @Override
                            public void callback(Bitmap bmp) {
                            }
                        });
                    }
                    // A non-empty notice shows the bar with its text; an empty or null notice
                    // hides it.
                    if (!TextUtils.isEmpty(d.getNotice())) {
                        llNotice.setVisibility(View.VISIBLE);
                        MainTabActivity.this.tvNotice.setText(d.getNotice());
                    } else {
                        llNotice.setVisibility(View.GONE);
                    }
                    // IsNeedUpgrade decides whether to prompt at all, and getMustUpgrade() == 1
                    // only picks the message text; both dialogs use onUpgradeClick, where
                    // IsForceUpgrade decides how the download starts.
                    if (SystemDataHelper.IsNeedUpgrade()) {
                        if (d.getMustUpgrade() == 1) {
                            showMsg("应用升级", "本应用有更新版本,您必须更新之后才能继续体验我们为您提供的服务.", onUpgradeClick);
                        } else {
                            showMsg("应用升级", "本应用有更新版本,更新后能更好的体验我们为您提供的服务", onUpgradeClick);
                        }

                    }
                }

            }
        });
        apiManager.GetSystemData(channel);
    }

    /**
     * Clears the selected state on every widget before marking one, so exactly one tab widget is
     * selected; index must be between 0 and the tab count minus 1.
     */
    protected void setContentByIndex(int index) {
        for (int i = 0; i < arrTabWidgetView.size(); i++) {
            arrTabWidgetView.get(i).setSelected(false);
        }
        arrTabWidgetView.get(index).setSelected(true);
        tabHost.setCurrentTab(index);
    }

    protected View getTabItemView(int index) {
        FragmentPageInfo fpi = arrFragmentPageInfo.get(index);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because setIndicator hands the view to the tab host, which
        // attaches it.
        View view = inflater.inflate(R.layout.tab_main_button, null);

        ImageView ivIcon = (ImageView) view.findViewById(R.id.imgIcon);
        ivIcon.setImageResource(fpi.getTab_icon());

        TextView tvTitle = (TextView) view.findViewById(R.id.txtTitle);
        Util.SetFont(tvTitle, this.getAssets());
        tvTitle.setText(fpi.getTab_title());
        return view;
    }

    /**
     * Only records the page description; no tab exists until initUI's loop adds it.
     */
    protected void setupPage(String tab_tag, int tab_title, int tab_icon, Class fragment) {
        FragmentPageInfo fragmentPageInfo = new FragmentPageInfo();
        fragmentPageInfo.setFragment(fragment);
        fragmentPageInfo.setTab_icon(tab_icon);
        fragmentPageInfo.setTab_tag(tab_tag);
        fragmentPageInfo.setTab_title(tab_title);
        arrFragmentPageInfo.add(fragmentPageInfo);
    }

    @Override
    public Header getHeader() {
        return header;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // For example, with exitTime 0 a press at 10000 ms gives 10000 > 2000, so the hint shows
        // and exitTime becomes 10000. A press at 11500 ms gives 1500, so the activity finishes,
        // analytics and push are told of the kill, and the process exits. Only ACTION_DOWN is
        // consumed; other back actions go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                MobclickAgent.onKillProcess(this);
                JPushInterface.onKillProcess(this);
                System.exit(0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10002 with OK selects tab 0 (index), and 10003 with OK selects tab 3
        // (mine); in every case the result is then passed on through dispatchFragmentResult.
        switch (requestCode) {
        case 10002:
            if (resultCode == RESULT_OK) {
                setContentByIndex(0);
            }

            break;

        case 10003:
            if (resultCode == RESULT_OK) {
                setContentByIndex(3);
            }
            break;
        }
        dispatchFragmentResult(requestCode, resultCode, data);
    }

}
