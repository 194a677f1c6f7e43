package garnevex.de.sweltweit.sifka_ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.support.ActivityHelper;

/**
 * Hosts a PDFFragment, which downloads the "url" extra and hands it to a PDF viewer. The "title"
 * extra is the screen's title.
 */
public class PDFActivity extends AppCompatActivity
{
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

        // A recreated screen keeps the fragment restored with it.
        if(savedInstanceState != null)
        {
            return;
        }

        PDFFragment fragment = new PDFFragment();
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

        ActivityHelper.setTitle(this, getSupportActionBar(), getIntent().getStringExtra("title"));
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
