package garnevex.de.sweltweit.sifka_ui.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.StateChanges;
import garnevex.de.sweltweit.base_logic.UploadState;
import garnevex.de.sweltweit.base_logic.UploadTableViewModel;
import garnevex.de.sweltweit.sifka_logic.form.validator.FormValidationException;
import garnevex.de.sweltweit.sifka_logic.profile.ProfileViewModel;
import garnevex.de.sweltweit.sifka_ui.CountryActivity;
import garnevex.de.sweltweit.sifka_ui.ListFragment;
import garnevex.de.sweltweit.sifka_ui.behaviour.BehaviourManager;
import garnevex.de.sweltweit.sifka_ui.behaviour.UpdateProfileLoadBehaviour;
import garnevex.de.sweltweit.sifka_ui.behaviour.UploadInquiryLoadBehaviour;

/**
 * The profile or inquiry form of the view model App.load returns for the "type" argument. Its
 * upload state is shown as banners; inside CountryActivity the inquiry banners go under the tabs.
 */
public class FormFragment extends ListFragment {

    private BehaviourManager uploadBehaviour;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View formView = super.onCreateView(inflater, container, savedInstanceState);

        if (viewModel instanceof ProfileViewModel) {
            uploadBehaviour = new UpdateProfileLoadBehaviour(getActivity(), "Profil wird gespeichert …");
        } else if (getActivity() instanceof CountryActivity) {
            uploadBehaviour = new UploadInquiryLoadBehaviour(getActivity(), ((CountryActivity) getActivity()).getBannerContainer(), "Anfrage wird gesendet …");
        } else {
            uploadBehaviour = new UploadInquiryLoadBehaviour(getActivity(), "Anfrage wird gesendet …");
        }

        // The message is the success text of the view model; errors mostly come without one.
        ((UploadTableViewModel<?>) viewModel).uploadState.setStateObserver((StateChanges.LoadStateObserver<UploadState>) (state, message, error) ->
                uploadBehaviour.updateBehaviour(state, view, message, message != null ? message : errorText(error)));

        return formView;
    }

    private String errorText(Throwable error) {
        if (error instanceof FormValidationException) {
            return "Bitte füllen Sie alle Pflichtfelder korrekt aus.";
        }
        return view.getResources().getString(R.string.communication_error);
    }
}
