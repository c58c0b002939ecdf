/*
 * A Parcelable with no state: writeToParcel writes nothing and CREATOR returns a new AudioItem
 * without reading the parcel, so each round trip gives an empty instance.
 */
package com.mivorio.dev649829.app652543;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
// ------------------------------ FIELDS ------------------------------

    public static final Creator<AudioItem> CREATOR = new Creator()
    {
// --------------------- Interface Creator ---------------------

        @Override
        public final Object createFromParcel(Parcel parcel)
        {
            // Reads nothing from the parcel, matching writeToParcel, so the parcel's read position
            // is left as it was.
            return new AudioItem();
        }

        @Override
        public final Object[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };


// --------------------------- CONSTRUCTORS ---------------------------

    private AudioItem()
    {
    }

// --------------------- Interface Parcelable ---------------------

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
    }
}
