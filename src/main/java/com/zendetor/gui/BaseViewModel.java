/*
 * Empty ViewModel base class that adds nothing to androidx ViewModel.
 */
package com.zendetor.gui;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
