// Stand-in for the customised jpush-react-native's JSLoadCompleteEvent (EventBus): the JavaScript
// main screen has been shown, so notifications may go to JavaScript.
package cn.jpush.reactnativejpush.event;

public class JSLoadCompleteEvent {
}
