/*
 * Defines what one news list row reads from its view model, including a boxed new-news flag.
 */
package garnevex.de.sweltweit.sifka_logic.news_list.list;

public interface NewsListItemViewInterface {
    String getId();

    String getDate();

    String getCountry();

    String getHeadline();

    Boolean isNewNews();

    String getAdditionalInformation();
}
