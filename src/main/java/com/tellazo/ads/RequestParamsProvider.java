/*
 * Gathers device, app and session details for ad requests. create fills the instance fields from
 * Build and the PackageManager, stores the install time in SessionParamsProvider and calls its
 * initSession. toString and toJsonPayload then serialize those fields with SessionParamsProvider's
 * static open count, first open time and install time. An instance not built by create serializes
 * null or 0 fields.
 */
package com.tellazo.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamsProvider {
   public String sdkVersion;
   public String platform;
   public String deviceModel;
   public String osVersion;
   public String protocolVersion;
   public String packageName;
   public int versionCode;
   public String versionName;

   @Override
   public String toString() {
      JSONObject json;
      try {
         json = new JSONObject();
         json.put("openCount", SessionParamsProvider.openCount);
         json.put("firstOpenTime", SessionParamsProvider.firstOpenTime);
         json.put("platform", this.platform);
         json.put("brand", Build.BRAND);
         json.put("deviceName", this.deviceModel);
         json.put("osVersion", this.osVersion);
         json.put("sdkVersion", this.sdkVersion);
         // This key and the one at the end are both empty, so the later put of 0 replaces the
         // protocol version in the output.
         json.put("", this.protocolVersion);
         json.put("packageName", this.packageName);
         json.put("vCode", this.versionCode);
         json.put("vName", this.versionName);
         json.put("insttime", SessionParamsProvider.installTime);
         json.put("", 0);
      } catch (JSONException e) {
         // A JSONException discards the partly built object, so the result is then "{}".
         json = new JSONObject();
      }

      return json.toString();
   }

   /**
    * Never throws: failed version lookups fall back to 0 and an empty name, and any other
    * exception returns the partly filled instance.
    */
   public static RequestParamsProvider create(Context context) {
      RequestParamsProvider params = new RequestParamsProvider();

      try {
         params.platform = "android";
         params.deviceModel = Build.MODEL;
         params.osVersion = Build.VERSION.RELEASE;
         // Versions are fixed numbers turned into strings, "702" and "1".
         params.sdkVersion = String.valueOf(702);
         params.protocolVersion = String.valueOf(1);
         params.packageName = context.getPackageName();

         int code;
         try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION).versionCode;
         } catch (Throwable e) {
            code = 0;
         }

         params.versionCode = code;

         String name;
         try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION).versionName;
         } catch (Throwable e) {
            name = "";
         }

         params.versionName = name;
         // Install time is read only once per process
         if (SessionParamsProvider.installTime == 0L) {
            long installTime = 0L;

            try {
               installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            } catch (Exception e) {
               e.printStackTrace();
            }

            // A failed lookup leaves 0 stored, so the next create tries again.
            SessionParamsProvider.installTime = installTime;
         }

         SessionParamsProvider.initSession(context);
      } catch (Exception ignored) {
      }

      return params;
   }

   /**
    * Every field besides brand, pkg and insttime goes under the empty key, so each such put
    * replaces the last and the object ends with only brand, pkg, insttime and an empty key holding
    * 0.
    */
   public JSONObject toJsonPayload() {
      try {
         JSONObject json = new JSONObject();
         json.put("", SessionParamsProvider.openCount);
         json.put("", SessionParamsProvider.firstOpenTime);
         json.put("brand", Build.BRAND);
         json.put("", this.deviceModel);
         json.put("", this.osVersion);
         json.put("", this.sdkVersion);
         json.put("", this.protocolVersion);
         json.put("pkg", this.packageName);
         json.put("", this.versionCode);
         json.put("", this.versionName);
         json.put("insttime", SessionParamsProvider.installTime);
         json.put("", 0);
         return json;
      } catch (JSONException e) {
         return new JSONObject();
      }
   }
}
