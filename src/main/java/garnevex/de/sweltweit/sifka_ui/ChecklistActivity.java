/*
 * Hosts a ChecklistFragment in a secondary layout with an up button. On create, it first sets up
 * the App and client contexts when needed. It then adds the fragment, with the intent extras as
 * arguments, unless the screen is being recreated. The action bar title comes from the "title"
 * extra, or from "name" when the title is absent or empty.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.support.ActivityHelper;

public class ChecklistActivity extends AppCompatActivity {
    /**
     * Set only on first creation; it stays null when the activity is recreated from saved state.
     */
    private ChecklistFragment fragment;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // When App is not set up, its state is cleared, and both App and MyClient get this
        // activity as context before any view is built.
        if(!App.isSetup())
        {
            App.clear();
            MyClient.getInstance().setupContext( this );
            App.setContext( this );
        }

        setContentView( R.layout.activity_secondary );

        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        // A recreated screen keeps the fragment restored with it.
        if ( savedInstanceState != null )
            return;

        fragment = new ChecklistFragment();
        fragment.setArguments( getIntent().getExtras() );

        getSupportFragmentManager().beginTransaction()
                .add( R.id.fragment, fragment )
                .commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The title extra wins unless it is missing or empty. For example, title "" with name
        // "Umzug" shows "Umzug".
        if ( getIntent().hasExtra( "title" ) && !getIntent().getStringExtra( "title" ).isEmpty() )
            ActivityHelper.setTitle( this, getSupportActionBar(), getIntent().getStringExtra( "title" ) );
        else
            ActivityHelper.setTitle( this, getSupportActionBar(), getIntent().getStringExtra( "name" ) );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Home (up) just finishes this activity and returns to whatever lies below it.
        switch ( item.getItemId() ) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected( item );
        }
    }
}
