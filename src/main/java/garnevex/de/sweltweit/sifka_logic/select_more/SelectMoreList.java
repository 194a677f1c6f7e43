/*
 * A parcelable titled list of SelectMoreItem rows, which SelectMoreViewModel turns into gray link
 * cells. The title is either given directly or looked up from a string resource id through
 * SifkaResources.
 */
package garnevex.de.sweltweit.sifka_logic.select_more;

import android.os.Parcel;
import android.os.Parcelable;

import garnevex.de.sweltweit.SifkaResources;

public class SelectMoreList implements Parcelable {
    public final int titleId;
    public final String title;
    public final SelectMoreItem[] items;

    public SelectMoreList(String title, SelectMoreItem[] items) {
        // A title given directly leaves titleId at 0.
        this(title, 0, items);
    }

    public SelectMoreList(int titleId, SelectMoreItem[] items) {
        this(SifkaResources.getStringById(titleId), titleId, items);
    }

    private SelectMoreList(String title, int titleId, SelectMoreItem[] items) {
        this.titleId = titleId;
        this.title = title;
        this.items = items;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the title string and the item array go into the parcel. createFromParcel reads them
        // back in this order and rebuilds the list through the string constructor, so the restored
        // list carries the resolved title text.
        parcel.writeString(this.title);
        parcel.writeTypedArray(this.items, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SelectMoreList> CREATOR = new Parcelable.Creator<SelectMoreList>() {
        public SelectMoreList createFromParcel(Parcel parcel) {
            return new SelectMoreList(parcel.readString(),
                                      parcel.createTypedArray(SelectMoreItem.CREATOR));
        }

        public SelectMoreList[] newArray(int i) {
            return new SelectMoreList[i];
        }
    };
}
