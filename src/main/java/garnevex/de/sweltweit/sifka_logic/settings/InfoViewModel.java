/*
 * Builds the info table: privacy, terms and about links, then a notification link with a badge,
 * then the assigned garnevex, a change button and the selected garnevex. The constructor stores
 * both garnevex entries and builds the cells right away, so the screen has content without a
 * separate setContent call. setBadgeCount rebuilds the whole cell list instead of patching one
 * cell. Every link and the button work through cell actions; the button sends Open.changeGarnevex
 * through performAction.
 */
package garnevex.de.sweltweit.sifka_logic.settings;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.GarnevexShort;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.cell_builder.InfoCellBuilder;

public class InfoViewModel extends TableViewModel<Void> {

    private int badgeCount = 0;
    private final GarnevexShort assignedGarnevex;
    private final GarnevexShort selectedGarnevex;

    public InfoViewModel(GarnevexShort assignedGarnevex, GarnevexShort selectedGarnevex) {
        super(R.string.info, new int[] { R.layout.headline });
        this.assignedGarnevex = assignedGarnevex;
        this.selectedGarnevex = selectedGarnevex;

        setContent(null);
    }

    @Override
    public void setContent(Void ignored) {
        // Inside the anonymous Action, this would mean the Action itself, so the view model is
        // captured here for the performAction call.
        final InfoViewModel self = this;
        Action changeAction = new Action() {
            @Override
            public void run() {
                self.performAction(Open.changeGarnevex());
            }
        };
        InfoCellBuilder builder = new InfoCellBuilder()
                .link(R.string.privacy, Open.privacy())
                .link(R.string.terms_of_use, Open.termsOfService())
                .link(R.string.about_the_app, Open.aboutTheApp());
        // The notification link is added only when at least one favorite country exists; with
        // none, badgeCount is kept but not shown.
        if (App.getInstance().getFavoriteCountries().size() > 0) {
            builder.badgedLink(R.string.settings_notifications, this.badgeCount, Open.notificationsSettings());
        }

            // These three calls always come last, so the garnevex part sits below the links in
            // this order: assigned, button, selected.
            builder.assignedGarnevex(this.assignedGarnevex)
                .button(R.string.change_garnevex, changeAction)
                    .selectedGarnevex(this.selectedGarnevex);
        setCells(builder.build());
    }

    /**
     * Stores the count and rebuilds every cell; with a count of 0 the link shows no badge.
     */
    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
        setContent(null);
    }
}
