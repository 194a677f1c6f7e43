/*
 * A parcelable video row holding a name, a title and an Open action. SelectVideoViewModel builds a
 * video preview cell from the title and name and attaches the action to it.
 */
package garnevex.de.sweltweit.sifka_logic.select_more;

import android.os.Parcel;
import android.os.Parcelable;

import garnevex.de.sweltweit.base_logic.cell_action.Open;

public class SelectVideoItem implements Parcelable {
    public final String name;
    public final String title;
    public final Open action;

    public SelectVideoItem(String name, String title, Open action) {
        this.name = name;
        this.title = title;
        this.action = action;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields are written as name, title, action, and createFromParcel reads them in this exact
        // order. Both strings are read by position, so changing the order on one side only would
        // swap name and title without any error.
        parcel.writeString(this.name);
        parcel.writeString(this.title);
        parcel.writeParcelable(this.action, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SelectVideoItem> CREATOR = new Parcelable.Creator<SelectVideoItem>() {
        public SelectVideoItem createFromParcel(Parcel parcel) {
            return new SelectVideoItem(parcel.readString(),
                                       parcel.readString(),
                               parcel.readParcelable(Open.class.getClassLoader()));
        }

        public SelectVideoItem[] newArray(int i) {
            return new SelectVideoItem[i];
        }
    };
}
