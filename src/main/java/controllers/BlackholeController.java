/*
 * Kotlin click callback for the plans list. The row position is ignored and the plan's URL goes to
 * AndroidHelpers.openLink; the method returns Unit as Function2 requires.
 */
package controllers;

import app.core.AndroidHelpers;

import com.privotia.smart.activities.PlansActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Tap on a plan row (position, the plan's DataUrl): opens the plan's link.
 */
public final class BlackholeController implements Function2<Integer, String, Unit> {
    public final PlansActivity activity;

    public BlackholeController(PlansActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Integer position, String url) {
        AndroidHelpers.openLink(activity, url);
        return Unit.INSTANCE;
    }
}
