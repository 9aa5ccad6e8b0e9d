/*
 * Checks for the two grants the locker needs before it is shown: overlay drawing and
 * notification-listener access.
 */
package app.pager;

import androidx.core.app.NotificationManagerCompat;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtils {
    public static boolean isNotificationListenerEnabled(Context c) {
        // True only when this app's package is in the list of enabled notification-listener
        // packages.
        return NotificationManagerCompat.getEnabledListenerPackages(c).contains(c.getPackageName());
    }

    public static boolean canDrawOverlays(Context c) {
        // Below API 23, overlay permission is granted at install time, so this reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return Settings.canDrawOverlays(c);
    }
}
