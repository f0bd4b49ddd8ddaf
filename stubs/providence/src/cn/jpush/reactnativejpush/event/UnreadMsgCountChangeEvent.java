// Stand-in for the customised jpush-react-native's UnreadMsgCountChangeEvent (EventBus): the number
// of unread notifications changed.
package cn.jpush.reactnativejpush.event;

public class UnreadMsgCountChangeEvent {
}
