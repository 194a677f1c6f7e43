package garnevex.de.sweltweit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Finds what a list screen shows: a row as the list's own adapter builds it, or a text anywhere
 * in a view tree.
 */
final class ListRows {

    private ListRows() {
    }

    static View row(Fragment fragment, String text) {
        ListView list = fragment.getView().findViewById(R.id.listview);
        return list.getAdapter().getView(position(list, text), null, list);
    }

    /** Taps the list item showing the text, as the user does. */
    static void select(Fragment fragment, String text) {
        ListView list = fragment.getView().findViewById(R.id.listview);
        int position = position(list, text);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Types the text into the edit field of the row labelled so. */
    static void type(Fragment fragment, String label, String text) {
        ((EditText) row(fragment, label).findViewById(R.id.text_field)).setText(text);
    }

    /** Presses the button of the row showing the text. */
    static void click(Fragment fragment, String text) {
        row(fragment, text).findViewById(R.id.button).performClick();
    }

    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
