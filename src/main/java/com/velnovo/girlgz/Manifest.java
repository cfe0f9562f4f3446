/*
 * Holds this package's C2D_MESSAGE permission name as a constant.
 */
package com.velnovo.girlgz;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.velnovo.girlgz.permission.C2D_MESSAGE";
  }
}
