package garnevex.de.sweltweit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A map position as the server sends it; Parcelable so it can be passed to the map screen.
 */
public class Coordinate implements Parcelable {
    public double latitude;
    public double longitude;

    public Coordinate() {
    }

    /**
     * Reads in the order writeToParcel writes: latitude, longitude.
     */
    protected Coordinate(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Coordinate> CREATOR = new Creator<Coordinate>() {
        @Override
        public Coordinate createFromParcel(Parcel in) {
            return new Coordinate(in);
        }

        @Override
        public Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };
}
