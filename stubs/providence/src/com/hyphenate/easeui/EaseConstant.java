// Stand-in for the EaseUI kit's EaseConstant (with the app's ACTION_SHOW_SHOP_DETAILS broadcast,
// whose "url" extra names the goods page to show).
package com.hyphenate.easeui;

public class EaseConstant {

    public static final String ACTION_SHOW_SHOP_DETAILS = "com.hyphenate.easeui.ACTION_SHOW_SHOP_DETAILS";

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
}
