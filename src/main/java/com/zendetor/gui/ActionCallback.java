/*
 * Callback contract with two no-argument hooks, onConfirm and onCancel, for an action's result.
 */
package com.zendetor.gui;

public interface ActionCallback {
    void onConfirm();

    void onCancel();
}
