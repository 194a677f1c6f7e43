/*
 * Shared contract of both assignment lists: a leasing flag setter and an intro text string
 * resource.
 */
package garnevex.de.sweltweit.sifka_logic.assignment;

import androidx.annotation.StringRes;

public interface AssignmentViewModelInterface {
    void setIsLeasing(boolean isLeasing);

    public @StringRes
    int getIntroText();
}
