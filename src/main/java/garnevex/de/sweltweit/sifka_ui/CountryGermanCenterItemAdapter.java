/*
 * Fills a German center row: the headline is the center's name, and the logo and description come
 * from the center's typed content entries. A view is shown only when its entry exists with a
 * non-empty url or text. Every call sets visibility in both branches, so a row decorated before
 * always ends up matching the current center.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import javax.annotation.Nullable;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_view_model.CountryGermanCenterItemViewModel;
import garnevex.de.sweltweit.model.CountryGermanCenterContent;

public class CountryGermanCenterItemAdapter implements ViewAdapter {

    private final CountryGermanCenterItemViewModel center;

    public CountryGermanCenterItemAdapter(CountryGermanCenterItemViewModel center) {
        this.center = center;
    }

    @Override
    public void decorateRow(Context context, View row) {
        TextView headline = row.findViewById(R.id.headline_text);
        TextView description = row.findViewById(R.id.description);
        ImageView logo = row.findViewById(R.id.logo);

        ArrayList<CountryGermanCenterContent> contents = this.center.getGermanCenter().contents;

        // Only the url of the logo entry is used, and it is loaded into the image view through the
        // shared client.
        CountryGermanCenterContent logoContent = findContentByType(contents, "logo");
        if (logoContent != null
                && logoContent.url != null
                && !logoContent.url.isEmpty()) {
            MyClient.getInstance().loadImage(Uri.parse(logoContent.url), logo);
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(View.GONE);
        }

        // The description takes the text of the entrytext entry; when there is no entry or its
        // text is blank, the view is hidden instead.
        CountryGermanCenterContent descriptionContent = findContentByType(contents, "entrytext");
        if (descriptionContent != null
                && descriptionContent.text != null
                && !descriptionContent.text.isEmpty()) {
            description.setText(descriptionContent.text);
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }

        headline.setText(this.center.getGermanCenter().name);
    }

    @Nullable
    private CountryGermanCenterContent findContentByType(ArrayList<CountryGermanCenterContent> contents, String type) {
        // Scans every entry without stopping, so when several entries share a type the last one
        // wins. For types logo, entrytext, logo, a search for logo returns the third entry. An
        // empty list or no match returns null.
        CountryGermanCenterContent match = null;
        for (CountryGermanCenterContent content : contents) {
            if (content.type.equals(type)) {
                match = content;
            }
        }
        return match;
    }
}
