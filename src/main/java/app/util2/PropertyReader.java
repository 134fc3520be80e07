/*
 * Reads a string property by reflection, calling a static single-String method on a class named at
 * runtime. Null is returned when the lookup or call fails or gives an empty value. It also holds a
 * static instance slot and a lock object.
 */
package app.util2;

import android.text.TextUtils;

import app.common.StringCipher;

import java.lang.reflect.Method;

public class PropertyReader {

    public static PropertyReader instance;

    public static final Object LOCK = new Object();

    public final String readProperty(String key) {
        String result = null;
        try {
            Class<?> targetClass = Class.forName(StringCipher.decrypt(""));
            Method method = targetClass.getMethod(StringCipher.decrypt(""), String.class);

            // The target object is null because the method is static. Any Throwable, including a
            // missing class or method, is swallowed.
            result = (String) method.invoke(null, key);
        } catch (Throwable e) {
        }

        // An empty string becomes null, so callers only need to test for null.
        return TextUtils.isEmpty(result) ? null : result;
    }

    public PropertyReader() {
        StringCipher.decrypt("");
    }
}
