// Stand-in for the customised jpush-react-native's PushInfo: one received notification as
// NotificationDao stores it (extra is the notification's extras as JSON).
package cn.jpush.reactnativejpush.dao;

public class PushInfo {

    private int id;
    private String title;
    private String extra;
    private String time;
    private boolean readed;

    public PushInfo(int id, String title, String extra, String time, boolean readed) {
        this.id = id;
        this.title = title;
        this.extra = extra;
        this.time = time;
        this.readed = readed;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public String getTime() {
        return time;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }
}
