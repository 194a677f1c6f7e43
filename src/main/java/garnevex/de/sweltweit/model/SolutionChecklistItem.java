/*
 * One checklist item with a label and a description, each in a default and an English variant,
 * plus a checked state, and it can pass through an Android Parcel. The constructor and
 * writeToParcel must handle the same seven values in the same order.
 */
package garnevex.de.sweltweit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SolutionChecklistItem implements Parcelable {
    public int uid;
    public String type;
    public String label;

    public String label_en;
    public String description;
    public String description_en;
    /**
     * Boxed Boolean defaulting to false; an item rebuilt from a Parcel always has it set.
     */
    public Boolean checked = false;

    /**
     * Reads uid, type, both labels, both descriptions and the flag in write order; swapping two
     * string reads would mix up the texts without any error.
     */
    protected SolutionChecklistItem(Parcel in) {
        uid = in.readInt();
        type = in.readString();
        label = in.readString();
        label_en = in.readString();
        description = in.readString();
        description_en = in.readString();
        // Non-zero means checked, matching the 1 or 0 that writeToParcel writes.
        checked = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(type);
        dest.writeString(label);
        dest.writeString(label_en);
        dest.writeString(description);
        dest.writeString(description_en);
        // Null counts as unchecked, so a null flag is written as 0 and comes back as false.
        if (checked != null && checked) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's hook for rebuilding single items and arrays of items from a Parcel.
     */
    public static final Creator<SolutionChecklistItem> CREATOR = new Creator<SolutionChecklistItem>() {
        @Override
        public SolutionChecklistItem createFromParcel(Parcel in) {
            return new SolutionChecklistItem(in);
        }

        @Override
        public SolutionChecklistItem[] newArray(int size) {
            return new SolutionChecklistItem[size];
        }
    };
}
