/*
 * Holds the inbox list in a UniqueStorage and read marks in a ReadHistoryStorage, and pushes load
 * state and content to every registered Loadable. Network refreshes run only while the active flag
 * is true, which only the two-argument updateInboxMessages sets. The pushed content is always the
 * non-deleted messages, newest first, annotated with read state. markAsRead and deleteMessage
 * change local storage and re-push without a network call.
 */
package garnevex.de.sweltweit.service_layer.inbox;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garnevex.de.sweltweit.base_logic.LoadState;
import garnevex.de.sweltweit.base_logic.Loadable;
import garnevex.de.sweltweit.model.InboxMessage;
import garnevex.de.sweltweit.model.ReadState;
import garnevex.de.sweltweit.network.Client;
import garnevex.de.sweltweit.storage.ReadHistoryStorage;
import garnevex.de.sweltweit.storage.UniqueStorage;
import garnevex.de.sweltweit.support.HashUtils;

public class InboxService {
    private static final String TAG = "InboxService";

    private final UniqueStorage<InboxMessage> storage;
    private final ReadHistoryStorage<InboxMessage> readHistoryStorage;
    /**
     * Registered loadables stay in this set for the service's lifetime; nothing here removes them.
     */
    private final Set<Loadable> viewModels = HashUtils.create();
    private final Client client;

    /**
     * Stays false until updateInboxMessages(delayed, true) is called, so earlier refreshes,
     * including the one from add, do nothing.
     */
    private boolean active = false;

    /**
     * Counts entries whose isRead is false; three entries with two unread give 2, and an empty
     * list gives 0.
     */
    public static int countUnread(List<ReadState<InboxMessage>> messages) {
        int result = 0;

        for (ReadState<InboxMessage> message : messages) {
            if (!message.isRead) result++;
        }

        return result;
    }

    public InboxService(UniqueStorage<InboxMessage> storage, ReadHistoryStorage<InboxMessage> readHistoryStorage, Client client) {
        this.storage = storage;
        this.readHistoryStorage = readHistoryStorage;
        this.client = client;
    }

    /**
     * Registers first, then requests a delayed refresh, then sets content from current storage, so
     * the new loadable shows cached messages before the network answers. It returns the same
     * object so the caller keeps its concrete type.
     */
    public <LoadableType extends Loadable<List<ReadState<InboxMessage>>>> LoadableType add(LoadableType loadable) {
        viewModels.add(loadable);
        updateInboxMessages(true);
        loadable.setContent(readHistoryStorage.annotateItems(getMessages()));
        return loadable;
    }

    public void updateInboxMessages(boolean delayed, boolean active) {
        this.active = active;
        updateInboxMessages(delayed);
    }

    public void updateInboxMessages(boolean delayed) {
        // When inactive, no request is made and no state is dispatched, so loadables keep whatever
        // state they had.
        if (!this.active) return;

        client.getInbox(delayed).enqueue(new Callback<List<InboxMessage>>() {
            @Override
            public void onResponse(@NonNull Call<List<InboxMessage>> call, @NonNull Response<List<InboxMessage>> response) {
                if (!response.isSuccessful()) {
                    dispatchState(LoadState.ERROR, null);
                    return;
                }
                // New items are merged and all loadables get the updated list before NORMAL is
                // dispatched.
                storage.addItems(response.body());
                updateRegisteredViewModels();

                dispatchState(LoadState.NORMAL);
            }

            @Override
            public void onFailure(@NonNull Call<List<InboxMessage>> call, @NonNull Throwable t) {
                dispatchState(LoadState.ERROR, t);
                Log.e(TAG, "error loading inbox message", t);
            }
        });
        // LOADING goes out after enqueue; Retrofit delivers the callback later, not inside
        // enqueue.
        dispatchState(LoadState.LOADING);
    }

    public void markAsRead(String url) {
        readHistoryStorage.addItemId(url);
        updateRegisteredViewModels();
    }

    public void deleteMessage(InboxMessage inboxMessage) {
        // A soft delete: the item stays stored with deleted set, and getMessages filters it out of
        // every later push.
        inboxMessage.deleted = true;
        storage.updateItem(inboxMessage);
        updateRegisteredViewModels();
    }

    private void updateRegisteredViewModels() {
        dispatchContent(readHistoryStorage.annotateItems(getMessages()));
    }

    private void dispatchState(LoadState state) {
        dispatchState(state, null);
    }

    private void dispatchState(LoadState state, Throwable throwable) {
        for (Loadable v : viewModels) {
            v.setLoadState(state, throwable);
        }
    }

    private void dispatchContent(List<ReadState<InboxMessage>> content) {
        for (Loadable v : viewModels) {
            //noinspection unchecked
            v.setContent(content);
        }
    }

    /**
     * Filters out deleted items and copies the result into a new list, so sorting does not touch
     * storage. The list is sorted by date, newest first.
     */
    private List<InboxMessage> getMessages() {

        Predicate isNotDeletedPredicate = new Predicate<InboxMessage>() {
            @Override
            public boolean apply(InboxMessage inboxMessage) {
                return !inboxMessage.deleted;
            }
        };


        Comparator<InboxMessage> comparator = new Comparator<InboxMessage>() {
            // newest first
            public int compare(InboxMessage o1, InboxMessage o2) {
                // Comparing o2 to o1, instead of o1 to o2, reverses the natural order, so a later
                // date sorts ahead of an earlier one.
                return o2.date.compareTo(o1.date);
            }
        };


        List<InboxMessage> filtered = Lists.newArrayList(Collections2.filter(storage.getItems(), isNotDeletedPredicate));
        Collections.sort(filtered, comparator);

        return filtered;
    }
}
