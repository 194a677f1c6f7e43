/*
 * Fills a grid cell with a headline and an image from an FxLinkCellViewModel. Both the title and
 * the image are taken as resource ids.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.fxlinks.FxLinkCellViewModel;

public class FxgridCellAdapter implements ViewAdapter {
    private final FxLinkCellViewModel linksViewModel;

    public FxgridCellAdapter(FxLinkCellViewModel linksViewModel) {
        this.linksViewModel = linksViewModel;
    }

    @Override
    public void decorateRow(Context context, View currentView) {
        TextView view = currentView.findViewById(R.id.headline);
        // name is an int here, so setText looks it up as a string resource.
        view.setText(linksViewModel.name);
        ImageView img = currentView.findViewById(R.id.image);
        img.setImageResource(linksViewModel.imageId);
    }

    @Override
    public int hashCode() {
        // The hash is the name's resource id itself, so two cells with the same title id hash
        // alike.
        return linksViewModel.name;
    }
}
