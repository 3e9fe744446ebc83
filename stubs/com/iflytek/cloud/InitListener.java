// Replacement for the cloud speech SDK's set-up callback: told the engine's status once it is ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
