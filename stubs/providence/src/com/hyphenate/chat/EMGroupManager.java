// Stand-in for the Hyphenate IM SDK's EMGroupManager: group mutes are recorded (member, muted
// until) per group, and a muted member's group messages fail to send (EMChatManager).
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    private final Map<String, Map<String, Long>> mMuted = new HashMap<>();

    public synchronized void muteGroupMembers(String groupId, List<String> members, long duration) {
        Map<String, Long> muted = mMuted.get(groupId);
        if (muted == null) {
            muted = new HashMap<>();
            mMuted.put(groupId, muted);
        }
        for (String member : members) {
            muted.put(member.toLowerCase(), System.currentTimeMillis() + duration);
        }
    }

    public synchronized void unMuteGroupMembers(String groupId, List<String> members) {
        Map<String, Long> muted = mMuted.get(groupId);
        if (muted != null) {
            for (String member : members) {
                muted.remove(member.toLowerCase());
            }
        }
    }

    /** The group's muted members, each with the time (ms) its mute ends. */
    public synchronized Map<String, Long> getMuteList(String groupId) {
        Map<String, Long> list = new HashMap<>();
        Map<String, Long> muted = mMuted.get(groupId);
        if (muted != null) {
            for (Map.Entry<String, Long> entry : muted.entrySet()) {
                if (entry.getValue() > System.currentTimeMillis()) {
                    list.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return list;
    }

    boolean isMuted(String groupId, String member) {
        return member != null && getMuteList(groupId).containsKey(member.toLowerCase());
    }
}
