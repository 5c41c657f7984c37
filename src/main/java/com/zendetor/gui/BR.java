package com.zendetor.gui;

/**
 * Ids of the binding variables. The ids the mapper's InnerBrLookup names keep its numbers; the
 * variables it does not list follow from 24.
 */
public class BR {
  public static final int _all = 0;

  public static final int addressInfo = 1;

  public static final int position = 14;

  public static final int token = 16;

  public static final int bindingAdapters = 24;

  public static final int count = 25;

  public static final int handler = 26;

  public static final int network = 27;
}
