/*
 * A parcelable titled list of SelectVideoItem rows, which SelectVideoViewModel turns into video
 * preview cells. The title is either given directly or looked up from a string resource id through
 * SifkaResources.
 */
package garnevex.de.sweltweit.sifka_logic.select_more;

import android.os.Parcel;
import android.os.Parcelable;

import garnevex.de.sweltweit.SifkaResources;

public class SelectVideoList implements Parcelable {
    public final int titleId;
    public final String title;
    public final SelectVideoItem[] items;

    public SelectVideoList(String title, SelectVideoItem[] items) {
        // A title given directly leaves titleId at 0.
        this(title, 0, items);
    }

    public SelectVideoList(int titleId, SelectVideoItem[] items) {
        this(SifkaResources.getStringById(titleId), titleId, items);
    }

    private SelectVideoList(String title, int titleId, SelectVideoItem[] items) {
        this.titleId = titleId;
        this.title = title;
        this.items = items;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the title and the items go into the parcel. They are read back in this order
        // through the string constructor, so the restored list carries the resolved title text.
        parcel.writeString(this.title);
        parcel.writeTypedArray(this.items, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SelectVideoList> CREATOR = new Parcelable.Creator<SelectVideoList>() {
        public SelectVideoList createFromParcel(Parcel parcel) {
            return new SelectVideoList(parcel.readString(),
                                       parcel.createTypedArray(SelectVideoItem.CREATOR));
        }

        public SelectVideoList[] newArray(int i) {
            return new SelectVideoList[i];
        }
    };
}
