package garnevex.de.sweltweit.sifka_ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.assignment.AssignmentSelectFragment;
import garnevex.de.sweltweit.support.ActivityHelper;

/**
 * Hosts an AssignmentSelectFragment with the intent extras as its arguments ("changeGarnevex").
 * Picking a Garnevex changes the assignment and the fragment finishes this activity.
 */
public class AssignmentActivity extends AppCompatActivity
{
    private AssignmentSelectFragment<?> fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Started straight after a process restart, the App is rebuilt from this activity first.
        if(!App.isSetup())
        {
            App.clear();

            MyClient.getInstance().setupContext(this);
            App.setContext(this);
        }

        setContentView(R.layout.activity_secondary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fragment = new AssignmentSelectFragment<>();
        fragment.setArguments(getIntent().getExtras());

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The fragment's view, and with it its view model, exists from onStart on.
        ActivityHelper.setTitle(this, getSupportActionBar(), fragment.getTitle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
