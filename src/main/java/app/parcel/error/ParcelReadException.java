/*
 * Unchecked error for a malformed parcel. Its message adds the parcel's current read position and
 * total data size to the caller's text, which shows where reading stopped.
 */
package app.parcel.error;

import android.os.Parcel;

import androidx.annotation.RecentlyNonNull;

import app.text.Messages;

public class ParcelReadException extends RuntimeException {

    public ParcelReadException(@RecentlyNonNull String message, @RecentlyNonNull Parcel parcel) {
        super(Messages.appendIntPair("YzgUEw0CB19hAB82Uw==",

                new StringBuilder(String.valueOf(message).length() + 41).append(message)

                , parcel.dataPosition(), "YxscGwta", parcel
                        .dataSize()));
    }
}
