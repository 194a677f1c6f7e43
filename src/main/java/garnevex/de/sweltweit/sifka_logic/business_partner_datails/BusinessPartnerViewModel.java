/*
 * Shows the detail of one business partner search entry. setContent ignores null, stores the
 * entry, rebuilds every cell through NewsCellBuilder, and then refreshes the share menu from the
 * stored entry's shareURL. The closing button opens a business partner inquiry. It passes the
 * entry's country, the country code given to the constructor (which also keys the analytics name),
 * and a message from createText.
 */
package garnevex.de.sweltweit.sifka_logic.business_partner_datails;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.MenuContent;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.BusinessPartnerSearchDetail;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.OpenLinkAction;
import garnevex.de.sweltweit.sifka_logic.cell_builder.NewsCellBuilder;
import garnevex.de.sweltweit.sifka_logic.share.ShareMenuAdapter;
import garnevex.de.sweltweit.sifka_logic.share.ShareMenuViewModel;

public class BusinessPartnerViewModel extends TableViewModel<BusinessPartnerSearchDetail> {

    /**
     * Kept for the inquiry action, where it is passed alongside the entry's own country field.
     */
    private final String countryCode;
    /**
     * The last non-null entry. updateAccessoryAction reads it, so it must be assigned before that
     * call.
     */
    private BusinessPartnerSearchDetail content;

    public BusinessPartnerViewModel(String countryCode) {
        super(R.string.business_partner_search,
                new int[]{R.layout.top_information_layout, R.layout.large_content, R.layout.headline},
                Analytics.countryJoin(Analytics.COUNTRY_BUSINESSPARTNER_SEARCH_DETAIL, countryCode)
        );
        this.countryCode = countryCode;
        setContentViewModel(true);
    }

    @Override
    public void setContent(final BusinessPartnerSearchDetail content) {
        // A null entry leaves the previous cells, share menu and stored entry untouched.
        if (content == null) {
            return;
        }

        this.content = content;

        // Labels come from string resources and are joined to their field with ": ". For example,
        // the reference label plus ": " plus content.reference forms one subheader.
        this.setCells(new NewsCellBuilder()
                .dateSubheader(content.date)
                .middleHeadline(content.title)
                .subheader(SifkaResources.getStringById(R.string.reference) + ": " + content.reference)
                .businessPartnerFieldInfo(
                        SifkaResources.getStringById(R.string.field) + ": " + content.industryCode,
                        content.industryCodeText,
                        content.searchTypeText
                )

                .subheader(content.introText)
                .seperator()

                .content(content.content, new OpenLinkAction(this), renderAction)
                .seperator()

                .subheader(SifkaResources.getStringById(R.string.source) + ": " + content.source)
                .subheader(content.outroText)

                .button(R.string.send_business_search_inquiry, new Action() {
                    @Override
                    public void run() {
                        // content is the final parameter captured when setContent ran. Each later
                        // setContent builds a new button with its own entry, and the inquiry text
                        // is only built when the action runs.
                        performAction(Open.businessPartnerInquiry(content.country, countryCode, createText(content)));
                    }
                })
                .build()
        );

        // Called after this.content is assigned, so the menu uses the new entry's shareURL.
        updateAccessoryAction();
    }

    private void updateAccessoryAction() {
        // A local copy, so the null check and the menu construction see the same reference.
        final BusinessPartnerSearchDetail content = this.content;
        if (content == null) {
            return;
        }

        // The menu gets an empty CellAction array, so it carries no cell actions of its own.
        this.setAccessoryAction(new MenuContent(
                R.menu.share_menu,
                new ShareMenuAdapter(new ShareMenuViewModel(content.shareURL)),
                new CellAction[]{}
        ));
    }

    private String createText(BusinessPartnerSearchDetail content) {
        // Fields are separated by "\n". Blank lines split the intro, the reference/title/field
        // block and the closing, and each field line takes its label from resources.
        return SifkaResources.getStringById(R.string.bp_msg_intro) + "\n" +
                SifkaResources.getStringById(R.string.bp_msg_text) + "\n" +
                "\n" +
                SifkaResources.getStringById(R.string.reference) + ": " + content.reference + "\n" +
                SifkaResources.getStringById(R.string.bp_title) + ": " + content.title + "\n" +
                SifkaResources.getStringById(R.string.field) + ": " + content.industryCode + "\n" +
                "\n" +
                SifkaResources.getStringById(R.string.bp_msg_thank_you) + "\n" +
                "\n" +
                SifkaResources.getStringById(R.string.bp_msg_mfg);
    }
}
