package garnevex.de.sweltweit.service_layer.garnevex;

import retrofit2.Call;

import garnevex.de.sweltweit.model.Garnevex;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.service_layer.BaseLoadingService;
import garnevex.de.sweltweit.storage.SimpleStorage;

/**
 * This class implements an low level service to load the assigned
 * Garnevex.
 */
public class AssignmentService extends BaseLoadingService<Garnevex> {
    private static final String TAG = "AssignmentService";

    public AssignmentService(Client client, SimpleStorage<Garnevex> storage) {
        super(client, storage);
    }

    /**
     * Loading behaviour is inherited; this class only supplies the request for the assigned
     * Garnevex.
     */
    @Override
    protected Call<Garnevex> createRequest() {
        return client.getGarnevex();
    }
}
