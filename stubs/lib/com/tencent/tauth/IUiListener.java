// Stand-in for the QQ SDK's IUiListener (com.tencent.tauth, not served): the answer to a request.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
