/*
 * ButterKnife view binding for the login screen. The constructor finds each required view under
 * the given root, fills the activity's view fields and routes clicks to its handler methods. It
 * keeps each clicked view so that unbind can detach the listeners and drop every reference.
 * Binding must happen after the layout is set, and unbind may run only once.
 */
package net.melvono.tunnelingbase;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each clicked view is kept so that unbind can remove its listener. These fields stay non-null
   * until unbind.
   */
  private View btnLogin;

  private View chkShowPassword;

  private View forget;

  private View call;

  private View telegram;

  private View email;

  private View website;

  private View btnBuy;

  private View btnTestAccount;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form searches from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that message.
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txtUsername, "field 'txtUsername'", EditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onBtnLoginClicked'");
    btnLogin = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier debounced click's
    // frame has finished, across all such listeners. A fast double tap therefore calls
    // onBtnLoginClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chkShowPassword, "field 'chkShowPassword' and method 'onShowPassword'");
    // chkShowPassword is both a field and a click target. It is cast to CheckBox for the
    // activity's field and kept as a plain View for unbind.
    target.chkShowPassword = Utils.castView(view, R.id.chkShowPassword, "field 'chkShowPassword'", CheckBox.class);
    chkShowPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget, "method 'onForget'");
    forget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForget();
      }
    });
    view = Utils.findRequiredView(source, R.id.call, "method 'onCall'");
    call = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.telegram, "method 'onTelegram'");
    telegram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTelegram();
      }
    });
    view = Utils.findRequiredView(source, R.id.email, "method 'onEmail'");
    email = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.website, "method 'onWebsite'");
    website = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebsite();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBuy, "method 'onBtnBuyClicked'");
    btnBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBuyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTestAccount, "method 'onTestAccountClicked'");
    btnTestAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTestAccountClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity release its views after unbind. The views then lose
    // their listeners, which hold the activity.
    target.txtUsername = null;
    target.txtPassword = null;
    target.chkShowPassword = null;

    btnLogin.setOnClickListener(null);
    btnLogin = null;
    chkShowPassword.setOnClickListener(null);
    chkShowPassword = null;
    forget.setOnClickListener(null);
    forget = null;
    call.setOnClickListener(null);
    call = null;
    telegram.setOnClickListener(null);
    telegram = null;
    email.setOnClickListener(null);
    email = null;
    website.setOnClickListener(null);
    website = null;
    btnBuy.setOnClickListener(null);
    btnBuy = null;
    btnTestAccount.setOnClickListener(null);
    btnTestAccount = null;
  }
}
