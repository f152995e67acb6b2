/*
 * Splash screen that sends the stored credentials to the server as soon as it is created, then
 * routes the user by the account state the server returns. onCreate tints the spinner and calls
 * downloadData. downloadData enqueues an OkHttp call whose callback parses the reply on the UI
 * thread, stores its Services, User and Settings objects in StaticContext, and opens login,
 * service selection or an expiry dialog. Network and parse failures show a dialog whose retry
 * button calls downloadData again, so the request can repeat any number of times.
 */
package net.melvono.tunnelingbase;

import app.core.PasswordCipher;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.widget.ProgressBar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.melvono.tunnelingbase.tools.DialogTools;
import net.melvono.tunnelingbase.tools.SharedPreferenceHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ProgressBar progressBar = findViewById(R.id.progressBar2);

        // Before Lollipop the drawable is wrapped through DrawableCompat so the tint applies on
        // old platforms. Newer versions take a colour filter directly, and SRC_IN keeps the
        // drawable's shape while replacing its colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(this, R.color.textColorPrimary));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.textColorPrimary), PorterDuff.Mode.SRC_IN);
        }

        downloadData();
    }

    void downloadData() {
        // Missing values default to empty strings, and the request is sent even then, so a first
        // launch still reaches the server and its reply picks the next screen.
        String username = SharedPreferenceHelper.getSharedPreferenceString(this, "USERNAME", "");
        String password = PasswordCipher.decrypt(SharedPreferenceHelper.getSharedPreferenceString(this, "PASSWORD", ""));

        // The underscored copies are written only when both values are non-empty, so an empty pair
        // never overwrites them; the password is encrypted again before it is stored.
        if (!username.isEmpty() && !password.isEmpty()) {
            SharedPreferenceHelper.setSharedPreferenceString(this, "_USERNAME", username);
            SharedPreferenceHelper.setSharedPreferenceString(this, "_PASSWORD", PasswordCipher.encrypt(password));
        }

        OkHttpClient okHttpClient = HttpService.getHttpClient();

        Request request = HttpService.getAuthenticateRequest(this, username, password);

        Call call = okHttpClient.newCall(request);
        // enqueue runs the call on an OkHttp worker thread, so the callback must hop to the UI
        // thread before it touches dialogs or starts activities.
        call.enqueue(getServerDataCallback());
    }

    private Callback getServerDataCallback() {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Retry repeats the whole request from the stored credentials; exit dismisses the
                // dialog and finishes the activity.
                runOnUiThread(() -> DialogTools.showError(SplashScreenActivity.this, "عدم برقراری ارتباط با سرور", "تلاش مجدد", (dialog, which) -> downloadData(), "خروج", (dialog, which) -> {
                    dialog.dismiss();

                    finish();
                }, false));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read here on the worker thread because string() does blocking
                    // I/O; only the finished text is handed to the UI thread.
                    final String responseText = response.body().string();

                    runOnUiThread(() -> {
                        try {
                            JSONObject json = new JSONObject(responseText);

                            // The fields are assigned one at a time, so if a later key is missing,
                            // the earlier fields keep their new values while the exception leads
                            // to the error dialog.
                            StaticContext.Services = json.getJSONObject("Services");
                            StaticContext.User = json.getJSONObject("User");
                            StaticContext.Settings = json.getJSONObject("Settings");

                            // State 0 opens login, 1 the service list and 2 the expiry dialog; any
                            // other value matches no case and leaves the splash screen showing
                            // with no further action.
                            int stateCode = HttpService.getUserState(StaticContext.User);

                            switch (stateCode) {
                                case 0:
                                    showLoginActivity();
                                    break;
                                case 1:
                                    showMainActivity();
                                    break;
                                case 2:
                                    showExpired();
                                    break;
                            }
                        } catch (Exception er) {
                            DialogTools.showError(SplashScreenActivity.this, "داده های ارسال شده از سمت سرور نامعتبر میباشند", "تلاش مجدد", (dialog, which) -> downloadData(), "خروج", (dialog, which) -> {
                                dialog.dismiss();

                                finish();
                            }, false);
                        }
                    });
                } catch (Exception e) {
                    // Reached when reading the body fails, for example a null body or an I/O error
                    // mid-read. The dialog is the same one shown for unparsable JSON.
                    runOnUiThread(() -> DialogTools.showError(SplashScreenActivity.this, "داده های ارسال شده از سمت سرور نامعتبر میباشند", "تلاش مجدد", (dialog, which) -> downloadData(), "خروج", (dialog, which) -> {
                        dialog.dismiss();

                        finish();
                    }, false));
                }
            }
        };
    }

    /**
     * The dialog's only button asks HttpService to perform the "RechargeUrl" action and then moves
     * on to login.
     */
    private void showExpired() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("خطا")
                .setMessage("اعتبار حساب شما به پایان رسیده است")
                .setPositiveButton("خرید اکانت جدید", (dialogInterface, which) -> {
                    HttpService.performAction(SplashScreenActivity.this, "RechargeUrl");

                    dialogInterface.dismiss();

                    showLoginActivity();
                })
                .create();

        // Showing a dialog on a finishing activity can fail with a window token error, so the
        // dialog is shown only while this activity is still alive.
        if (!(this.isFinishing()))
            dialog.show();
    }

    private void showMainActivity() {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());

        SharedPreferenceHelper.setSharedPreferenceString(getBaseContext(), SharedPreferenceHelper.LAST_SEEN, currentDateTimeString);
        Intent intent = new Intent(SplashScreenActivity.this, SelectServiceActivity.class);
        // The flags clear the task, so Back cannot return to the splash screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finish();
    }

    private void showLoginActivity() {
        Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finish();
    }
}
