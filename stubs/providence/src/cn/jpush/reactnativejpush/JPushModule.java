// Stand-in for the customised jpush-react-native's JPushModule (the push service cannot be had
// here). setJPushAlias keeps the alias. receiveNotification is the push service delivering a
// notification: it is stored in NotificationDao, UnreadMsgCountChangeEvent goes out on EventBus,
// and it is emitted to JavaScript as "receiveNotification" once the module has had
// JSLoadCompleteEvent (those that came before wait for it).
package cn.jpush.reactnativejpush;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import cn.jpush.reactnativejpush.dao.NotificationDao;
import cn.jpush.reactnativejpush.event.JSLoadCompleteEvent;
import cn.jpush.reactnativejpush.event.UnreadMsgCountChangeEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JPushModule extends ReactContextBaseJavaModule {

    private static JPushModule sModule;

    private String mAlias;
    private boolean mJSLoaded;
    private final List<Map<String, Object>> mWaiting = new ArrayList<>();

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
    public void onJSLoadComplete(JSLoadCompleteEvent event) {
        List<Map<String, Object>> waiting;
        synchronized (this) {
            mJSLoaded = true;
            waiting = new ArrayList<>(mWaiting);
            mWaiting.clear();
        }
        for (Map<String, Object> notification : waiting) {
            emit(notification);
        }
    }

    private void onNotification(Map<String, Object> notification) {
        synchronized (this) {
            if (!mJSLoaded) {
                mWaiting.add(notification);
                return;
            }
        }
        emit(notification);
    }

    private void emit(Map<String, Object> notification) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("receiveNotification", Arguments.makeNativeMap(notification));
    }

    /** The push service delivering a notification (extra: its extras as JSON); returns its id. */
    public static int receiveNotification(Context context, String title, String content, String extra) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        int id = new NotificationDao(context).save(title, content, extra, time);
        EventBus.getDefault().post(new UnreadMsgCountChangeEvent());
        JPushModule module = sModule;
        if (module != null) {
            Map<String, Object> notification = new HashMap<>();
            notification.put("id", id);
            notification.put("title", title);
            notification.put("content", content);
            notification.put("extras", extra);
            notification.put("time", time);
            module.onNotification(notification);
        }
        return id;
    }
}
