/*
 * A checklist section that Android can pass between components as a Parcel. writeToParcel writes
 * the fields in one fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order, rebuilding items through SolutionChecklistItem's CREATOR.
 */
package garnevex.de.sweltweit.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SolutionChecklistSection implements Parcelable {

    public int uid;
    public String label;
    public String label_en;
    public int disable_translation;
    public ArrayList<SolutionChecklistItem> items;

    /**
     * Reads must mirror writeToParcel field by field; adding or reordering a field in only one of
     * the two corrupts every value after it.
     */
    protected SolutionChecklistSection (Parcel in) {
        uid = in.readInt();
        label = in.readString();
        label_en = in.readString();
        disable_translation = in.readInt();
        items = in.createTypedArrayList(SolutionChecklistItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(label);
        dest.writeString(label_en);
        dest.writeInt(disable_translation);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SolutionChecklistSection> CREATOR = new Creator<SolutionChecklistSection>() {
        @Override
        public SolutionChecklistSection createFromParcel(Parcel in) {
            return new SolutionChecklistSection(in);
        }

        @Override
        public SolutionChecklistSection[] newArray(int size) {
            return new SolutionChecklistSection[size];
        }
    };
}
