/*
 * Text accessors for one assignment cell, each returning a String.
 */
package garnevex.de.sweltweit.sifka_logic.assignment.cell;

public interface AssignmentCellViewModelInterface {
    String getName();
    String getLocation();
    String getBlz();
}
