/*
 * Holds one custom permission name as a string constant.
 */
package io.dcloud.H554104DE;

public final class Manifest {
  public static final class permission {
    public static final String H554104DE = "getui.permission.GetuiService.io.dcloud.H554104DE";
  }
}
