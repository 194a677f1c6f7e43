/*
 * A parcelable pair of a display title and an Open action, used as one row of a SelectMoreList so
 * the whole list can be written to a Parcel.
 */
package garnevex.de.sweltweit.sifka_logic.select_more;

import android.os.Parcel;
import android.os.Parcelable;

import garnevex.de.sweltweit.base_logic.cell_action.Open;

public class SelectMoreItem implements Parcelable {
    public final String title;
    public final Open action;

    public SelectMoreItem(String title, Open action) {
        this.title = title;
        this.action = action;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Title is written before action, and createFromParcel reads them in that same order; the
        // action is read back with Open's class loader.
        parcel.writeString(this.title);
        parcel.writeParcelable(this.action, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SelectMoreItem> CREATOR = new Parcelable.Creator<SelectMoreItem>() {
        public SelectMoreItem createFromParcel(Parcel parcel) {
            return new SelectMoreItem(parcel.readString(),
                              parcel.readParcelable(Open.class.getClassLoader()));
        }

        public SelectMoreItem[] newArray(int i) {
            return new SelectMoreItem[i];
        }
    };
}
