/*
 * Keeps direct references to the sheet's close icon, content frame, radio group with rb1 to rb4,
 * and continue button. The screen uses them to read the checked option and to react to taps. There
 * are no bindable variables, so nothing here updates the views on its own.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the slippage choice sheet: four options in a radio group, and continue.
 */
public abstract class OnboardingBaseBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btContinue;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RadioButton rb3;

  @NonNull
  public final RadioButton rb4;

  protected OnboardingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btContinue,
      AppCompatImageView close,
      FrameLayout contentFrame,
      RadioGroup radioGroup,
      RadioButton rb1,
      RadioButton rb2,
      RadioButton rb3,
      RadioButton rb4,
      TextView tvTitle) {
    // The radio buttons are stored in the order they are passed, so rb1 to rb4 follow the
    // subclass's argument order.
    super(_bindingComponent, _root, _localFieldCount);
    this.btContinue = btContinue;
    this.close = close;
    this.contentFrame = contentFrame;
    this.radioGroup = radioGroup;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rb4 = rb4;
  }
}
