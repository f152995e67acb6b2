/*
 * Login screen whose fields are prefilled from stored preferences, with the password decrypted.
 * Login sends an authenticate request asynchronously through HttpService's OkHttp client and
 * stores the parsed Services, User and Settings objects in StaticContext. It then branches on
 * HttpService.getUserState: 0 reports wrong credentials, 1 saves the credentials and opens
 * SelectServiceActivity, 2 offers renewal. Network and parse errors show dialogs whose retry
 * button reruns the login. The remaining buttons pass a fixed action name to
 * HttpService.performAction.
 */
package net.melvono.tunnelingbase;

import app.core.PasswordCipher;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.io.IOException;

import net.melvono.tunnelingbase.tools.Connectivity;
import net.melvono.tunnelingbase.tools.DialogTools;
import net.melvono.tunnelingbase.tools.SharedPreferenceHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class LoginActivity extends AppCompatActivity {

    private Context mContext = this;
    /**
     * A single progress dialog is shared by showLoading and hideLoading; onDestroy dismisses it.
     */
    private ProgressDialog mLoadingDialog;
    EditText txtUsername;
    EditText txtPassword;
    CheckBox chkShowPassword;

    /**
     * Each handler passes a fixed action key to HttpService.performAction.
     */
    void onCall() {
        HttpService.performAction(this, "DirectCall");
    }

    void onForget() {
        HttpService.performAction(this, "ForgetPassword");
    }

    void onTelegram() {
        HttpService.performAction(this, "Telegram");
    }

    void onEmail() {
        HttpService.performAction(this, "Email");
    }

    void onWebsite() {
        HttpService.performAction(this, "HomePage");
    }

    void onBtnBuyClicked() {

        HttpService.performAction(this, "BuyUrl");
    }

    void onShowPassword() {
        // A null transformation shows the password as plain text, and a new
        // PasswordTransformationMethod masks it again.
        if (chkShowPassword.isChecked()) {
            txtPassword.setTransformationMethod(null);
        } else {
            txtPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
    }

    void onBtnLoginClicked() {
        String username = txtUsername.getText().toString();
        String password = txtPassword.getText().toString();
        // Both fields must be non-empty; otherwise only a toast is shown and no request is sent.
        if (!username.isEmpty() && !password.isEmpty()) {
            showLoading();
            // enqueue runs the callbacks on an OkHttp background thread, so all UI work below goes
            // through runOnUiThread.
            HttpService.getHttpClient().newCall(HttpService.getAuthenticateRequest(this, username, password)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(() -> {
                        hideLoading();
                        // Retry calls onBtnLoginClicked again, which reads whatever the fields
                        // contain at that moment; exit closes the activity.
                        DialogTools.showError(LoginActivity.this, "عدم برقراری ارتباط با سرور", "تلاش مجدد", (dialog, which) -> onBtnLoginClicked(), "خروج", (dialog, which) -> {
                            dialog.dismiss();
                            LoginActivity.this.finish();
                        }, false);
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The body is read fully on the background thread before switching
                        // threads, because the body can be consumed only once.
                        String res = response.body().string();
                        runOnUiThread(() -> {
                            try {
                                hideLoading();
                                JSONObject data = new JSONObject(res);
                                // All three static objects are assigned before the state switch,
                                // so they are set whatever the state turns out to be.
                                StaticContext.Services = data.getJSONObject("Services");
                                StaticContext.User = data.getJSONObject("User");
                                StaticContext.Settings = data.getJSONObject("Settings");
                                // A state other than 0, 1 or 2 matches no case; loading is already
                                // hidden, so nothing further appears.
                                switch (HttpService.getUserState(StaticContext.User)) {
                                    case 0:
                                        DialogTools.showError(LoginActivity.this, "نام کاربری یا کلمه عبور اشتباه میباشد", true);
                                        break;
                                    case 1:
                                        // The credentials are stored twice: once through
                                        // setLoggedIn, and once under _USERNAME and _PASSWORD,
                                        // with the password encrypted. onCreate reads these last
                                        // two back for prefill.
                                        SharedPreferenceHelper.setLoggedIn(LoginActivity.this, username, password);
                                        SharedPreferenceHelper.setSharedPreferenceString(LoginActivity.this, "_USERNAME", username);
                                        SharedPreferenceHelper.setSharedPreferenceString(LoginActivity.this, "_PASSWORD", PasswordCipher.encrypt(password));
                                        ShowMainScreen();
                                        break;


                                    case 2:
                                        showExpired();
                                        break;
                                }
                            } catch (Exception ex) {
                                // Covers malformed JSON and missing keys; hideLoading has already
                                // run on this path.
                                DialogTools.showError(LoginActivity.this, "داده های ارسال شده از سمت سرور نامعتبر میباشند", "تلاش مجدد", (dialog, which) -> onBtnLoginClicked(), "بستن", (dialog, which) -> dialog.dismiss(), false);
                            }
                        });

                    } catch (Exception e) {
                        // Reached when reading the body throws on the background thread, so the
                        // loading dialog is hidden here instead.
                        runOnUiThread(() -> {
                            hideLoading();
                            DialogTools.showError(LoginActivity.this, "داده های ارسال شده از سمت سرور نامعتبر میباشند", "تلاش مجدد", (dialog, which) -> onBtnLoginClicked(), "بستن", (dialog, which) -> dialog.dismiss(), false);
                        });
                    }
                }
            });
        } else
            Toast.makeText(this, "نام کاربری و کلمه عبور خود را به صورت صحیح وارد کنید", Toast.LENGTH_LONG).show();

    }

    void onTestAccountClicked() {
        HttpService.performAction(this, "GiftUrl");
    }

    /**
     * Safe to call from any thread. It does nothing if a dialog is already showing, replaces a
     * stale one otherwise, and skips show while finishing.
     */
    void showLoading() {
        runOnUiThread(() -> {
            if (mLoadingDialog != null && mLoadingDialog.isShowing())
                return;

            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();

            mLoadingDialog = new ProgressDialog(mContext);
            mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setMessage("در حال بارگذاری");

            if (!mLoadingDialog.isShowing() && !isFinishing())
                mLoadingDialog.show();
        });
    }

    void hideLoading() {
        runOnUiThread(() -> {
            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
        mLoadingDialog = null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    void showExpired() {
        new AlertDialog.Builder(mContext)
                .setMessage("اعتبار اکانت شما به پایان رسیده است")
                .setTitle("خطا")
                .setPositiveButton("خرید اکانت جدید", (dialog, which) -> {
                    // Exceptions from the recharge action are ignored, so the dialog closes
                    // quietly.
                    try {
                        HttpService.performAction(this, "RechargeUrl");
                    } catch (Exception ignored) {
                    }
                })
                .setNegativeButton("بستن", (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    private void ShowMainScreen() {
        Intent intent = new Intent(this, SelectServiceActivity.class);
        // Clearing the task means the back button cannot return to the login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privotia_login_activity);

        ButterKnife.bind(this);

        // Without connectivity, a dialog whose OK button closes the activity is shown; the rest of
        // onCreate still runs behind it.
        if (!Connectivity.isConnected(this)) {
            new AlertDialog.Builder(mContext)
                    .setTitle("خطا")
                    .setMessage("برای استفاده از این برنامه باید به اینترنت متصل باشید")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginActivity.this.finish();
                        }
                    }).create().show();
        }

        // The same Roboto family is applied to both input fields.
        Typeface typeface = Typeface.create("Roboto", Typeface.NORMAL);
        txtUsername.setTypeface(typeface);
        txtPassword.setTypeface(typeface);

        txtUsername.setText(SharedPreferenceHelper.getSharedPreferenceString(this, "_USERNAME", ""));
        // An empty stored value is passed to decrypt when no password has been saved yet.
        txtPassword.setText(PasswordCipher.decrypt(SharedPreferenceHelper.getSharedPreferenceString(this, "_PASSWORD", "")));

    }
}
