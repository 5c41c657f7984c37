/*
 * Single-method callback interface, so a lambda can supply the action to run.
 */
package com.zendetor.gui;

@FunctionalInterface
public interface ActionCallback2 {
    void onAction();
}
