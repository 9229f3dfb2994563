/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.dalbelor.yhzxandroid.app;

public final class PermissionConstants
{
  public static final class JPushPermission
  {
    public static final String JPUSH_MESSAGE_PERMISSION = "com.dalbelor.yhzxandroid.app.permission.JPUSH_MESSAGE";
  }
}
