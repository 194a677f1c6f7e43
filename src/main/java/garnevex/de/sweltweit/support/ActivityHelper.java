/*
 * Shows a title in an action bar through a custom two-line layout, or clears the title when it is
 * null.
 */
package garnevex.de.sweltweit.support;

import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import garnevex.de.sweltweit.R;

public class ActivityHelper {

    /**
     * Sets the title of an AppCompatActivity.
     */
    public static void setTitle(AppCompatActivity activity, ActionBar actionBar, String title) {

        if (actionBar == null) {
            return;
        }

        if (title == null) {

            actionBar.setTitle(null);
            actionBar.setCustomView(null);

        } else {

            actionBar.setDisplayShowCustomEnabled(true);
            // Setting the layout here replaces any earlier custom view, so the TextView looked up
            // next belongs to this new layout.
            actionBar.setCustomView(R.layout.two_line_title);

            TextView textTitle = actionBar.getCustomView().findViewById(R.id.action_bar_title);
            textTitle.setText(title);

        }

    }

}
