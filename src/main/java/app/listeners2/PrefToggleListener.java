/*
 * Saves a switch's checked state as the ENABLE_KS boolean in the private APPDATA preferences each
 * time the state changes.
 */
package app.listeners2;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.base.BaseActivity;

public final class PrefToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final BaseActivity activity;

    public PrefToggleListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
        editor.putBoolean("ENABLE_KS", isChecked);
        // apply changes memory at once and writes to disk in the background, so the UI thread does
        // not block on the write.
        editor.apply();
    }
}
