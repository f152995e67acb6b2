package net.melvono.tunnelingbase;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectService_ViewBinding implements Unbinder {
  private SelectService target;

  /**
   * Each bound view is kept so unbind can detach its listener later.
   */
  private View view2131296310;

  private View view2131296353;

  private View view2131296479;

  private View view2131296516;

  private View view2131296325;

  private View view2131296393;

  @UiThread
  public SelectService_ViewBinding(SelectService target) {
    // Uses the window's decor view as root, so ids are searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectService_ViewBinding(final SelectService target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the wrong type; the quoted text only names the field in that
    // error.
    target.Services = Utils.findRequiredViewAsType(source, R.id.mode, "field 'Services'", Spinner.class);
    target.Servers = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'Servers'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.call, "method 'onCall'");
    view2131296310 = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a double tap runs onCall once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.telegram, "method 'onTelegram'");
    view2131296479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTelegram();
      }
    });
    view = Utils.findRequiredView(source, R.id.email, "method 'onEmail'");
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.website, "method 'onWebsite'");
    view2131296516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebsite();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect, "method 'onConnectClicked'");
    view2131296325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu, "method 'OnMenuClicked'");
    view2131296393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMenuClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectService target = this.target;
    // A second unbind call fails here instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding drops its own reference even if a later step throws.
    this.target = null;

    target.Services = null;
    target.Servers = null;

    // Removing the listeners releases the anonymous classes holding the target, so the activity
    // can be collected after unbinding.
    view2131296310.setOnClickListener(null);
    view2131296310 = null;
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296516.setOnClickListener(null);
    view2131296516 = null;
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
  }
}
