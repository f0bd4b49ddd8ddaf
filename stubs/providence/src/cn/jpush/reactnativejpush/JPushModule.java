// Stand-in for the customised jpush-react-native's JPushModule (the push service cannot be had
// here). setJPushAlias keeps the alias; JSLoadCompleteEvent (EventBus) marks the JavaScript main
// screen as shown. receiveNotification is the push service delivering a notification: it is stored
// unread in NotificationDao.
package cn.jpush.reactnativejpush;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import cn.jpush.reactnativejpush.dao.NotificationDao;
import cn.jpush.reactnativejpush.event.JSLoadCompleteEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JPushModule extends ReactContextBaseJavaModule {

    private static JPushModule sModule;

    private String mAlias;
    private boolean mJSLoaded;

    public JPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        if (sModule != null) {
            EventBus.getDefault().unregister(sModule);
        }
        sModule = this;
        EventBus.getDefault().register(this);
    }

    @Override
    public String getName() {
        return "JPushModule";
    }

    public void setJPushAlias(String alias) {
        mAlias = alias;
    }

    public String getJPushAlias() {
        return mAlias;
    }

    public synchronized boolean isJSLoaded() {
        return mJSLoaded;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onJSLoadComplete(JSLoadCompleteEvent event) {
        mJSLoaded = true;
    }

    /** The push service delivering a notification (extra: its extras as JSON); returns its id. */
    public static int receiveNotification(Context context, String title, String content, String extra) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        return new NotificationDao(context).save(title, content, extra, time);
    }
}
