/*
 * Gson target for a response with an integer status, a hint text, two MasterInfo objects and a
 * list of QuickReply entries. The SerializedName annotations map the JSON keys uinfo, oinfo and
 * reply onto the fields. status and hint are matched by their own field names.
 */
package com.lorraro.providence.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckChatResult {
    private int status;
    private String hint;
    /**
     * The JSON key is fixed by the annotation, so renaming the Java field keeps parsing intact.
     * Changing the annotation value breaks the mapping.
     */
    @SerializedName("uinfo")
    private MasterInfo masterInfo;
    @SerializedName("oinfo")
    private MasterInfo oinfo;
    @SerializedName("reply")
    private List<QuickReply> replyList;

    public MasterInfo getMasterInfo() {
        return masterInfo;
    }

    public MasterInfo getOinfo() {
        return oinfo;
    }

    public void setOinfo(MasterInfo oinfo) {
        this.oinfo = oinfo;
    }

    public void setMasterInfo(MasterInfo masterInfo) {
        this.masterInfo = masterInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public List<QuickReply> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<QuickReply> replyList) {
        this.replyList = replyList;
    }
}
