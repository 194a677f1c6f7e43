/*
 * Row decorator that leaves the row view as inflated, for rows that bind no data.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;

import garnevex.de.sweltweit.base_logic.ViewAdapter;

public class EmptyAdapter implements ViewAdapter {

    @Override
    public void decorateRow(Context context, View v) {
    }
}
