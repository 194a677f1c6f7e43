/*
 * Shows a forced-update screen built from a Version passed as JSON in the "version" argument.
 * onAttach parses it with the app's Gson before onCreateView fills in the title and text. The
 * button then opens the store listing using the version's URL and number.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.cell_action.OpenPlayStore;
import garnevex.de.sweltweit.model.Version;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformOpenPlayStore;

public class ForceUpdateFragment extends Fragment {

    private static final String TAG = "ForceUpdateFragment";
    private TextView content;
    private TextView header;
    /**
     * Parsed in onAttach, which runs before onCreateView reads it.
     */
    private Version version;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_force_update, container, false);
        header = rootView.findViewById(R.id.header);
        header.setText(version.title);

        content = rootView.findViewById(R.id.text);
        content.setText(version.text);

        Button storeButton = rootView.findViewById(R.id.profile_button);
        // The click goes straight to the Play Store handler rather than through an action
        // performer.
        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (version != null) {
                    new PerformOpenPlayStore(getActivity()).run(new OpenPlayStore(version.appStoreURL, version.number));
                }
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        String json = getArguments().getString("version");
        this.version = App.gson().fromJson(json, Version.class);
    }
}
