// Stand-in for Google Play services' tasks API (com.google.android.gms.tasks), which the Firebase
// stand-ins return: only the members the app uses.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
