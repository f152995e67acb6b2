/*
 * Binds ConnectedActivity's five TextView fields by view id and connects the disconnect button to
 * onDisconnected. unbind clears those fields and the click listener, and may run only once.
 */
package net.melvono.tunnelingbase;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConnectedActivity_ViewBinding implements Unbinder {
  private ConnectedActivity target;

  private View disconnectButton;

  public ConnectedActivity_ViewBinding(ConnectedActivity target) {
    // Uses the window decor view as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectedActivity_ViewBinding(ConnectedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has the wrong view type; the quoted
    // text names the field in that error.
    target.dayLeft = Utils.findRequiredViewAsType(source, R.id.dayleft1, "field 'dayLeft'", TextView.class);
    target.connectionTime = Utils.findRequiredViewAsType(source, R.id.connection_time1, "field 'connectionTime'", TextView.class);
    target.expireDate = Utils.findRequiredViewAsType(source, R.id.timeleft1, "field 'expireDate'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username1, "field 'username'", TextView.class);
    target.txtCurrentServer = Utils.findRequiredViewAsType(source, R.id.txtCurrentServer, "field 'txtCurrentServer'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.disconnect_button, "method 'onDisconnected'");
    disconnectButton = view;
    // The debouncing listener drops rapid repeat taps, so onDisconnected is not run twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisconnected();
      }
    });
  }

  @Override
  public void unbind() {
    ConnectedActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayLeft = null;
    target.connectionTime = null;
    target.expireDate = null;
    target.username = null;
    target.txtCurrentServer = null;

    disconnectButton.setOnClickListener(null);
    disconnectButton = null;
  }
}
