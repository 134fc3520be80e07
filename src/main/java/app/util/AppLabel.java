/*
 * Resolves the running application's display label through the package manager, returning its
 * text, or null when the package name is blank, the package lookup throws, or the package info,
 * application info or label is missing.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Looks up the label of the running application.
 */
public final class AppLabel {
    public static final String getAppLabel(Context context) {
        String pkgName = context.getPackageName();
        if (!Strings.EmptyCheck.isBlank(pkgName)) {
            try {
                PackageManager pm = context.getPackageManager();
                // Flags 0 asks for no extra package details, since only the application info is
                // read here.
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                if (packageInfo != null) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    if (applicationInfo != null) {
                        CharSequence label = applicationInfo.loadLabel(pm);
                        if (label != null) {
                            return label.toString();
                        }
                    }
                }
                return null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
