/*
 * Holds a video's url, preview and title as plain strings.
 */
package garnevex.de.sweltweit.model;

public class VideoInformation {

    public String url;
    public String preview;
    public String title;

}
