/*
 * Holds one global static switch, which stays false until code sets it.
 */
package com.zendetor.gui;

public final class AppFlags {

  public static boolean enabled;

}
