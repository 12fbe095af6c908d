/*
 * Keeps one process-wide instance that reports this app's version name, the device model and the
 * OS release string.
 */
package cc.telreria.cosplay.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DeviceInfo {
  private static DeviceInfo instance;
  private Context context;
  private String versionName = "";

  /**
   * Synchronized so that concurrent first calls create a single instance; only the first call's
   * context is stored and later context arguments are ignored.
   */
  public static synchronized DeviceInfo getInstance(Context context) {
    if (instance == null) {
      instance = new DeviceInfo();
      instance.context = context;
    }
    return instance;
  }


  public String getVersionName() {
    PackageManager manager = context.getPackageManager();
    try {
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      versionName = info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // If the package lookup throws, the value from the last successful call is returned, or "" if
    // none has succeeded yet.
    return versionName;
  }

  public String getModel() {
    return android.os.Build.MODEL;
  }

  public String getOsVersion() {
    return android.os.Build.VERSION.RELEASE;
  }
}
