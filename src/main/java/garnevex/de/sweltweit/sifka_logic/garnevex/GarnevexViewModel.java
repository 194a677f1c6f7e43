package garnevex.de.sweltweit.sifka_logic.garnevex;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteConsultant;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.model.ContentLink;
import garnevex.de.sweltweit.model.Garnevex;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.cell_builder.GarnevexBuilder;

/**
 * Shows one Garnevex with its links, address and consultants, and marks the favourite consultant
 * among them.
 */
public class GarnevexViewModel extends TableViewModel<Garnevex> {
    private Garnevex garnevex;
    private Consultant favoiteConsultant;

    public GarnevexViewModel()
    {
        super(R.string.garnevex_title, new int[]{R.layout.headline}, Analytics.GARNEVEX);
    }

    /**
     * Cells are built only once the favourite consultant has also been set.
     */
    @Override
    public void setContent(Garnevex content)
    {
        this.garnevex = content;

        updateContent();
    }

    /**
     * Call this only after setContent, since it reads garnevex.name for the title. It also
     * rebuilds the cells so the favourite marker follows the new value.
     */
    public void setFavoiteConsultant(Consultant favoiteConsultant)
    {
        this.favoiteConsultant = favoiteConsultant;
        super.setTitle(this.garnevex.name);

        updateContent();
    }

    /**
     * Does nothing until both the Garnevex and the favourite consultant are set. Cells appear in
     * call order: headline, intro, address, links, directions button, then consultants.
     */
    private void updateContent()
    {
        if(this.favoiteConsultant == null || this.garnevex == null)
            return;

        GarnevexBuilder builder = new GarnevexBuilder()
                .headline(R.string.garnevex_headline)
                .intro(this.garnevex.preface);

        if(this.garnevex.hasAddress())
            builder.address(this.garnevex.address);

        if(this.garnevex.additionalLinks != null)
        {
            for (ContentLink contentLink : this.garnevex.additionalLinks) {
                builder.link(contentLink.title, contentLink.url);
            }
        }

        // The address is checked a second time so the directions button comes after the links.
        if(this.garnevex.hasAddress())
            builder.button(R.string.directions, new Action() {
                @Override
                public void run() {
                    performAction(Open.mapsView(garnevex.address, garnevex.coordinates));
                }
            });

        // A null or empty consultant array leaves out the whole section, headline included.
        if(this.garnevex.consultants != null && this.garnevex.consultants.length > 0)
        {
            builder.sectionHeadline(R.string.your_consultants);

            for (final Consultant consultant : this.garnevex.consultants)
            {
                // The captured loop variable keeps each cell's action tied to its own consultant.
                // The favourite is found with equals, not by reference.
                builder.contactPerson(consultant, () -> performAction(new FavoriteConsultant(consultant)), consultant.equals(this.favoiteConsultant));
            }
        }

        setCells(builder.build());
    }
}
