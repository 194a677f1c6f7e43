package garnevex.de.sweltweit.sifka_ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import garnevex.de.sweltweit.support.FontCache;

/**
 * TextView in the app's font, the same Garnevex font the web content uses. Without the font asset
 * the default typeface stays.
 */
public class STextView extends AppCompatTextView {

    public STextView(Context context) {
        super(context);
        applyFont(context);
    }

    public STextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public STextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // FontCache returns null when the asset cannot be loaded.
        Typeface typeface = FontCache.getTypeface("Garnevex_web_Rg.otf", context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
