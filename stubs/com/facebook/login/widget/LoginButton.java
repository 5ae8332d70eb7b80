// Stand-in for the Facebook SDK's LoginButton: a click asks the login screen for a result.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.facebook.login.LoginManager;

public class LoginButton extends Button {
    private String[] readPermissions = new String[0];

    public LoginButton(final Activity activity) {
        super(activity);
        setOnClickListener(v -> activity.startActivityForResult(
                new Intent(LoginManager.ACTION_LOGIN).putExtra(LoginManager.PERMISSIONS, readPermissions),
                LoginManager.REQUEST_CODE));
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = permissions;
    }
}
