/*
 * A named checklist made of SolutionChecklist entries that can pass through an Android Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order: id, filename, name,
 * list, flag as int, note. isChecklist tells a checklist apart from a checklist template.
 */
package garnevex.de.sweltweit.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PrefsChecklist implements Parcelable {
    public String id;
    public String filename;
    public String name;
    public ArrayList<SolutionChecklist> checklist;
    public boolean isChecklist = true; //flag ob checkliste oder checklist template
    public String notiz = "";

    /**
     * Reads the fields in the order writeToParcel writes them; any mismatch would shift every
     * later value. The flag comes back from an int, where non-zero means true.
     */
    public PrefsChecklist(Parcel in) {
        id = in.readString();
        filename = in.readString();
        name = in.readString();
        checklist = in.createTypedArrayList(SolutionChecklist.CREATOR);
        isChecklist = in.readInt() != 0;
        notiz = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PrefsChecklist> CREATOR = new Creator<PrefsChecklist>() {
        @Override
        public PrefsChecklist createFromParcel(Parcel in) {
            return new PrefsChecklist(in);
        }

        @Override
        public PrefsChecklist[] newArray(int size) {
            return new PrefsChecklist[size];
        }
    };

    /**
     * Leaves id and filename null, while isChecklist keeps its default true and notiz stays empty.
     */
    public PrefsChecklist(String name, ArrayList<SolutionChecklist> checklist) {
        this.name = name;
        this.checklist = checklist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(filename);
        dest.writeString(name);
        // Pairs with createTypedArrayList and SolutionChecklist.CREATOR on the read side.
        dest.writeTypedList(checklist);
        // The flag travels as an int, 1 for a checklist and 0 for a template, and is read back as
        // non-zero.
        if (!isChecklist) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
        }
        dest.writeString(notiz);
    }
}
