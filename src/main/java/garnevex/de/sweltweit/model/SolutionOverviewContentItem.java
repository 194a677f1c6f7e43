/*
 * Pairs a type string with its text, as a plain data holder.
 */
package garnevex.de.sweltweit.model;

public class SolutionOverviewContentItem {

    public String type;
    public String text;

}
