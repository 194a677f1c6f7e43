/*
 * Takes its view model from the hosting CountryActivity, passing the fragment arguments; other
 * hosts leave it unset.
 */
package garnevex.de.sweltweit.sifka_ui;

public class CountryListFragment extends ListFragment {

    @Override
    protected void loadViewModel() {
        if (getActivity() instanceof CountryActivity) {
            this.viewModel = ((CountryActivity) getActivity()).loadViewModel(getArguments());
        }
    }
}
