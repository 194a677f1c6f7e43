/*
 * Inflates a blocking screen whose only wired control is a button that asks the hosting activity
 * to open the profile.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import garnevex.de.sweltweit.MainActivity;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.cell_action.Open;

public class BlockAppFragment extends Fragment{

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        final View view = inflater.inflate( R.layout.fragment_block_app, container, false );
        Button button = view.findViewById( R.id.profile_button );
        // The click handler casts getActivity() to MainActivity, so this fragment must be hosted
        // by that activity, or the click throws a ClassCastException.
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ( (MainActivity) getActivity() ).performAction( Open.profile() );
            }
        });
        return view;
    }
}
