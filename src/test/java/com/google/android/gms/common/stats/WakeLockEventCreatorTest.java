/*
 * Checks WakeLockEventCreator against the library's own WakeLockEvent.CREATOR. eventParcel builds
 * an event parcel with SafeParcelWriter, including an unknown field 30 and a chosen size for float
 * field 15. written marshals an event back to bytes, so two events can be compared byte for byte.
 * One test expects both creators to agree on a valid parcel. The other expects refusals for an
 * 8-byte float field and for a parcel shorter than the object it declares.
 */
package com.google.android.gms.common.stats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.parcel.error.ParcelReadException;

/**
 * The creator reads a WakeLockEvent from the safe-parcel layout.
 */
@RunWith(RobolectricTestRunner.class)
public class WakeLockEventCreatorTest {

    /** A WakeLockEvent as the library writes it, plus an unknown field 30. */
    static Parcel eventParcel(int floatSize) {
        Parcel p = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeInt(p, 1, 2);
        SafeParcelWriter.writeLong(p, 2, 1700000000000L);
        SafeParcelWriter.writeString(p, 4, "sync-lock", false);
        SafeParcelWriter.writeInt(p, 5, 7);
        SafeParcelWriter.writeStringList(p, 6, Arrays.asList("a", "b"), false);
        SafeParcelWriter.writeLong(p, 8, 5000L);
        // Field 30 is written between fields 8 and 10, so the reader must skip an unknown field in
        // the middle, not only at the end.
        SafeParcelWriter.writeInt(p, 30, 99);
        SafeParcelWriter.writeString(p, 10, "com.dorvizo.wmylink", false);
        SafeParcelWriter.writeInt(p, 11, 3);
        SafeParcelWriter.writeString(p, 12, "host", false);
        SafeParcelWriter.writeString(p, 13, "key", false);
        SafeParcelWriter.writeInt(p, 14, 1);
        if (floatSize == 4) {
            SafeParcelWriter.writeFloat(p, 15, 0.5f);
        } else {
            // Writes field 15's header by hand, the field number in the low 16 bits and floatSize
            // in the high ones; the long below supplies the 8 bytes that such a size promises.
            p.writeInt(15 | (floatSize << 16));
            p.writeLong(0L);
        }
        SafeParcelWriter.writeLong(p, 16, 250L);
        SafeParcelWriter.writeString(p, 17, "release", false);
        SafeParcelWriter.writeBoolean(p, 18, true);
        SafeParcelWriter.finishObjectHeader(p, header);
        // Rewinds so the creator reads from the start of what was just written.
        p.setDataPosition(0);
        return p;
    }

    static byte[] written(WakeLockEvent event) {
        Parcel p = Parcel.obtain();
        event.writeToParcel(p, 0);
        // marshall takes a byte snapshot before the parcel is recycled to the pool.
        byte[] bytes = p.marshall();
        p.recycle();
        return bytes;
    }

    @Test
    public void readsEventAndSkipsUnknownField() {
        // Each creator gets its own parcel, because reading moves the parcel's position.
        WakeLockEvent ours = (WakeLockEvent) new WakeLockEventCreator().createFromParcel(eventParcel(4));
        WakeLockEvent library = WakeLockEvent.CREATOR.createFromParcel(eventParcel(4));

        assertEquals(1700000000000L, ours.zzb());
        // Comparing the whole written form shows every field was read the same, not just the
        // timestamp checked above.
        assertArrayEquals(written(library), written(ours));
        assertEquals(1, new WakeLockEventCreator().newArray(1).length);
    }

    @Test
    public void wrongFieldSizeAndShortParcelAreRefused() {
        try {
            new WakeLockEventCreator().createFromParcel(eventParcel(8));
            fail("a float field of 8 bytes must be refused");
        } catch (ParcelReadException expected) {
        }

        Parcel shortParcel = Parcel.obtain();
        // As the fail message below says, these three ints declare an object longer than the
        // parcel, which ends right after them.
        shortParcel.writeInt(0xFFFF0000 | 20293);
        shortParcel.writeInt(400);
        shortParcel.writeInt(1);
        shortParcel.setDataPosition(0);
        try {
            new WakeLockEventCreator().createFromParcel(shortParcel);
            fail("an object longer than the parcel must be refused");
        } catch (SafeParcelReader.ParseException expected) {
        }
    }
}
