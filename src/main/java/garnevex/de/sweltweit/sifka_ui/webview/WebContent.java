/*
 * Immutable description of a page to show, holding a title, a content type and a URL. It is passed
 * between screens as a Parcelable. When the content is a PDF, the constructor rewrites the URL so
 * it loads through the Google Docs viewer. A parcelled copy carries the already-wrapped URL, and
 * the constructor recognizes that prefix so the URL is not wrapped a second time.
 */
package garnevex.de.sweltweit.sifka_ui.webview;

import android.os.Parcel;
import android.os.Parcelable;

public class WebContent implements Parcelable {
    public final String title;
    public final String contentType;
    public final String url;

    public WebContent(final String title, final String url, final String contentType) {

        this.title = title;
        this.contentType = contentType;

        if(isPDFLink(url, contentType))
            this.url = "https://docs.google.com/gview?embedded=true&url=" + url;
        else
            this.url = url;
    }

    private boolean isPDFLink(String url, String contentType) {

        // Already wrapped in the Google viewer (e.g. after being restored from a Parcel)
        if(url != null && url.startsWith("https://docs.google.com"))
            return false;

        if(contentType != null && contentType.equals("application/pdf"))
            return true;

        if(url != null && url.contains(".pdf") && !url.startsWith("https://docs.google.com"))
            return true;

        return false;
    }

    // ---------- Parcelable ----------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of title, url and contentType must match the reads in createFromParcel,
        // which feed the constructor's (title, url, contentType) parameters.
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.contentType);
    }

    public static final Parcelable.Creator<WebContent> CREATOR
            = new Parcelable.Creator<WebContent>() {
        public WebContent createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the three reads line up with the
            // order used in writeToParcel.
            return new WebContent(in.readString(), in.readString(), in.readString());
        }

        public WebContent[] newArray(int size) {
            return new WebContent[size];
        }
    };
}
