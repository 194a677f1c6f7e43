/*
 * The content of one home pager page, shared by the news and event variants, including the action
 * run on tap.
 */
package garnevex.de.sweltweit.sifka_logic.home.list;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;

public interface HomePagerContentInterface {
    String getDate();

    String getCountry();

    String getTitle();

    CellAction getAction();
}
