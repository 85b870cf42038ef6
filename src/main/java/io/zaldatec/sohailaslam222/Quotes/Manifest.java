/*
 * Exposes one permission name as a string constant, grouped under a nested class.
 */
package io.zaldatec.sohailaslam222.Quotes;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "io.zaldatec.exampleuser.Quotes.permission.C2D_MESSAGE";
  }
}
