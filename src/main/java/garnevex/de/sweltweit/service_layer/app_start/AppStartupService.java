package garnevex.de.sweltweit.service_layer.app_start;

import android.os.Bundle;

import java.util.Date;

import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.HideOverlayFragment;
import garnevex.de.sweltweit.base_logic.cell_action.ShowOverlayFragment;
import garnevex.de.sweltweit.model.Meta;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_ui.ForceUpdateFragment;
import garnevex.de.sweltweit.sifka_ui.ListFragment;
import garnevex.de.sweltweit.sifka_ui.assignment.AssignmentFragment;
import garnevex.de.sweltweit.sifka_ui.assignment.AssignmentSelectFragment;
import garnevex.de.sweltweit.sifka_ui.launch_screen.LaunchFragment;
import garnevex.de.sweltweit.storage.SimpleStorage;

/**
 * Decides which startup overlay to show. Each call returns the first unmet step in a fixed order:
 * launch, force update, terms of use, Garnevex assignment. Once all are met it hides the overlay.
 */
public class AppStartupService {
	private static final String TAG = "AppStartupService";

	private final VersionService versionService;
	private final Meta meta;
	private final SimpleStorage assignedGarnevex;
	private final SimpleStorage selectedGarnevex;
	private final Date installationDate;
	private boolean didShowLaunchScreen;

	public AppStartupService(SimpleStorage assignedGarnevex, SimpleStorage selectedGarnevex, Meta meta, Date installationDate, VersionService versionService) {
		this.assignedGarnevex = assignedGarnevex;
		this.selectedGarnevex = selectedGarnevex;
		this.meta = meta;
		this.installationDate = installationDate;
		this.versionService = versionService;
	}

	public CellAction nextAction() {
		// The launch screen stays until it was shown and the version info has loaded.
		if (!didShowLaunchScreen || !versionService.isLoaded()) {
			return new ShowOverlayFragment(LaunchFragment.class);
		}

		// This is checked before the terms, so a forced update blocks every later step.
		if (versionService.shouldForceUpdate()) {
			Bundle args = new Bundle();
			// The Version travels to the fragment as a Gson JSON string in the Bundle.
			args.putString("version", App.gson().toJson(versionService.getVersion()));

			return new ShowOverlayFragment(ForceUpdateFragment.class, args);
		}

		if(!meta.didAcceptTermsOfUse) {
			Bundle args = new Bundle();
			args.putString("type", "intro_termsOfUse");

			return new ShowOverlayFragment(ListFragment.class, args);
		}

		// With neither an assigned nor a selected Garnevex, the user must pick one first.
		if (this.assignedGarnevex.getItem() == null && this.selectedGarnevex.getItem() == null) {
			return new ShowOverlayFragment(AssignmentFragment.class);
		}

		// A selected but not assigned Garnevex leads to the select screen instead.
		if(this.assignedGarnevex.getItem() == null && this.selectedGarnevex.getItem() != null) {
			Bundle args = new Bundle();
			args.putString("type", "selectGarnevex");
			return new ShowOverlayFragment(AssignmentSelectFragment.class, args);
		}

		return new HideOverlayFragment();
	}

	public void setLaunchScreenWasDisplay() {
		didShowLaunchScreen = true;
	}
}
