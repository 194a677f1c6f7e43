/*
 * Builds the cells of the intro terms-of-use screen: a headline from the screen title, the given
 * text with tappable links, and an accept button. Link taps go through an OpenLinkAction bound to
 * this view model. The button records acceptance through the App singleton.
 */
package garnevex.de.sweltweit.sifka_logic.termsOfUse;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.LinkAction;
import garnevex.de.sweltweit.sifka_logic.OpenLinkAction;
import garnevex.de.sweltweit.sifka_logic.cell_builder.TermsOfServiceCellBuilder;

public class IntroTermsOfUseViewModel extends TableViewModel<String> {

    public IntroTermsOfUseViewModel(@StringRes int title)
    {
        super(title, new int[]{R.layout.headline});
    }

    @Override
    public void setContent(final String content) {
        // Each tapped URL gets a new OpenLinkAction tied to this view model, so the link opens
        // from this screen.
        LinkAction action = new LinkAction() {
            @Override
            public void run(String url) {
                (new OpenLinkAction(IntroTermsOfUseViewModel.this)).run(url);
            }
        };
        setCells(new TermsOfServiceCellBuilder()
                .headline(getTitle())
                .content(content, action)
                .button(R.string.accept, new Action() {
                        @Override
                        public void run() {
                            // Acceptance is stored app-wide, not in this view model, so it
                            // outlives the screen.
                            App.getInstance().acceptTermsOfUse();
                        }
                    }
                ).build()
        );
    }
}
