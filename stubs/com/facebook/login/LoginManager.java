// Stand-in for the Facebook SDK's LoginManager; names the login screen's intent, request code and answer.
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 64206;
    public static final String PERMISSIONS = "permissions";
    public static final String TOKEN = "token";
    public static final String USER_ID = "user_id";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.callback = callback;
    }

    /**
     * Does nothing here, unlike the SDK, where logOut clears the current access token and profile.
     */
    public void logOut() {
    }
}
