// Stand-in for the Tencent QQ SDK's UiError (see Tencent).
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
