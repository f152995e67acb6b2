/*
 * Handles the change-password reply on the network thread and posts ChangePasswordResultRunnable
 * steps to the screen. Kind 0 is posted on a network failure and kind 3 on every reply. After that
 * comes kind 1, once the new password is stored for HTTP 200, or kind 2 otherwise.
 */
package com.google.android.gms.internal.measurement;

import app.core.PasswordCipher;
import android.content.Context;
import android.content.SharedPreferences;

import app.listeners.ChangePasswordResultRunnable;

import com.privotia.smart.activities.ChangePasswordActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reply to the change-password request. HTTP 200 means the new password was taken: it becomes the
 * stored session password and the success dialog is shown.
 */
public final class HttpCallback implements Callback {
    public final ChangePasswordActivity activity;
    public final int kind;
    public final String newPassword;

    public HttpCallback(ChangePasswordActivity activity, int kind, String newPassword) {
        this.activity = activity;
        this.kind = kind;
        this.newPassword = newPassword;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new ChangePasswordResultRunnable(activity, 0));
    }

    @Override
    public void onResponse(Call call, Response response) {
        int code = response.code();
        // Only the status code is used, so the response is closed at once.
        response.close();
        activity.runOnUiThread(new ChangePasswordResultRunnable(activity, 3));
        if (code == 200) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
            // The stored value is PasswordCipher.encrypt's output for the new password, the same
            // form the login screen stores under PASSWORD.
            editor.putString("PASSWORD", PasswordCipher.encrypt(newPassword));
            editor.apply();
            activity.runOnUiThread(new ChangePasswordResultRunnable(activity, 1));
        } else {
            activity.runOnUiThread(new ChangePasswordResultRunnable(activity, 2));
        }
    }
}
