/*
 * Handles two kinds of click, chosen by mode. Modes 0 and 1 behave the same: they store the
 * version number under MESSAGE_VERSION in the private APPDATA preferences of the MainActivity held
 * in value. Any other mode treats value as a ServiceAdapter and passes the name of the service at
 * index data to its onServiceSelected callback.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.list.ServiceAdapter;

import com.privotia.smart.activities.MainActivity;

import runtime.KotlinIntrinsics;

public final class MessageVersionListener implements View.OnClickListener {
    public final int mode;
    public final Object value;
    /**
     * Holds the message version in modes 0 and 1, and a list position in the adapter mode.
     */
    public final int data;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                MainActivity screen = (MainActivity) value;
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                SharedPreferences.Editor editor = screen.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
                editor.putInt("MESSAGE_VERSION", data);
                // apply writes to disk in the background and reports no failure.
                editor.apply();
                return;
            }
            case 1: {
                MainActivity screen = (MainActivity) value;
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                SharedPreferences.Editor editor = screen.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
                editor.putInt("MESSAGE_VERSION", data);
                editor.apply();
                return;
            }
            default: {
                ServiceAdapter adapter = (ServiceAdapter) value;
                KotlinIntrinsics.checkNotNullParameter("this$0", adapter);
                // Throws IndexOutOfBoundsException when data is not a valid index into the current
                // services list.
                String name = adapter.services.get(data).name;
                adapter.onServiceSelected.invoke(name);
                return;
            }
        }
    }

    /**
     * target must be a MainActivity for mode 0 or 1 and a ServiceAdapter for any other mode, or
     * onClick throws ClassCastException.
     */
    public MessageVersionListener(int version, int mode, Object target) {
        this.mode = mode;
        this.value = target;
        this.data = version;
    }
}
