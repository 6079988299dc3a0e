/*
 * Thin wrapper over the held Context and its PackageManager for permission checks, package lookups
 * and caller checks. Each lookup goes to the platform on every call, with no caching here. The
 * instant app check hands calls from this process to InstantAppDetector.
 */
package app.permissions;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.util.PlatformVersion;
import androidx.core.util.Pair;

public class PermissionChecker {
    @RecentlyNonNull
    protected final Context context;

    public PermissionChecker(@RecentlyNonNull Context context) {
        this.context = context;
    }

    /**
     * Passes if either the calling process or this app holds the permission, returning
     * PackageManager's granted or denied constant.
     */
    public int checkSelfPermission(@RecentlyNonNull String str) {
        return this.context.checkCallingOrSelfPermission(str);
    }
    
    public int checkPackagePermission(@RecentlyNonNull String str, @RecentlyNonNull String str2) {
        // Checks permission str for the package named str2.
        return this.context.getPackageManager().checkPermission(str, str2);
    }

    @RecentlyNonNull
    public ApplicationInfo getApplicationInfo2(@RecentlyNonNull String str, int i) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(str, i);
    }

    @RecentlyNonNull
    public CharSequence getApplicationLabel2(@RecentlyNonNull String str) throws PackageManager.NameNotFoundException {
        // Flag 0 requests no extra data.
        return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(str, 0));
    }

    @RecentlyNonNull
    public Pair<CharSequence, Drawable> getApplicationLabelAndIcon(@RecentlyNonNull String str) throws PackageManager.NameNotFoundException {
        // The info is looked up once and shared by the label and the icon.
        ApplicationInfo applicationInfo = this.context.getPackageManager().getApplicationInfo(str, 0);
        return Pair.create(this.context.getPackageManager().getApplicationLabel(applicationInfo),
                this.context.getPackageManager().getApplicationIcon(applicationInfo));
    }

    @RecentlyNonNull
    public PackageInfo getPackageInfo2(@RecentlyNonNull String str, int i) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(str, i);
    }

    public boolean isCallingInstantApp() {
        // A call from this app's own uid uses the cached answer for this app.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppDetector.isInstantApp2(this.context);
        }
        if (PlatformVersion.isAtLeastO()) {
            // Other callers are looked up by uid on O and later; an unknown uid, or an older
            // platform, gives false.
            String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return this.context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    /**
     * Tells whether package str belongs to uid i. On KitKat and later, checkPackage throws
     * SecurityException on a mismatch, which becomes false; a missing service throws
     * NullPointerException, which is not caught.
     */
    @TargetApi(19)
    public final boolean isPackageOwnedByUid(int i, @RecentlyNonNull String str) {
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) this.context.getSystemService("appops");
                if (appOpsManager != null) {
                    appOpsManager.checkPackage(i, str);
                    return true;
                }
                throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
            } catch (SecurityException e) {
                return false;
            }
        } else {
            // Older platforms scan the uid's packages for an exact name match; a null name or list
            // gives false.
            String[] packagesForUid = this.context.getPackageManager().getPackagesForUid(i);
            if (!(str == null || packagesForUid == null)) {
                int i2 = 0;
                while (i2 < packagesForUid.length) {
                    if (!str.equals(packagesForUid[i2])) {
                        i2++;
                    } else {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
