/*
 * Lets the user edit a checklist held by CheckListViewModel and save or delete it under a name
 * through ChecklistService. A negative id marks a checklist not yet stored: the delete button is
 * hidden, and the first save draws a random id. Language switching is offered in the options menu
 * only when the first entry's section allows translation. Help texts from checkbox rows open in a
 * dialog.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Random;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.model.PrefsChecklist;
import garnevex.de.sweltweit.service_layer.checklist.ChecklistService;
import garnevex.de.sweltweit.sifka_logic.solutions.CheckListViewModel;

public class ChecklistFragment extends ListFragment implements CheckListViewModel.CheckBoxClickListener {
    /**
     * Id kept as a string; it stays "-1" until an "id" argument or the first save replaces it. Any
     * value below 0 means not yet stored.
     */
    String theId = "-1";
    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        // Right after the superclass setup, viewModel is cast to CheckListViewModel, and this
        // fragment becomes its listener for help taps.
        super.onCreate( savedInstanceState );
        ( (CheckListViewModel) viewModel ).listener = this;
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        // The menu is shown only when disable_translation is 0. This reads entry 0, so the
        // checklist must hold at least one entry.
        setHasOptionsMenu( ( (CheckListViewModel) viewModel ).checklist.get( 0 ).section.disable_translation == 0 );

        final ImageView buttonDelete = view.findViewById( R.id.buttonDelete );
        final ImageView buttonSave = view.findViewById( R.id.buttonSave );
        final EditText name = view.findViewById( R.id.name );

        Bundle arguments = getArguments();
        if ( arguments != null ) {
            if ( arguments.containsKey( "name" ) )
                name.setText( arguments.getString( "name" ) );

            // A negative id hides delete, since nothing is stored yet to remove.
            if ( arguments.containsKey( "id" ) ) {
                theId = String.valueOf( arguments.getInt( "id" ) );
                if ( Integer.valueOf( theId ) < 0 )
                    buttonDelete.setVisibility( View.GONE );
            }
        }

        // Delete sends the current name field with theId.
        buttonDelete.setOnClickListener( v -> {
            deleteChecklist( name.getText().toString() );
        } );

        buttonSave.setOnClickListener( v -> {
            // An empty name shows a toast and saves nothing. The name is not trimmed, so "  "
            // counts as a name.
            if ( !name.getText().toString().isEmpty() ) {
                // On the first save of a new checklist, Random.nextInt(1000000000) draws an id
                // from 0 to 999,999,999, and delete becomes visible. Later saves pass the same id.
                if ( Integer.valueOf( theId ) < 0 ) {
                    theId = String.valueOf(( new Random() ).nextInt( 1000000000 ));
                    buttonDelete.setVisibility( View.VISIBLE );
                }
                saveChecklist( name.getText().toString() );
            } else
                Toast.makeText( requireContext(), R.string.error_checklist_noname, Toast.LENGTH_SHORT ).show();
        } );

    }

    private void deleteChecklist( String name ) {
        // Delete sends the name and entries without the note, with false as the flag. The toast is
        // shown without checking any result.
        PrefsChecklist cl = new PrefsChecklist( name, ( (CheckListViewModel) viewModel ).checklist );
        cl.id = theId;
        ChecklistService.changeChecklist( cl, false );
        Toast.makeText( requireContext(), R.string.removed_from_favorites, Toast.LENGTH_SHORT ).show();
    }

    private void saveChecklist( String name ) {
        PrefsChecklist cl = new PrefsChecklist( name, ( (CheckListViewModel) viewModel ).checklist );
        cl.id = theId;
        // Only save carries the note, and it passes true to changeChecklist.
        cl.notiz = ( (CheckListViewModel) viewModel ).notiz;
        ChecklistService.changeChecklist( cl, true );
        Toast.makeText( requireContext(), R.string.added_to_favorites, Toast.LENGTH_SHORT ).show();
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        inflater.inflate( R.menu.checklist_menu, menu );
    }

    @Override
    public boolean onOptionsItemSelected( @NonNull MenuItem item ) {
        switch ( item.getItemId() ) {
            // The two language items switch the view model between languages through
            // setENLanguage. Any other item returns false, so it is left to other handlers.
            case R.id.de_language:
                ( (CheckListViewModel) viewModel ).setENLanguage( false );
                return true;
            case R.id.en_language:
                ( (CheckListViewModel) viewModel ).setENLanguage( true );
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onClick( String helpText ) {
        new AlertDialog.Builder( requireContext() )
                .setMessage( helpText )
                .setPositiveButton( android.R.string.ok, null )
                .create().show();
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        // Layout used for this list screen.
        return R.layout.checklist_view;
    }
}
