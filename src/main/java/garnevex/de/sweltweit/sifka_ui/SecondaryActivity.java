/*
 * Hosts one list fragment chosen from intent extras, with an up button and a title. If App is not
 * set up, it resets App and gives it this activity as context before building the layout. A fresh
 * start adds the fragment with the intent extras as its arguments. A recreated activity reuses the
 * restored fragment, and onResume prefers a "title" extra over the fragment's title.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.inbox.InboxListFragment;
import garnevex.de.sweltweit.support.ActivityHelper;

public class SecondaryActivity extends AppCompatActivity
{
    private ListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs before any layout or fragment code, which may depend on App.
        if(!App.isSetup())
        {
            App.clear();

            MyClient.getInstance().setupContext(this);
            App.setContext(this);
        }

        setContentView(R.layout.activity_secondary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A recreated screen keeps the fragment restored with it, which also gives the title.
        if(savedInstanceState != null)
        {
            fragment = (ListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
            return;
        }

        // Gets the intent extras as arguments so the fragment sees the same keys, including
        // "title" and "fragmentType".
        fragment = createFragment();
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

        if (getIntent().hasExtra("title"))
        {
            ActivityHelper.setTitle(this, getSupportActionBar(), getIntent().getStringExtra("title"));
        }
        else
        {
            // fragment is set on both onCreate paths, so it is never null here.
            ActivityHelper.setTitle(this, getSupportActionBar(), fragment.getTitle());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home: {
                this.finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    protected ListFragment createFragment()
    {
        // getExtras() must not be null here; a missing bundle would throw.
        String fragmentType = getIntent().getExtras().getString("fragmentType");

        // Only the exact string "InboxListFragment" picks the inbox; a missing or other type gives
        // a plain ListFragment.
        if(fragmentType != null && fragmentType.equals("InboxListFragment"))
        {
            return new InboxListFragment();
        }

        return new ListFragment();
    }
}
