/*
 * Wraps an inquiry form and its country inquiry view model in an Action. When run, it passes both
 * to the App singleton's sendInquiry. This class does no validation or sending of its own.
 */
package garnevex.de.sweltweit.sifka_logic.country_details.action;

import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.country_details.CountryInquiryViewModel;
import garnevex.de.sweltweit.sifka_logic.country_details.form.InquiryForm;

public class SendInquiryAction implements Action {
    private final InquiryForm form;
    private final CountryInquiryViewModel viewModel;

    public SendInquiryAction(InquiryForm form, CountryInquiryViewModel viewModel) {
        this.form = form;
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        // The form is passed as it is, so any validation must happen in sendInquiry or in what it
        // calls.
        App.getInstance().sendInquiry(form, viewModel);
    }
}
