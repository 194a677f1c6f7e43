package garnevex.de.sweltweit;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finds what a screen shows: its list, a row as the list's own adapter builds it, the texts of
 * rows and views, and taps, types and touches as the user does.
 */
public final class ListRows {

    private ListRows() {
    }

    /** The list of the fragment on screen (the current tab's, or the only one). */
    public static ListView list(FragmentActivity activity) {
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        View root = tabHost == null ? activity.findViewById(R.id.fragment)
                : activity.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        return root.findViewById(R.id.listview);
    }

    public static ListView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.listview);
    }

    /** The texts of all rows, as the list's adapter binds them. */
    public static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(shown(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    /** The texts of the visible text views in the tree, empty ones left out. */
    public static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Fails unless each part shows in some row of the list. */
    public static void assertShows(ListView list, String... parts) {
        String shown = String.join("\n", texts(list));
        for (String part : parts) {
            assertTrue(part + " not in " + shown, shown.contains(part));
        }
    }

    public static View row(ListView list, String text) {
        return list.getAdapter().getView(position(list, text), null, list);
    }

    /** Taps the list item showing the text, as the user does. */
    public static void select(ListView list, String text) {
        int position = position(list, text);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        AppTestBase.settle();
    }

    /** Types the text into the edit field of the row labelled so. */
    public static void type(Fragment fragment, String label, String text) {
        ((EditText) row(list(fragment), label).findViewById(R.id.text_field)).setText(text);
    }

    /** Presses the button of the row showing the text. */
    public static void click(Fragment fragment, String text) {
        row(list(fragment), text).findViewById(R.id.button).performClick();
    }

    /** The first row with a text equal to the text, else the first with a text containing it. */
    private static int position(ListView list, String text) {
        for (boolean whole : new boolean[]{true, false}) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                for (String shown : shown(list.getAdapter().getView(i, null, list))) {
                    if (whole ? shown.equals(text) : shown.contains(text)) {
                        return i;
                    }
                }
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** The HTML the list's web view cells were given. */
    public static String html(ListView list) {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            WebView web = find(list.getAdapter().getView(i, null, list), WebView.class);
            if (web != null) {
                html.append(shadowOf(web).getLastLoadDataWithBaseURL().data);
            }
        }
        return html.toString();
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The menu of the activity's action bar. */
    public static Menu menu(Activity activity) {
        return find(activity.getWindow().getDecorView(), Toolbar.class).getMenu();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Sends a touch event at the view's centre, as a finger would. */
    public static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        AppTestBase.settle();
    }
}
