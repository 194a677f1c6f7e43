/*
 * A survey definition that is stored by its url through Identifiable and passed between Android
 * components as a Parcel. writeToParcel and the Parcel constructor must keep the same field order,
 * and equals, hashCode and getId all rest on url.
 */
package garnevex.de.sweltweit.model;

import android.os.Parcel;
import android.os.Parcelable;

import garnevex.de.sweltweit.storage.Identifiable;

public class SurveyModel implements Identifiable, Parcelable {
    public int id;
    public String name;
    public String url;
    public String dateStart;
    public String dateEnd;
    public String blzs;
    public int frequencyInHours;
    public String title;
    public String description;
    public String button1Text;
    public String button1Type;
    public String button2Text;
    public String button2Type;
    public String button3Text;
    public String button3Type;
    public String publishLocation;
    public String dateCreated;
    public String dateModified;

    /**
     * showAgain and shouldShow keep these defaults when an object is rebuilt from a Parcel,
     * because neither field is written or read there.
     */
    public Long showAgain = 0L;
    public boolean shouldShow = true;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, ints through readInt and
     * the rest through readString; any mismatch shifts every later field.
     */
    protected SurveyModel(Parcel in) {
        id = in.readInt();

        name = in.readString();
        url = in.readString();
        dateStart = in.readString();
        dateEnd = in.readString();
        blzs = in.readString();
        frequencyInHours = in.readInt();
        title = in.readString();
        description = in.readString();
        button1Text = in.readString();
        button1Type = in.readString();
        button2Text = in.readString();
        button2Type = in.readString();
        button3Text = in.readString();
        button3Type = in.readString();
        publishLocation = in.readString();
        dateCreated = in.readString();
        dateModified = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false; only url is compared, which
        // keeps equals consistent with hashCode.
        if (!(o instanceof SurveyModel)) {
            return false;
        }
        return ((SurveyModel) o).url.equals(this.url);
    }

    @Override
    public int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public String getId() {
        return this.url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire order for the Parcel constructor: id and frequencyInHours are
        // written as ints and the other sixteen fields as strings.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(dateStart);
        dest.writeString(dateEnd);
        dest.writeString(blzs);
        dest.writeInt(frequencyInHours);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(button1Text);
        dest.writeString(button1Type);
        dest.writeString(button2Text);
        dest.writeString(button2Type);
        dest.writeString(button3Text);
        dest.writeString(button3Type);
        dest.writeString(publishLocation);
        dest.writeString(dateCreated);
        dest.writeString(dateModified);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild SurveyModel instances, and arrays of them, from a Parcel.
     */
    public static final Creator<SurveyModel> CREATOR = new Creator<SurveyModel>() {
        @Override
        public SurveyModel createFromParcel(Parcel in) {
            return new SurveyModel(in);
        }

        @Override
        public SurveyModel[] newArray(int size) {
            return new SurveyModel[size];
        }
    };
}
