/*
 * Holds one display string, built from a plain string, from an array of lines, or from a string
 * resource.
 */
package garnevex.de.sweltweit.base_logic.cell_view_model;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.SifkaResources;

public class SimpleTextViewModel implements SimpleTextViewModelInterface {

    private final String text;

    /**
     * Trims each line and joins them with newlines, so the lines " a " and "b " become "a", a
     * newline, then "b"; an empty array gives an empty string.
     */
    private static String joinedAddress(String[] lines) {
        String trimmedLines[] = new String[lines.length];
        for (int i = 0; i < lines.length; i++)
            trimmedLines[i] = lines[i].trim();
        return TextUtils.join("\n", trimmedLines);
    }

    public SimpleTextViewModel(String text) {
        this.text = text;
    }

    public SimpleTextViewModel(String[] lines) {
        this(joinedAddress(lines));
    }

    /**
     * Resolves the resource once, through the SifkaResources context.
     */
    public SimpleTextViewModel(@StringRes int stringId) {
        this.text = SifkaResources.getContext().getString(stringId);
    }

    @Override
    public String getText() {
        return this.text;
    }
}
