/*
 * ButterKnife view binding for the service picker screen. It binds the two spinners to activity
 * fields and routes six buttons' debounced clicks to the activity's handlers. It keeps the clicked
 * views so that unbind can remove the listeners and clear the fields.
 */
package net.melvono.tunnelingbase;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectServiceActivity_ViewBinding implements Unbinder {
  private SelectServiceActivity target;

  private View call;

  private View telegram;

  private View email;

  private View website;

  private View connect;

  private View menu;

  public SelectServiceActivity_ViewBinding(SelectServiceActivity target) {
    // The one-argument constructor starts from the window's decor view, so it must run after the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectServiceActivity_ViewBinding(final SelectServiceActivity target, View source) {
    this.target = target;

    // The ids do not follow the field names: spnServices comes from R.id.mode and spnServers from
    // R.id.spinner. A layout edit must keep those ids, or this throws at bind time.
    target.spnServices = Utils.findRequiredViewAsType(source, R.id.mode, "field 'spnServices'", Spinner.class);
    target.spnServers = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spnServers'", Spinner.class);
    View view;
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
    view = Utils.findRequiredView(source, R.id.connect, "method 'onConnectClicked'");
    connect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectClicked();
      }
    });
    // The handler name starts with a capital O, and the quoted text repeats it exactly for the
    // exception message.
    view = Utils.findRequiredView(source, R.id.menu, "method 'OnMenuClicked'");
    menu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMenuClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SelectServiceActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the spinner fields are cleared, the activity must not touch them until it binds again.
    target.spnServices = null;
    target.spnServers = null;

    // Each listener is removed so that the views no longer reference the activity through the
    // anonymous listeners.
    call.setOnClickListener(null);
    call = null;
    telegram.setOnClickListener(null);
    telegram = null;
    email.setOnClickListener(null);
    email = null;
    website.setOnClickListener(null);
    website = null;
    connect.setOnClickListener(null);
    connect = null;
    menu.setOnClickListener(null);
    menu = null;
  }
}
