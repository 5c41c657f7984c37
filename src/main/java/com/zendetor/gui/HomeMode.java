/*
 * Lists two modes, NORMAL and HOME, with ordinals 0 and 1.
 */
package com.zendetor.gui;

public enum HomeMode {
    NORMAL,
    HOME
}
