/*
 * Holds the server's Version and decides whether the app must update or should only be told about
 * a newer release, by comparing that version's number with the fixed string "2.6". The loaded flag
 * is set from outside. Together with the force-update check, it gates network requests.
 */
package garnevex.de.sweltweit.service_layer.app_start;

import garnevex.de.sweltweit.model.Version;

public class VersionService {

	private static final String TAG = "VersionService";

	private Version version;
	private boolean loaded;
	private String lastDisplayedVersionHint;

    public Version getVersion() {
        return version;
    }

    public VersionService(String lastDisplayedVersionHint) {
        this.lastDisplayedVersionHint = lastDisplayedVersionHint;
    }

	public void setVersion(Version version) {
		this.version = version;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean shouldForceUpdate() {
		if (version != null){
			if (!version.forceUpdate)
				return false;
			// Forces only when the flag is set and the number is newer: for example, "2.6" against
			// "2.10" compares 6 with 10 and gives -1.
			return VersionService.compareVersions("2.6", version.number) < 0;
		}
		return false;
	}

	public boolean shouldNotifyAboutNewVersion() {

		Version appVersion = getVersion();
		if(appVersion == null)
			return false;

		// compare with last displayed update information
		if(lastDisplayedVersionHint != null &&  lastDisplayedVersionHint.equals(getVersion().number))
			return false;

		// Same comparison as the force check, but without the forceUpdate flag, so any newer
		// number notifies unless it was already displayed.
		return compareVersions("2.6", getVersion().number) < 0;
	}

	public boolean shouldPerformNetworkRequests() {
		return isLoaded() && !shouldForceUpdate();
	}

	public String getLastDisplayedVersionHint() {
		return lastDisplayedVersionHint;
	}

	public void setLastDisplayedVersionHint(String lastDisplayedVersionHint) {
		this.lastDisplayedVersionHint = lastDisplayedVersionHint;
	}

	/**
	 * Compares dot-separated numeric parts from left to right; when one list is a prefix of the
	 * other, the longer one counts as greater. So "2.6" against "2.6.1" gives -1 and "2.6" against
	 * "2.6" gives 0. A non-numeric part throws NumberFormatException.
	 */
	private static int compareVersions(String version1, String version2) {
		String[] set1 = version1.split("\\.");
		String[] set2 = version2.split("\\.");

		int length = Math.min(set1.length, set2.length);

		for (int i = 0; i < length; i++) {
			Integer v1 = new Integer(set1[i]);
			int v2 = Integer.parseInt(set2[i]);

			int compareResult = v1.compareTo(v2);

			if (compareResult != 0)
				return compareResult;
		}

		return Integer.compare(set1.length, set2.length);
	}
}
