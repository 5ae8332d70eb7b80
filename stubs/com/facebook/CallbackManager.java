// Stand-in for the Facebook SDK's CallbackManager: hands the login screen's answer to the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashSet;

public class CallbackManager {
    public FacebookCallback<LoginResult> callback;

    /**
     * Returns nothing here, unlike the SDK's CallbackManager interface, whose onActivityResult
     * returns whether it handled the request.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) return;
        String token = data == null ? null : data.getStringExtra(LoginManager.TOKEN);
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (token == null) {
            callback.onError(new FacebookException("no access token in the login answer"));
        } else {
            String[] granted = data.getStringArrayExtra(LoginManager.PERMISSIONS);
            callback.onSuccess(new LoginResult(new AccessToken(token, data.getStringExtra(LoginManager.USER_ID)),
                    new HashSet<>(Arrays.asList(granted == null ? new String[0] : granted))));
        }
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
