package garnevex.de.sweltweit.sifka_ui.form;

import garnevex.de.sweltweit.sifka_ui.ListFragment;
import garnevex.de.sweltweit.sifka_ui.SecondaryActivity;

/**
 * Screen of the profile form ("profile", "saveProfile") and the inquiry forms ("countryInquiry",
 * "riskInquiry"), shown by a FormFragment.
 */
public class FormActivity extends SecondaryActivity
{
    @Override
    protected ListFragment createFragment()
    {
        return new FormFragment();
    }
}
