/*
 * Supplies the country-list request to BaseLoadingService, which uses the given client and
 * SimpleStorage to load and store the resulting List<Country>.
 */
package garnevex.de.sweltweit.service_layer.countries;

import java.util.List;

import retrofit2.Call;

import garnevex.de.sweltweit.model.Country;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.service_layer.BaseLoadingService;
import garnevex.de.sweltweit.storage.SimpleStorage;

public class CountryService extends BaseLoadingService<List<Country>> {
    public CountryService(Client client, SimpleStorage<List<Country>> storage) {
        super(client, storage);
    }

    @Override
    protected Call<List<Country>> createRequest() {
        return client.getCountries();
    }
}
