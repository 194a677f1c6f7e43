/*
 * Builds a country inquiry form: a headline, a salutation choice, contact and text fields, an HTML
 * privacy cell and a send button. The field cells are bound to the fields of an InquiryForm made
 * from the user's profile, the country name and the target email, so entered values live in that
 * form. SendInquiryAction receives the form and this view model. The content type is Void, so
 * setContent ignores its argument and simply rebuilds the cells.
 */
package garnevex.de.sweltweit.sifka_logic.country_details;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.UploadState;
import garnevex.de.sweltweit.base_logic.UploadTableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.Profile;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.LinkAction;
import garnevex.de.sweltweit.sifka_logic.cell_builder.FormCellBuilder;
import garnevex.de.sweltweit.sifka_logic.country_details.action.SendInquiryAction;
import garnevex.de.sweltweit.sifka_logic.country_details.form.InquiryForm;
import garnevex.de.sweltweit.sifka_logic.form.list.FormOption;

public class CountryInquiryViewModel extends UploadTableViewModel<Void> {

    /**
     * Created once, so every rebuild of the cells binds the same form object.
     */
    private final InquiryForm inquiryForm;
    private final Profile currentProfile;

    public CountryInquiryViewModel(Profile currentProfile, String countryName, String countryCode,
                                   String targetEmail) {
        super(R.string.inquiry, new int[]{R.layout.headline}, Analytics.countryJoin(Analytics.COUNTRY_INQUIRY, countryCode));
        this.currentProfile = currentProfile;
        this.inquiryForm = new InquiryForm(currentProfile, countryName, targetEmail);
        setContentViewModel(true);
        // There is no data to load, so the cells are built right away.
        setContent(null);
    }

    @Override
    public void setContent(Void content) {
        FormCellBuilder bldr = new FormCellBuilder();
        // Each option pairs a label resource with the string tied to that choice.
        FormOption salutationOptions[] = {
                new FormOption(R.string.mr, "Herr"),
                new FormOption(R.string.mrs, "Frau")
        };
        // Whichever link is tapped in the HTML cell, this opens the privacy page and ignores
        // currentLink.
        LinkAction privacyAction = new LinkAction() {
            @Override
            public void run(String currentLink) {
                performAction(Open.privacy());
            }
        };
        bldr.headline(R.string.inquiry_intro)
                .radioButton(salutationOptions, inquiryForm.salutation)
                .textEdit(R.string.form_firstname, inquiryForm.firstname)
                .textEdit(R.string.form_lastname, inquiryForm.lastname)
                .textEdit(R.string.form_company, inquiryForm.company)
                .emailEdit(R.string.form_email, inquiryForm.email)
                .phoneEdit(R.string.form_phone, inquiryForm.phone)
                .largeTextEdit(R.string.your_inquiry, inquiryForm.inquiryText)
                .html("hello world <a href=\"\">test</a>", privacyAction)
                .button(R.string.send, new SendInquiryAction(inquiryForm, this));
        setCells(bldr.build());
    }

    @Override
    public void setLoadState(UploadState state, String data, Throwable t) {
        super.setLoadState(state, data, t);
    }
}
