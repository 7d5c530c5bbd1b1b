/*
 * Stand-in for an outside library that cannot be identified: each activity calls b_2.a(this) in
 * onCreate. It makes the window's status bar translucent, which the status-bar paddings in the
 * activities and fragments expect.
 */
package com.c.a;

import android.app.Activity;
import android.view.WindowManager;

public class b_2 {

    public static void a(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
