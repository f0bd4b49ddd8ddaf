// Stand-in for the customised jpush-react-native's JPushPackage: registers JPushModule and keeps it
// in jPushModule, where the app sets the push alias.
package cn.jpush.reactnativejpush;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JPushPackage implements ReactPackage {

    public JPushModule jPushModule;

    /** The switches for the push service's toasts and logs: this stand-in shows neither. */
    public JPushPackage(boolean shutdownToast, boolean shutdownLog) {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        jPushModule = new JPushModule(reactContext);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(jPushModule);
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
