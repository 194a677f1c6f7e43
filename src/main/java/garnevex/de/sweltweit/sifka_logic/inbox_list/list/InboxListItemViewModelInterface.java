/*
 * Defines the texts and the new marker that one inbox list row reads from its view model.
 */
package garnevex.de.sweltweit.sifka_logic.inbox_list.list;

public interface InboxListItemViewModelInterface {
    String getTitle();

    String getDate();

    String getSubject();

    String getType();

    boolean isNew();
}
