package garnevex.de.sweltweit.sifka_ui.views;

import android.content.Context;

/**
 * Screen metrics of the device: density, width and the dp to pixel conversion.
 */
public class DisplayHelper {

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * getDensity(context));
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWidthDp(Context context) {
        return (int) (getWidth(context) / getDensity(context));
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
