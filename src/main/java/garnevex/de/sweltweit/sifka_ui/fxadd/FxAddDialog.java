/*
 * Shows a centered dialog built from the fxhelpdialog layout; its close button passes one
 * favorite, built from a fixed key, to App's toggleFavoriteFxLink and then cancels the dialog.
 * onCreateView builds the view and wires the button, onStart sizes the window once the dialog
 * exists, and onResume records an analytics screen view each time the dialog comes back to the
 * foreground.
 */
package garnevex.de.sweltweit.sifka_ui.fxadd;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.model.fxlinks.FxLinksFavorite;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.views.DisplayHelper;

public class FxAddDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflating with a null parent drops the root's layout parameters, so the dialog's size
        // comes from the window layout set in onStart.
        final ScrollView layout = (ScrollView) inflater.inflate(R.layout.fragment_fxhelpdialog, null);

        // set onclicklistener for close button.
        LinearLayout mainLayout = layout.findViewById(R.id.main_layout);
        Button closeButton = mainLayout.findViewById(R.id.close_button);
        closeButton.setOnClickListener((View view) -> {
            final FxLinksFavorite favorite = new FxLinksFavorite("currency.ARS_ARG");
            App.getInstance().toggleFavoriteFxLink(favorite);
            getDialog().cancel();
        });

        return layout;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The width is 90% of the value from DisplayHelper.getWidth, capped by 450 dp converted to
        // pixels: with 1080 px and a converted cap of 1350, min(972, 1350) gives 972.
        final int width = (int)(DisplayHelper.getWidth(getContext())*0.9);
        final int maxSize = DisplayHelper.dpToPx(450, getContext());
        final int finalWidth = Math.min(width, maxSize);

        getDialog().getWindow().setLayout(finalWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onResume() {
        super.onResume();

        {
            App.getInstance().analytics.trackScreen(getActivity(), "Kurse-Hilfe", getClass().getName());
        }
    }

}
