/*
 * Builds the privacy page: a headline, the given text with tappable links, a subheadline and a
 * switch bound to the app's analytics tracking setting. The analytics name is derived from the
 * page passed at construction. Each setContent call rebuilds every cell, so the switch shows the
 * tracking state read at that moment.
 */
package garnevex.de.sweltweit.sifka_logic.termsOfUse;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.service_layer.terms_content.StaticWebContentService;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.LinkAction;
import garnevex.de.sweltweit.sifka_logic.OpenLinkAction;
import garnevex.de.sweltweit.sifka_logic.cell_builder.TermsOfServiceCellBuilder;
import garnevex.de.sweltweit.sifka_logic.form.form_values.BoolValue;

public class PrivacyTermsViewModel extends TableViewModel<String> {
    private static final String TAG = "PrivacyTermsViewModel";

    /**
     * String resource for the headline; 0 means none was given, and the screen title is used
     * instead.
     */
    @StringRes
    private final int headline;

    public PrivacyTermsViewModel(@StringRes int title, @StringRes int headline, StaticWebContentService.Pages page)
    {
        super(title, new int[]{R.layout.headline}, Analytics.nameForPage(page));
        this.headline = headline;
    }

    @Override
    public void setContent(final String content) {

        // Each tapped URL is opened by a new OpenLinkAction bound to this view model.
        LinkAction action = new LinkAction() {
            @Override
            public void run(String url) {
                (new OpenLinkAction(PrivacyTermsViewModel.this)).run(url);
            }
        };

        TermsOfServiceCellBuilder builder = new TermsOfServiceCellBuilder();
        // A headline of 0 selects the title. For example, a view model built with headline 0 shows
        // getTitle(), and any other value shows that resource.
        if (headline != 0) {
            builder.headline(this.headline);
        }
        else
        {
            builder.headline(getTitle());
        }
        // The switch starts from getTrackingEnabled(), and every change is passed on as is to
        // setTrackingEnabled.
        builder.content(content, action)
                .subheadline(R.string.privacy_improve_app)
                .switchButton(R.string.privacy_toggle_text,
                        new BoolValue(App.getInstance().analytics.getTrackingEnabled(),
                                new BoolValue.OnValueChanged() {
                                    @Override
                                    public void changes(Boolean value) {
                                        // The stored setting changes at once on each toggle, with
                                        // no confirm step.
                                        App.getInstance().analytics.setTrackingEnabled(value);
                                    }
                                }));
        setCells(builder.build());
    }
}
