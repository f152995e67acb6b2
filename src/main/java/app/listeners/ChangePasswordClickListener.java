/*
 * Handles clicks on the password-change screen, with one class serving several buttons and alert
 * callbacks chosen by the mode given at construction. Modes 0 and 1 close the screen. Mode 2
 * validates the two password fields and, if they pass, posts a form to the URL read from the
 * shared settings JSON, handing the response to an HttpCallback with mode 14 and the new password.
 * Modes 3, 4 and any other value put focus back on the password field. Mode 2 attaches these modes
 * as the OK action of its validation alerts, so a rejected entry returns the user to the field.
 */
package app.listeners;

import app.core.PasswordCipher;
import app.core.AndroidHelpers;
import app.core.ConfigHolder;
import app.core.DialogsKt;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import app.listeners2.NetworkClient;
import runtime.KotlinIntrinsics;
import kotlin.text.StringsKt;
import com.google.android.gms.internal.measurement.HttpCallback;
import com.privotia.smart.activities.ChangePasswordActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ChangePasswordClickListener implements View.OnClickListener {
    /**
     * Selects the action in onClick: 0 and 1 go back, 2 submits, and 3 or above refocuses the
     * password field; negative values also fall to the refocus branch.
     */
    public final int mode;
    public final ChangePasswordActivity activity;

    public ChangePasswordClickListener(ChangePasswordActivity changePasswordActivity, int mode) {
        this.mode = mode;
        this.activity = changePasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        // Checked exceptions from the config lookup are rethrown unchecked
        try {
            switch (mode) {
                case 0: {
                    ChangePasswordActivity screen = this.activity;
                    KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                    screen.onBackPressed();
                    return;
                }
                case 1: {
                    ChangePasswordActivity screen = this.activity;
                    KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                    screen.onBackPressed();
                    return;
                }
                case 2: {
                    ChangePasswordActivity screen = this.activity;
                    KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                    TextView passwordView = screen.txtPassword;
                    // txtPassword is a late-initialised property of the activity, so clicking
                    // before the layout sets it fails with an uninitialised-property exception
                    // rather than a NullPointerException.
                    if (passwordView == null) {
                        KotlinIntrinsics.throwUninitializedPropertyAccessException("txtPassword");
                        throw null;
                    }
                    String newPassword = passwordView.getText().toString();
                    TextView confirmView = screen.txtPasswordConfirm;
                    if (confirmView == null) {
                        KotlinIntrinsics.throwUninitializedPropertyAccessException("txtPasswordConfirm");
                        throw null;
                    }
                    String confirmPassword = confirmView.getText().toString();
                    // Whitespace-only input counts as empty here, e.g. "   " trims to "" and shows
                    // the alert; the untrimmed text is what is validated and sent afterwards.
                    if (KotlinIntrinsics.areEqual(StringsKt.trim(newPassword).toString(), "")) {
                        DialogsKt.showAlert(screen, "Please enter the new password", "OK", new ChangePasswordClickListener(screen, 3));
                        return;
                    }
                    // Only ASCII letters and digits are allowed; "ab 12" fails here because of the
                    // space. The * would accept an empty value, but the check above already
                    // rejects that case.
                    if (!Pattern.compile("^[a-zA-Z0-9]*$").matcher(newPassword).matches()) {
                        DialogsKt.showAlert(screen, "Password can only contain letters and numbers", "OK", new ChangePasswordClickListener(screen, 4));
                        return;
                    }
                    // The comparison is exact and case-sensitive, so "Abc1" against "abc1" is
                    // rejected. The confirmation is not pattern-checked itself, because being
                    // equal means it passed the pattern too.
                    if (!newPassword.equals(confirmPassword)) {
                        DialogsKt.showAlert(screen, "Password doesn't match", "OK", new ChangePasswordClickListener(screen, 5));
                        return;
                    }
                    AndroidHelpers.postToUiThread(screen);
                    SharedPreferences prefs = screen.getSharedPreferences("APPDATA", Context.MODE_PRIVATE);
                    // Missing preference entries fall back to the given default rather than null.
                    // The stored password goes through PasswordCipher.decrypt before it is sent as
                    // old_password.
                    String username = prefs.getString("USERNAME", "");
                    String oldPassword = PasswordCipher.decrypt(prefs.getString("PASSWORD", ""));
                    OkHttpClient fallbackClient = NetworkClient.getFallbackClient();
                    Request.Builder requestBuilder = new Request.Builder();
                    JSONObject settings = ConfigHolder.settings;
                    // ConfigHolder.settings must already be loaded, or this throws before any
                    // request is built. A missing ChangePasswordUrl key makes getString throw
                    // JSONException, which reaches the catch below.
                    KotlinIntrinsics.checkNotNull(settings);
                    // The form carries the username, the decrypted old password and both copies of
                    // the new one as four fields.
                    requestBuilder.url(settings.getString("ChangePasswordUrl")).post(new FormBody.Builder().add("username", username).add("old_password", oldPassword).add("new_password1", newPassword).add("new_password2", confirmPassword).build());
                    Request request = requestBuilder.build();
                    // enqueue returns at once and runs the call on OkHttp's dispatcher threads.
                    // The outcome goes to HttpCallback in mode 14, which also receives the new
                    // password.
                    fallbackClient.newCall(request).enqueue(new HttpCallback(screen, 14, newPassword));
                    return;
                }
                case 3: {
                    ChangePasswordActivity screen = this.activity;
                    KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                    TextView passwordView = screen.txtPassword;
                    if (passwordView != null) {
                        passwordView.requestFocus();
                        return;
                    } else {
                        KotlinIntrinsics.throwUninitializedPropertyAccessException("txtPassword");
                        throw null;
                    }
                }
                case 4: {
                    ChangePasswordActivity screen = this.activity;
                    KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                    TextView passwordView = screen.txtPassword;
                    if (passwordView != null) {
                        passwordView.requestFocus();
                        return;
                    } else {
                        KotlinIntrinsics.throwUninitializedPropertyAccessException("txtPassword");
                        throw null;
                    }
                }
                default: {
                    ChangePasswordActivity screen = this.activity;
                    KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                    TextView passwordView = screen.txtPassword;
                    if (passwordView != null) {
                        passwordView.requestFocus();
                        return;
                    } else {
                        KotlinIntrinsics.throwUninitializedPropertyAccessException("txtPassword");
                        throw null;
                    }
                }
            }
        } catch (Throwable thrown) {
            // Rethrows any Throwable, including checked ones such as JSONException, without
            // wrapping it, so callers see the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to the type variable T is unchecked and erased, so the original object is thrown
     * unchanged while the compiler treats it as unchecked. The RuntimeException return type only
     * lets the call site be written as a throw statement.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
