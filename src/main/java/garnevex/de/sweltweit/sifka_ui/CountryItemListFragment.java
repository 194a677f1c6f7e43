/*
 * Shows the country list with a search field in the action bar. onAttach and onResume install the
 * search_bar layout as the action bar's custom view, and onResume hooks its text field so each
 * edit is passed to the CountryListViewModel filter. onPause hides the custom view and filters
 * with null. The inner CountryListAdapter implements SectionIndexer over the view model's
 * sections, caching their letters and rebuilding that cache whenever notifyDataSetChanged runs.
 * The inherited viewModel is cast to CountryListViewModel, so it must hold one.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.EditText;
import android.widget.SectionIndexer;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_ui.ListAdapter;
import garnevex.de.sweltweit.sifka_logic.country_list.CountryListViewModel;

public class CountryItemListFragment extends ListFragment {

    private static final String TAG = "CountryItemListFragment";

    @Override
    public void onResume() {
        super.onResume();

        // Adde die search_bar.xml als Custom View an die Actionbar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.search_bar);

        // setCustomView with a layout id inflates a fresh search_bar on each resume, so the
        // listener goes onto the new EditText.
        EditText textField = actionBar.getCustomView().findViewById(R.id.search_field);
        textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filters on every change, deletions included, always with the whole current text.
                textDidChange(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Installs the custom view already on attach; onResume repeats this and adds the text
        // listener.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.search_bar);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Entferne die custom view wieder, damit sie nicht bestehen
        // bleibt, wenn das Fragment nicht mehr angezeigt wird.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(false);

        // Hands null to the filter as the text, since the field it came from is now hidden.
        textDidChange(null);
    }

    private void textDidChange(String text) {
        ((CountryListViewModel) viewModel).filter(text);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Delete all old menus
        menu.clear();
    }

    @Override
    protected ListAdapter createListAdapter(TableViewModel tableViewModel) {
        return new CountryListAdapter(getActivity(), (CountryListViewModel) tableViewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.country_list_layout;
    }

    class CountryListAdapter extends ListAdapter implements SectionIndexer {
        private String[] indexes;
        private int[] position;
        private CountryListViewModel viewModel;

        public CountryListAdapter(Context context, CountryListViewModel tableViewModel) {
            super(context, tableViewModel);

            this.viewModel = tableViewModel;
            // Builds the letter cache at construction, so getSections has data before the first
            // change notification.
            invalidateIndex();
        }

        @Override
        public Object[] getSections() {
            return indexes;
        }

        @Override
        public int getPositionForSection(int i) {
            // Section -1 maps to the list top, and any index past the last section also yields 0.
            // With sections at positions 0, 5 and 9, section 1 gives 5 and section 7 gives 0.
            if (i == -1) {
                return 0;
            }
            if (i < viewModel.getSections().size()) {
                return viewModel.getSections().get(i).position;
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int i) {
            List<CountryListViewModel.Section> sections = viewModel.getSections();
            // Finds the section whose range [start, next start) holds the position. With starts 0,
            // 5 and 9, position 7 gives 1, and position 12 falls through to the last section, 2.
            // With no sections the result is -1.
            for (int e = 0; e < viewModel.getSections().size() - 1; e++) {
                CountryListViewModel.Section a = sections.get(e);
                CountryListViewModel.Section b = sections.get(e + 1);
                if (i >= a.position && i < b.position) {
                    return e;
                }
            }

            return viewModel.getSections().size() - 1;
        }

        @Override
        public void notifyDataSetChanged() {
            // Rebuilds the letters before notifying, so the indexer matches the data the list
            // redraws with.
            invalidateIndex();
            super.notifyDataSetChanged();
        }

        private void invalidateIndex() {
            List<String> indexes = new ArrayList<>();

            for (CountryListViewModel.Section section : viewModel.getSections()) {
                indexes.add(section.letter);
            }
            this.indexes = indexes.toArray(new String[indexes.size()]);
        }
    }
}
