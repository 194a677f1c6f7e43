/*
 * One content block of a center: a type and label with optional headline, text, preview, content,
 * link, image and video fields.
 */
package garnevex.de.sweltweit.model;

public class CountryGermanCenterContent {
	public String type;
    public String label;
	public String headline;
	public String text;
    public String preview;
	public String content;
    public String url;
	public String videoUrl;
	public String imageUrl;
	public String video;
}
