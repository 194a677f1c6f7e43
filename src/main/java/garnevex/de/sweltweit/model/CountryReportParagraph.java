/*
 * Marker interface shared by the text and bullet-list paragraph types, so that a single report
 * array can hold both.
 */
package garnevex.de.sweltweit.model;

public interface CountryReportParagraph {
}
