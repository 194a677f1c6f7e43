/*
 * One checklist entry wrapping a single section, written to and read from an Android Parcel;
 * PrefsChecklist holds lists of these entries.
 */
package garnevex.de.sweltweit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SolutionChecklist implements Parcelable {

    public SolutionChecklistSection section;

    /**
     * Reads the section with its own class's loader, which readParcelable needs to find the
     * section type's CREATOR.
     */
    protected SolutionChecklist(Parcel in) {
        section = in.readParcelable(SolutionChecklistSection.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor: one parcelable section written with the given flags.
        dest.writeParcelable(this.section, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single instances and arrays, which PrefsChecklist's
     * createTypedArrayList relies on.
     */
    public static final Creator<SolutionChecklist> CREATOR = new Creator<SolutionChecklist>() {
        @Override
        public SolutionChecklist createFromParcel(Parcel in) {
            return new SolutionChecklist(in);
        }

        @Override
        public SolutionChecklist[] newArray(int size) {
            return new SolutionChecklist[size];
        }
    };
}
