package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.core.AndroidHelpers;
import app.list.InstalledPackageAdapter;
import models.PlanInfo;

import com.privotia.smart.activities.MainActivity;

import runtime.KotlinIntrinsics;

/**
 * Click handler whose behaviour depends on mode. Modes 0 and 1 open a message link and record its
 * version. Any other mode forwards a click on a plan row.
 */
public final class MessageAckListener implements View.OnClickListener {
    public final int mode;
    public final Object value;
    public final int data;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                MainActivity screen = (MainActivity) target;
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                String link = (String) value;
                // The literal text "null" marks a message without a link. The browser is skipped
                // then, but the version below is still saved.
                if (!KotlinIntrinsics.areEqual(link, "null")) {
                    KotlinIntrinsics.checkNotNull(link);
                    AndroidHelpers.openLink(screen, link);
                }
                // The version is written on every tap, whether or not a link was opened.
                SharedPreferences.Editor editor = screen.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
                editor.putInt("MESSAGE_VERSION", data);
                editor.apply();
                return;
            }
            case 1: {
                MainActivity screen = (MainActivity) target;
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                String link = (String) value;
                if (!KotlinIntrinsics.areEqual(link, "null")) {
                    KotlinIntrinsics.checkNotNull(link);
                    AndroidHelpers.openLink(screen, link);
                }
                SharedPreferences.Editor editor = screen.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
                editor.putInt("MESSAGE_VERSION", data);
                editor.apply();
                return;
            }
            default: {
                InstalledPackageAdapter adapter = (InstalledPackageAdapter) value;
                KotlinIntrinsics.checkNotNullParameter("this$0", adapter);
                PlanInfo plan = (PlanInfo) target;
                // Boxed for the callback, which takes the position first and the plan's link
                // second.
                Integer position = data;
                String url = plan.dataUrl;
                adapter.onItemClick.invoke(position, url);
                return;
            }
        }
    }

    public MessageAckListener(InstalledPackageAdapter adapter, int position, PlanInfo plan) {
        this.mode = 2;
        this.value = adapter;
        this.data = position;
        this.target = plan;
    }

    /**
     * mode must be 0 or 1. Any other value sends onClick to the adapter branch, where the casts
     * throw ClassCastException.
     */
    public MessageAckListener(String link, MainActivity activity, int version, int mode) {
        this.mode = mode;
        this.value = link;
        this.target = activity;
        this.data = version;
    }
}
