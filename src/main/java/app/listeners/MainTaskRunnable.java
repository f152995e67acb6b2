package app.listeners;

import app.core.ConfigHolder;
import app.core.DialogsKt;
import runtime.KotlinIntrinsics;

import com.privotia.smart.activities.MainActivity;

import org.json.JSONObject;

public final class MainTaskRunnable implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object text;
    public final Object title;
    public final int count;

    public MainTaskRunnable(MainActivity mainActivity, String str, String str2, int i, int mode) {
        this.mode = mode;
        this.owner = mainActivity;
        this.text = str;
        this.title = str2;
        this.count = i;
    }

    @Override
    public final void run() {
        int i = count;
        Object ownerObject = owner;
        Object titleObject = title;
        Object textObject = text;
        switch (mode) {
            case 0: {
                int initialValue = MainActivity.INITIAL_VALUE;
                MainActivity mainActivity = (MainActivity) ownerObject;
                KotlinIntrinsics.checkNotNullParameter("this$0", mainActivity);
                String titleText = (String) titleObject;
                int attempt = count;
                mainActivity.runOnUiThread(new MainTaskRunnable(mainActivity, (String) textObject, titleText, attempt, 1));
                return;
            }
            case 1: {
                int initialValue = MainActivity.INITIAL_VALUE;
                MainActivity mainActivity = (MainActivity) ownerObject;
                KotlinIntrinsics.checkNotNullParameter("this$0", mainActivity);
                String message = (String) textObject;
                KotlinIntrinsics.checkNotNull(message);
                JSONObject config = ConfigHolder.settings;
                KotlinIntrinsics.checkNotNull(config);
                String buttonText = config.optString("MessageButton", "OK");
                KotlinIntrinsics.checkNotNullExpressionValue("optString(...)", buttonText);
                DialogsKt.showChoice(mainActivity, message, buttonText, new MessageAckListener((String) titleObject, mainActivity, i, 0), new MessageVersionListener(i, 0, mainActivity));
                return;
            }
        }
    }
}
