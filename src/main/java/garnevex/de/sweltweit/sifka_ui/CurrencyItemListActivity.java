package garnevex.de.sweltweit.sifka_ui;

/**
 * Currency picker: the searchable country list of the "currencyList" type. A pick returns the
 * country's ISO3 code as "SELECTED_COUNTRY" to the caller (PerformSelectCurrency).
 */
public class CurrencyItemListActivity extends SecondaryActivity
{
    @Override
    protected ListFragment createFragment()
    {
        return new CountryItemListFragment();
    }
}
