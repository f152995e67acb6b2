/*
 * Asks BlackholeService to stop by starting it with the stop command in the "Command" extra.
 */
package com.privotia.smart.services;

import android.content.Context;
import android.content.Intent;

public final class BlackholeController {

    public static void stop(Context context) {
        Intent intent = new Intent(context, BlackholeService.class);
        intent.putExtra("Command", ServiceCommand.stop);
        context.startService(intent);
    }
}
