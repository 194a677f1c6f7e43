/*
 * Supplies the event list through the shared base loading flow, which receives the client and
 * storage; only the network call that fetches events is defined here.
 */
package garnevex.de.sweltweit.service_layer.events;

import java.util.List;

import retrofit2.Call;

import garnevex.de.sweltweit.model.Event;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.service_layer.BaseLoadingService;
import garnevex.de.sweltweit.storage.SimpleStorage;

public class EventService extends BaseLoadingService<List<Event>> {
    private static final String TAG = "EventService";

    public EventService(Client client, SimpleStorage<List<Event>> simpleStorage) {
        super(client, simpleStorage);
    }

    @Override
    protected Call<List<Event>> createRequest() {
        return client.getEvents();
    }
}
