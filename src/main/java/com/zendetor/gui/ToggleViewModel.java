/*
 * View model with a LiveEvent of Boolean named pending and an observable enabled flag that starts
 * false; both are created in the constructor.
 */
package com.zendetor.gui;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;

public final class ToggleViewModel extends BaseViewModel {
  @NonNull
  public LiveEvent<Boolean> pending;

  @NonNull
  public ObservableBoolean enabled;

  public ToggleViewModel() {
    super();
    this.pending = new LiveEvent<Boolean>();
    this.enabled = new ObservableBoolean(false);
  }
}
