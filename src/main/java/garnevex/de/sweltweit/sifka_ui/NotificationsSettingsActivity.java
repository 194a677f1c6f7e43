package garnevex.de.sweltweit.sifka_ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.model.CountryDetail;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.support.ActivityHelper;

/**
 * Shows each favourite country with a switch for its push notifications.
 */
public class NotificationsSettingsActivity extends AppCompatActivity
{
    private RecyclerView settingsRecycler;
    private LayoutInflater mInflater;
    private List<CountryDetail> favoriteCountries;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActivityHelper.setTitle(this, getSupportActionBar(), "Benachrichtungen");

        mInflater = LayoutInflater.from(this);
        settingsRecycler = findViewById(R.id.settingsRecycler);
        settingsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads favoriteCountries on every count and bind, not when it is created. The
        // field must therefore be assigned before the first layout pass.
        settingsRecycler.setAdapter(new SettingsAdapter());

        this.favoriteCountries = App.getInstance().getFavoriteCountries();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow closes this screen and does nothing else.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The adapter is declared with a raw type, so onBindViewHolder casts. The cast holds because
     * onCreateViewHolder only ever creates SettingsAdapter.ViewHolder.
     */
    private class SettingsAdapter extends RecyclerView.Adapter
    {
        /**
         * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
         * an item.
         * <p>
         * This new ViewHolder should be constructed with a new View that can represent the items
         * of the given type. You can either create a new View manually or inflate it from an XML
         * layout file.
         * <p>
         * The new ViewHolder will be used to display items of the adapter using
         * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display
         * different items in the data set, it is a good idea to cache references to sub views of
         * the View to avoid unnecessary {@link View#findViewById(int)} calls.
         *
         * @param parent   The ViewGroup into which the new View will be added after it is bound to
         *                 an adapter position.
         * @param viewType The view type of the new View.
         * @return A new ViewHolder that holds a View of the given view type.
         * @see #getItemViewType(int)
         * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // Not attached here; RecyclerView adds the view itself. The parent only supplies the
            // layout params.
            return new SettingsAdapter.ViewHolder(mInflater.inflate(R.layout.row_settings, parent, false));
        }

        /**
         * Called by RecyclerView to display the data at the specified position. This method should
         * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given
         * position.
         * <p>
         * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
         * again if the position of the item changes in the data set unless the item itself is
         * invalidated or the new position cannot be determined. For this reason, you should only
         * use the <code>position</code> parameter while acquiring the related data item inside
         * this method and should not keep a copy of it. If you need the position of an item later
         * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which will
         * have the updated adapter position.
         * <p>
         * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
         * handle efficient partial bind.
         *
         * @param holder   The ViewHolder which should be updated to represent the contents of the
         *                 item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            bindSettingsViewHolder((SettingsAdapter.ViewHolder) holder, position);
        }

        /**
         * Returns the total number of items in the data set held by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        @Override
        public int getItemCount()
        {
            return favoriteCountries.size();
        }

        void bindSettingsViewHolder(SettingsAdapter.ViewHolder holder, int position)
        {
            CountryDetail country = favoriteCountries.get(position);
            holder.text.setText(country.name);
            // The switch shows the stored per-country setting.
            holder.settingsSwitch.setOnCheckedChangeListener(null);
            holder.settingsSwitch.setChecked(App.getInstance().isCountryPushEnabled(country));

            // Each bind replaces the holder's listener, so a toggle always refers to the country
            // bound last. Each change sends the updated profile stamped with the current time.
            holder.settingsSwitch.setOnCheckedChangeListener((compoundButton, enabled) -> {
                App.getInstance().updateProfileAndSend(country, enabled, false, new Date());
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView text;
            public Switch settingsSwitch;
            public ViewHolder(View itemView)
            {
                super(itemView);

                text = itemView.findViewById(R.id.text);
                settingsSwitch = itemView.findViewById(R.id.settingsSwitch);
            }
        }
    }
}
