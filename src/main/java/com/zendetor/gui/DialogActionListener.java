/*
 * Callback pair for the cancel and confirm outcomes of a dialog.
 */
package com.zendetor.gui;

public interface DialogActionListener {
    void onCancel();

    void onConfirm();
}
