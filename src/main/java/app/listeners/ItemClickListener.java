/*
 * Click listener that shares the app's Play Store page through the system chooser. The link is
 * built from the running package name, so it follows the build's application id. NEW_TASK is added
 * because the view's context need not be an Activity.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Kind 2: the drawer's share entry. Offers the app's store page link to the apps that share text.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;

    public ItemClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        Intent chooser = Intent.createChooser(intent, "Share");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
