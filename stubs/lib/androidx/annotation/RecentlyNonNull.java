// Stand-in for androidx.annotation.RecentlyNonNull (supplied by the Android SDK's android.jar, missing from the
// served annotation jar): a marker annotation only, so the binder/parcel classes compile.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
