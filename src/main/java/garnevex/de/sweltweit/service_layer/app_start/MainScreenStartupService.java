/*
 * Builds the main-screen alert as a ShowAlert whose buttons carry CellActions. It reads version
 * state from the shared VersionService and Garnevex state from fields that the setters update. The
 * checks run top to bottom on every call, so an alert keeps coming back until the state behind its
 * check changes. The updated Garnevex arrives later through setUpdatedGarnevex; until then a
 * selected Garnevex blocks every alert below the version check.
 */
package garnevex.de.sweltweit.service_layer.app_start;

import java.util.ArrayList;
import java.util.Arrays;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.ChangeGarnevex;
import garnevex.de.sweltweit.base_logic.cell_action.MarkProfileReminderDisplayed;
import garnevex.de.sweltweit.base_logic.cell_action.MarkRemiderVersion;
import garnevex.de.sweltweit.base_logic.cell_action.MultiAction;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.cell_action.OpenPlayStore;
import garnevex.de.sweltweit.base_logic.cell_action.PrivacyAcception;
import garnevex.de.sweltweit.base_logic.cell_action.ShowAlert;
import garnevex.de.sweltweit.model.Meta;
import garnevex.de.sweltweit.model.Profile;
import garnevex.de.sweltweit.model.Garnevex;
import garnevex.de.sweltweit.model.GarnevexShort;

/**
 * Picks at most one alert for the main screen per call, in priority order: new version, Garnevex
 * now available, privacy consent. Null means nothing to show.
 */
public class MainScreenStartupService {
	/**
	 * Fixed at construction, so within one instance the privacy alert is offered on every call
	 * that reaches that check.
	 */
	private final boolean hasPrivacySeen;
	/**
	 * Null until setUpdatedGarnevex is called; its participating flag decides whether the switch
	 * offer appears.
	 */
	private Garnevex updatedGarnevex;

	private final Meta meta;
	private final Profile profile;
	private GarnevexShort selectedGarnevex;
	private VersionService versionService;

	public MainScreenStartupService(Meta meta, Profile profile, GarnevexShort selectedGarnevex, VersionService versionService, boolean hasPrivacySeen) {
		this.meta = meta;
		this.profile = profile;
		this.selectedGarnevex = selectedGarnevex;
		this.versionService = versionService;
		this.hasPrivacySeen = hasPrivacySeen;
	}

	public CellAction nextAction() {
		if (versionService.shouldNotifyAboutNewVersion()) {

			// The store button passes the URL and version number to OpenPlayStore, and cancel
			// hands the same number to MarkRemiderVersion. This alert stops once the
			// VersionService's last displayed hint equals that number.
			return new ShowAlert(versionService.getVersion().title, versionService.getVersion().text,
					new ShowAlert.AlertButton(R.string.open_in_app_store, new OpenPlayStore(versionService.getVersion().appStoreURL, versionService.getVersion().number)),
					new ShowAlert.AlertButton(android.R.string.cancel, new MarkRemiderVersion(versionService.getVersion().number))
			);
		}
		// While a selected Garnevex has no updated data yet, nothing is shown, including the
		// privacy alert.
		if(selectedGarnevex != null && this.updatedGarnevex == null) {
			return null;
		}

		// Only a participating Garnevex triggers the offer to switch. There is a single button,
		// since the second is null. Otherwise the call falls through to the privacy check.
		if(selectedGarnevex != null && this.updatedGarnevex != null && this.updatedGarnevex.participating) {

			return new ShowAlert(R.string.garnevex_available, R.string.garnevex_available_message,
					new ShowAlert.AlertButton(R.string.change_to_garnevex, new ChangeGarnevex(selectedGarnevex)),
				null
			);
		}
		if(!hasPrivacySeen) {
			// Deny and accept both map to PrivacyAcception, with false and true. The texts are
			// literal strings here, not resources.
			return new ShowAlert(
					"Hinweis",
			"Ich unterstütze bei der Weiterentwicklung und stimme der anonymisierten Auswertung der App-Nutzung zu.\n" +
			"\n" +
			"Um die App noch weiter auf die Bedürfnisse der Nutzer anzupassen, werten wir, Ihr Einverständnis vorausgesetzt, die Nutzung der App mit Google Analytics aus. Die daraus gewonnenen Daten werden anonymisiert übertragen, es werden zu keiner Zeit personalisierte Daten erfasst oder weitergegeben. Wir verwenden diese Daten ausschließlich zur Verbesserung und Weiterentwicklung der App und dies auch nur, wenn Sie explizit zugestimmt haben.\n" +
			"\n" +
			"Die Datenschutzerklärung der Musterfirma AG können Sie in den Informationen unter Datenschutz einsehen.",
					new ShowAlert.AlertButton(R.string.deny_privacy, new PrivacyAcception(false)),
					new ShowAlert.AlertButton(R.string.accept_privacy, new PrivacyAcception(true))
			);
		}


		// Reached when privacy was seen and no earlier check matched, including a selected
		// Garnevex whose updated data is not participating.
		return null;
	}

	public void setUpdatedGarnevex(Garnevex garnevex) {
		this.updatedGarnevex = garnevex;
	}

	/**
	 * Setting null makes both Garnevex checks in nextAction fall through to the privacy check.
	 */
	public void setSelectedGarnevex(GarnevexShort garnevex) {
		this.selectedGarnevex = garnevex;
	}

	/**
	 * The go-to button runs a MultiAction that first marks the reminder as displayed and then
	 * opens the profile, in list order; cancel only marks it displayed.
	 */
	private CellAction displayProfileReminder() {

		ArrayList<CellAction> actions = new ArrayList<>(Arrays.asList(
				new MarkProfileReminderDisplayed(),
				Open.profile()
		));

		return new ShowAlert(R.string.profile_reminder_header, R.string.profile_reminder_body,
				new ShowAlert.AlertButton(R.string.profile_reminder_goto, new MultiAction(actions)),
				new ShowAlert.AlertButton(android.R.string.cancel, new MarkProfileReminderDisplayed())
		);
	}
}
