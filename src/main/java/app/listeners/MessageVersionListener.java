package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.list.ServiceAdapter;
import app.model.ServiceInfo;

import com.privotia.smart.activities.MainActivity;

import runtime.KotlinIntrinsics;

/**
 * Modes 0 and 1 only store the message version. Any other mode treats value as a ServiceAdapter
 * and data as a row index.
 */
public final class MessageVersionListener implements View.OnClickListener {
    public final int mode;
    public final Object value;
    public final int data;

    @Override
    public final void onClick(View vv) {
        int v = data;
        Object obj = value;
        switch (mode) {
            case 0: {
                MainActivity this$0 = (MainActivity) obj;
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                // Records the version without opening anything, unlike MessageAckListener.
                SharedPreferences.Editor editor = this$0.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
                editor.putInt("MESSAGE_VERSION", v);
                editor.apply();
                return;
            }
            case 1: {
                MainActivity this$02 = (MainActivity) obj;
                KotlinIntrinsics.checkNotNullParameter("this$0", this$02);
                SharedPreferences.Editor editor = this$02.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
                editor.putInt("MESSAGE_VERSION", v);
                editor.apply();
                return;
            }
            default: {
                ServiceAdapter this$03 = (ServiceAdapter) obj;
                KotlinIntrinsics.checkNotNullParameter("this$0", this$03);
                // data must be a valid index into services, or get throws.
                String name = ((ServiceInfo) this$03.services.get(v)).name;
                this$03.onServiceSelected.invoke(name);
                return;
            }
        }
    }

    /**
     * target must match mode: a MainActivity for 0 or 1, a ServiceAdapter otherwise.
     */
    public MessageVersionListener(int version, int i, Object target) {
        this.mode = i;
        this.value = target;
        this.data = version;
    }
}
