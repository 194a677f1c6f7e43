/*
 * Holds home screen UI state that must outlive cell rebuilds: the selected pager tab and a fixed
 * number of flags for expanded sections.
 */
package garnevex.de.sweltweit.sifka_logic.home;

import java.util.ArrayList;

public class HomeViewState {
    public class TabState {
        public int selectedTab;

        public TabState() {
            // The pager opens on its first tab.
            selectedTab = 0;
        }
    }

    public static class ExtensionState {
        public boolean extended;

        public ExtensionState() {
            extended = false;
        }
    }

    public final TabState tabState;
    /**
     * The length equals the count given to the constructor and is fixed after that; every entry
     * starts collapsed.
     */
    public final ExtensionState[] extensionStates;

    public HomeViewState(int extensionsCount) {
        this.tabState = new TabState();

        ArrayList<ExtensionState> extensionStates = new ArrayList<ExtensionState>();
        for(int i = 0; i < extensionsCount; i++) {
            extensionStates.add(new ExtensionState());
        }
        this.extensionStates = extensionStates.toArray(new ExtensionState[extensionStates.size()]);
    }
}
