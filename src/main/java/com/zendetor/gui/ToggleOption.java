/*
 * View model that holds one checked flag for an on/off option.
 */
package com.zendetor.gui;

public final class ToggleOption extends BaseViewModel {
    
    public boolean checked;
}
