/*
 * Rebuilds a WakeLockEvent from a parcel in the tagged-field layout read by SafeParcelReader.
 * validateObjectHeader yields the end offset, and each field header then gives an id that picks
 * which local to fill. Ids the switch does not list are skipped, and any field missing from the
 * parcel keeps its zero, null or false default. ensureAtEnd runs after the loop, and the locals
 * are passed to the constructor in the constructor's own order, not in id order.
 */
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import app.util.AppUtils;

import java.util.ArrayList;

public final class WakeLockEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long j = 0;
        long j2 = 0;
        long j3 = 0;
        String str = null;
        ArrayList<String> arrayList = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        float f = 0.0f;
        boolean z = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Field ids are not contiguous: 3, 7 and 9 fall to default and are skipped, like any
            // other unlisted id.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    i3 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    j2 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    i2 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6: {
                    // readSize gives the byte length of this field's payload; a length of 0 leaves
                    // the list null without reading anything.
                    int size = SafeParcelReader.readSize(parcel, header);
                    int dataPosition = parcel.dataPosition();
                    if (size == 0) {
                        arrayList = null;
                        break;
                    }
                    arrayList = parcel.createStringArrayList();
                    // Jumping to start plus size lands exactly on the next header, however much
                    // createStringArrayList consumed. For example, start 100 and size 24 continue
                    // at 124.
                    parcel.setDataPosition(dataPosition + size);
                    break;
                }
                case 8:
                    j = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    str3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    str2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    str4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    i4 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 15:
                    // The float is read raw, after checkFieldSize has checked the header against a
                    // 4-byte size.
                    AppUtils.checkFieldSize(parcel, header, 4);
                    f = parcel.readFloat();
                    break;
                case 16:
                    j3 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 17:
                    str5 = SafeParcelReader.createString(parcel, header);
                    break;
                case 18:
                    z = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Order matters here. The first six arguments come from ids 1, 2, 11, 4, 5 and 6, so
        // swapping locals of the same type would still compile but would pass values to the wrong
        // parameters.
        return new WakeLockEvent(i3, j2, i, str, i2, arrayList, str2, j, i4, str3, str4, f, j3, str5, z);
    }

    @Override
    public final Object[] newArray(int i) {
        return new WakeLockEvent[i];
    }
}
