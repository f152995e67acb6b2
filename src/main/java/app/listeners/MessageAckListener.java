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
    public final void onClick(View vv) {
        int v = data;
        Object obj = target;
        Object obj2 = value;
        switch (mode) {
            case 0: {
                MainActivity this$0 = (MainActivity) obj;
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                String link = (String) obj2;
                // The literal text "null" marks a message without a link. The browser is skipped
                // then, but the version below is still saved.
                if (!KotlinIntrinsics.areEqual(link, "null")) {
                    KotlinIntrinsics.checkNotNull(link);
                    AndroidHelpers.openLink(this$0, link);
                }
                // The version is written on every tap, whether or not a link was opened.
                SharedPreferences.Editor editor = this$0.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
                editor.putInt("MESSAGE_VERSION", v);
                editor.apply();
                return;
            }
            case 1: {
                MainActivity this$02 = (MainActivity) obj;
                KotlinIntrinsics.checkNotNullParameter("this$0", this$02);
                String link = (String) obj2;
                if (!KotlinIntrinsics.areEqual(link, "null")) {
                    KotlinIntrinsics.checkNotNull(link);
                    AndroidHelpers.openLink(this$02, link);
                }
                SharedPreferences.Editor editor = this$02.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
                editor.putInt("MESSAGE_VERSION", v);
                editor.apply();
                return;
            }
            default: {
                InstalledPackageAdapter this$03 = (InstalledPackageAdapter) obj2;
                KotlinIntrinsics.checkNotNullParameter("this$0", this$03);
                PlanInfo app = (PlanInfo) obj;
                // Boxed for the callback, which takes the position first and the plan's link
                // second.
                Integer pos = v;
                String packageName = app.dataUrl;
                this$03.onItemClick.invoke(pos, packageName);
                return;
            }
        }
    }

    public MessageAckListener(InstalledPackageAdapter pkgAdapter, int position, PlanInfo app) {
        this.mode = 2;
        this.value = pkgAdapter;
        this.data = position;
        this.target = app;
    }

    /**
     * i must be 0 or 1. Any other value sends onClick to the adapter branch, where the casts throw
     * ClassCastException.
     */
    public MessageAckListener(String link, MainActivity activity, int version, int i) {
        this.mode = i;
        this.value = link;
        this.target = activity;
        this.data = version;
    }
}
