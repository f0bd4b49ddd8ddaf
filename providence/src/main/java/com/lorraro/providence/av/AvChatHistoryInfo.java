/*
 * Holds one stored course chat record. AvActivity reads it from the chat log response to rebuild
 * past image and voice messages with their sender, file path, audio length and send time.
 */
package com.lorraro.providence.av;

public class AvChatHistoryInfo {
    private String RID;//私信ID
    private String CID;//课程ID
    private String UID;//发送消息的用户
    private int Rank;//当前消息的层级
    /**
     * AvActivity converts only types 2 and 3; records of any other type are skipped.
     */
    private int Type;//发送类型：1文字 2图片 3语音
    /**
     * For types 2 and 3, AvActivity takes the text after the last slash as the file name and
     * appends the whole path to a fixed host prefix.
     */
    private String Content;//发送内容：当发送类型为文字时，此字段为文字内容，当为图片或语音时，此数据为文件路径
    /**
     * Passed as the voice message body's length.
     */
    private int AudioTime;//语音时长
    /**
     * Turned into the message time by DeviceUtil.getStringToDate.
     */
    private String CreateTime;//发送时间

    private String PhotoURL;//头像地址
    private String NickName;//昵称

    public String getRID() {
        return RID;
    }

    public void setRID(String rid) {
        RID = rid;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String cid) {
        CID = cid;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String uid) {
        UID = uid;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getAudioTime() {
        return AudioTime;
    }

    public void setAudioTime(int audioTime) {
        AudioTime = audioTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getPhotoURL() {
        return PhotoURL;
    }

    public void setPhotoURL(String photoURL) {
        PhotoURL = photoURL;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }
}
