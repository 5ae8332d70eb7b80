/*
 * Runs login through the Facebook SDK's LoginManager and reports the outcome to script through
 * SDKManager_logincall. onCreate must run first: it creates the callback manager, which the
 * activity feeds its non-purchase activity results, and a login button that is never laid out and
 * only exists to be clicked from code. Success sends a JSON object with token and user id. Cancel
 * and error both send an empty string, so script cannot tell them apart.
 */
package com.torvavel.poker.teenpatti;

import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

class MyFacebook {
    /**
     * Null until onCreate; MyAppActivity.onActivityResult passes it every result whose request
     * code is not the purchase one.
     */
    CallbackManager callbackManager = null;
    private MyAppActivity content = null;
    private LoginButton loginButton = null;
    MyFacebook(MyAppActivity pactivity)
    {
        content = pactivity;
    }
    void onCreate() {
         callbackManager = CallbackManager.Factory.create();
         loginButton = new LoginButton(content);
        // These read permissions are requested when the button is clicked in onClick.
        loginButton.setReadPermissions("public_profile", "email","user_friends");

        // The callback is registered on the shared LoginManager, which the button's login flow
        // reports to.
        LoginManager.getInstance().registerCallback(callbackManager,  new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.e("Ziroon", "facebook登录成功");
                Log.e("Ziroon", "token是" + loginResult.getAccessToken());
                // The granted permissions are only logged; script receives just the token and user
                // id.
                Set<String> permissions = loginResult.getRecentlyGrantedPermissions();
                for (String per : permissions) {
                    Log.e("Ziroon", "被授予的权限是::" + per);
                }
                // Posted to the GL thread because evalString runs script.
                content.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {

                        String token = loginResult.getAccessToken().getToken();
                        String userid = loginResult.getAccessToken().getUserId();

                        JSONObject json = new JSONObject();
                        try {
                            json.put("token",token);
                            json.put("userid",userid);
                            // For example, token "abc" and user id "42" send
                            // {"token":"abc","userid":"42"}.
                            Cocos2dxJavascriptJavaBridge.evalString("SDKManager_logincall('" + json.toString() + "');");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            @Override
            public void onCancel() {
                Log.e("Ziroon", "onCancel");
                content.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty argument marks a cancelled login.
                        Cocos2dxJavascriptJavaBridge.evalString("SDKManager_logincall('');");
                    }
                });
            }
            @Override
            public void onError(FacebookException exception) {
                Log.e("Ziroon", "onError ex :" + exception);
                content.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same empty argument as a cancel.
                        Cocos2dxJavascriptJavaBridge.evalString("SDKManager_logincall('');");
                    }
                });
            }
        });
    }

    /**
     * Logging out first clears the current session, so each call starts a fresh login; it runs on
     * the UI thread because it clicks a view.
     */
    void onClick() {

        content.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().logOut();
                loginButton.callOnClick();
            }
        });
    }

}
