/*
 * Builds a read-only terms page from a text: a headline cell and the text with tappable links,
 * with no accept button or switch. The analytics name comes from the page given at construction.
 */
package garnevex.de.sweltweit.sifka_logic.termsOfUse;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.service_layer.terms_content.StaticWebContentService;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.LinkAction;
import garnevex.de.sweltweit.sifka_logic.OpenLinkAction;
import garnevex.de.sweltweit.sifka_logic.cell_builder.TermsOfServiceCellBuilder;

public class TermsViewModel extends TableViewModel<String> {

    /**
     * String resource for the headline; 0 means fall back to the screen title.
     */
    @StringRes
    private final int headline;

    public TermsViewModel(@StringRes int title, @StringRes int headline, StaticWebContentService.Pages page)
    {
        super(title, new int[]{R.layout.headline}, Analytics.nameForPage(page));
        this.headline = headline;
    }

    @Override
    public void setContent(final String content) {

        // Each tapped URL opens through a new OpenLinkAction tied to this view model.
        LinkAction action = new LinkAction() {
            @Override
            public void run(String url) {
                (new OpenLinkAction(TermsViewModel.this)).run(url);
            }
        };

        TermsOfServiceCellBuilder builder = new TermsOfServiceCellBuilder();
        // A headline of 0 selects getTitle(); any other value is shown as given.
        if (headline != 0) {
            builder.headline(this.headline);
        }
        else
        {
            builder.headline(getTitle());
        }

        builder.content(content, action);
        setCells(builder.build());
    }
}
