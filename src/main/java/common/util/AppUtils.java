package common.util;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintHelper;

/**
 * The app's shared helpers: preferences, colors, sizes, messages and layout.
 */
public final class AppUtils {
    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each group of six hex digits ("69D2E7A7DBD8…") becomes one opaque color; null gives null.
     */
    public static int[] parseColors(String colors) {
        if (colors == null) {
            return null;
        }
        int[] result = new int[colors.length() / 6];
        for (int i = 0; i < result.length; i++) {
            result[i] = 0xFF000000 | Integer.parseInt(colors.substring(i * 6, i * 6 + 6), 16);
        }
        return result;
    }

    public static int dpToPx(Resources resources, float dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    /**
     * The stored PIN, or null when none is set.
     */
    public static String getPin(Context context) {
        return getPreferences(context, "4dnhv2msjftpx6x4ut6tvstmin0cvxrs2umfo7ytgp7oojwhbe").getString("mm", null);
    }

    public static boolean hasPin(Context context) {
        return getPin(context) != null;
    }

    public static boolean isLockerEnabled(Context context) {
        return getPreferences(context, "4dnhv2msjftpx6x4ut6tvstmin0cvxrs2umfo7ytgp7oojwhbe").getBoolean("sp", false);
    }

    public static IntentFilter makeIntentFilter(String[] actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    public static void showMessage(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean useAlternateKeyStyle(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * A helper has no translation of its own: that of its first referenced view is returned.
     */
    public static float getTranslationX(View view) {
        if (view instanceof ConstraintHelper) {
            view = ((View) view.getParent()).findViewById(((ConstraintHelper) view).getReferencedIds()[0]);
        }
        return view.getTranslationX();
    }

    /**
     * Inflates the layout into the ConstraintLayout parent and returns a Layer there that
     * references the given views, so that moving the Layer moves them together.
     */
    public static View inflateWithLayer(LayoutInflater inflater, ViewGroup parent, int layout, int[] ids) {
        inflater.inflate(layout, parent, true);
        Layer layer = new Layer(parent.getContext());
        // Unrotated, this Layer version moves its views by NaN: give it its angle.
        layer.setRotation(0);
        layer.setReferencedIds(ids);
        parent.addView(layer);
        return layer;
    }

    public static void log(String message, Throwable throwable) {
        Log.w("AppUtils", message, throwable);
    }
}
