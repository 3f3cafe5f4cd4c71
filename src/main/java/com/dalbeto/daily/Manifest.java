/*
 * Exposes the app's custom permission name as a string constant.
 */
package com.dalbeto.daily;

public final class Manifest {
  public static final class permission {
    public static final String daily = "getui.permission.GetuiService.com.dalbeto.daily";
  }
}
