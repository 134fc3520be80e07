/*
 * Carries an arbitrary object inside a ServiceInterface binder and gets it back out. The
 * constructor stores the value in a stub whose binder is the stub itself, so unwrap can cast
 * straight back when it is handed that same local object. For any other ServiceInterface it falls
 * back to reflection on the class of its binder, and it expects exactly one non-synthetic declared
 * field to hold the value.
 */
package app.binder;

import android.os.IBinder;

import androidx.annotation.RecentlyNonNull;

import app.text.Messages;
import app.util.AppUtils;
import app.common.StringCipher;

import java.lang.reflect.Field;

public final class ObjectWrapper<T> extends ServiceInterface.Stub {
    public final T value;

    public ObjectWrapper(T value) {
        this.value = value;
    }

    @RecentlyNonNull
    public static <T> T unwrap(@RecentlyNonNull ServiceInterface wrapper) {
        Field field = null;
        if (wrapper instanceof ObjectWrapper) {
            return (T) ((ObjectWrapper) wrapper).value;
        }
        IBinder wrapperAsBinder = wrapper.asBinder();
        Field[] declaredFields = wrapperAsBinder.getClass().getDeclaredFields();
        int length = declaredFields.length;
        int i = 0;
        int nonSyntheticCount = 0;
        // The wrapped object is the binder's only non-synthetic field
        while (true) {
            if (i >= length) {
                break;
            }
            Field candidate = declaredFields[i];
            if (!candidate.isSynthetic()) {
                nonSyntheticCount++;
                field = candidate;
            }
            i++;
        }
        // Counting rejects both zero and several candidates. For example, with two plain fields
        // the count is 2, and the exception then reports declaredFields.length, which also
        // includes synthetic fields.
        if (nonSyntheticCount == 1) {
            AppUtils.checkNotNull(field);
            if (!field.isAccessible()) {
                field.setAccessible(true);
                try {
                    return (T) field.get(wrapperAsBinder);
                } catch (NullPointerException e) {
                    throw new IllegalArgumentException(StringCipher.decrypt(""), e);
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException(StringCipher.decrypt(""), e);
                }
            } else {
                throw new IllegalArgumentException(StringCipher.decrypt(""));
            }
        } else {
            throw new IllegalArgumentException(Messages.appendInt("",
            new StringBuilder(64),
            declaredFields.length));

        }
    }
}
