/*
 * Final ViewModel with no members of its own; it adds nothing to BaseViewModel.
 */
package com.zendetor.gui;

public final class DefaultViewModel extends com.zendetor.gui.BaseViewModel {
}
