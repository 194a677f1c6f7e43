/*
 * Shows a centered dialog from the fxhelpdialog layout whose close button only cancels it.
 * onCreateView builds the view, onStart sizes the window after the dialog exists, and onResume
 * sends an analytics screen view under the same fixed screen name as FxAddDialog each time the
 * dialog is shown.
 */
package garnevex.de.sweltweit.sifka_ui.fxhelp;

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
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.views.DisplayHelper;

public class HelpDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The root is cast to ScrollView, so the layout's top element must be one; with a null
        // parent, the window layout set in onStart decides the size.
        final ScrollView layout = (ScrollView) inflater.inflate(R.layout.fragment_fxhelpdialog, null);

        // set onclicklistener for close button.
        LinearLayout mainLayout = layout.findViewById(R.id.main_layout);
        Button closeButton = mainLayout.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
            }
        });

        return layout;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // On a display 400 px wide this gives 360 px, which is kept unless 450 dp converts to
        // fewer pixels; the height wraps the content.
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
