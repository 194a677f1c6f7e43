/*
 * The display contract for a contact person cell, plus a callback for its more button.
 */
package garnevex.de.sweltweit.sifka_logic.home.list;

public interface ContactPersonItemViewModelInterface {
    String getName();

    String getGarnevex();

    String getPosition();

    String getDepartment();

    String getEmail();

    String getPhonenumber();

    String getImageURL();

    Boolean isFavoritable();

    void onMoreButtonPressed();
}
