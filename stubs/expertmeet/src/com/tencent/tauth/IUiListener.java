// Stand-in for the Tencent QQ SDK's IUiListener, in the old form the app implements (see Tencent).
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
    void onComplete(JSONObject response);

    void onError(UiError error);

    void onCancel();
}
