/*
 * Fills a grid cell with a text name, an image and a delete button, and the button's click calls
 * the view model's delete action.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.fxlinks.FxLinkCellStringViewModel;

public class FxgridStringCellAdapter implements ViewAdapter {
        private static final String TAG = "FxgridStringCellAdapter";
        private final FxLinkCellStringViewModel linksViewModel;

    public FxgridStringCellAdapter(FxLinkCellStringViewModel linksViewModel) {
        this.linksViewModel = linksViewModel;
    }

    @Override
    public void decorateRow(Context context, View currentView) {
        TextView view = currentView.findViewById(R.id.headline);
        view.setText(linksViewModel.name);
        ImageView img = currentView.findViewById(R.id.image);
        img.setImageResource(linksViewModel.imageId);
        ImageView deleteButtonView = currentView.findViewById(R.id.delete_button);
        deleteButtonView.setClickable(true);
        // A new listener replaces any earlier one each time a row is decorated, so a reused view
        // deletes through the model it currently shows.
        deleteButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linksViewModel.runDeleteAction();
            }
        });
    }

    @Override
        public int hashCode() {
            // The hash depends only on the name text, so cells with equal names hash alike
            // whatever their image.
            return linksViewModel.name.hashCode();
        }
    }
