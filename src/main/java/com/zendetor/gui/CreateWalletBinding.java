/*
 * Abstract binding for the create-wallet layout that exposes its buttons, text fields, images and
 * texts as final fields. The constructor also stores views under a second set of alias fields
 * (etAddress, backButton and so on). An alias and the field it copies then refer to the same view
 * object, so a change made through either name shows in the same view.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class CreateWalletBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btNext;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final AppCompatImageView ivQuestionMaker;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPasswordHint;

  @NonNull
  public final TextView tvTitle;

  /*
   * The views under the names the address editor uses. The second EditText (et_name) is the
   * name, so etName holds it; the first (etAddress) is the address.
   */
  @NonNull
  public final EditText etAddress;

  @NonNull
  public final AppCompatButton backButton;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final AppCompatImageView helpImage;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView subtitleText;

  public CreateWalletBinding(Object _bindingComponent, View _root, int _localFieldCount,
	  AppCompatButton btCancel, AppCompatButton btNext, EditText etName, EditText etPassword,
	  ImageView ivImage, AppCompatImageView ivQuestionMaker, Toolbar toolbar, TextView tvContent,
	  TextView tvPasswordHint, TextView tvTitle) {
	  super(_bindingComponent, _root, _localFieldCount);
	  this.btCancel = btCancel;
	  this.btNext = btNext;
	  this.etName = etPassword;
	  this.etPassword = etPassword;
	  this.ivImage = ivImage;
	  this.ivQuestionMaker = ivQuestionMaker;
	  this.toolbar = toolbar;
	  this.tvContent = tvContent;
	  this.tvPasswordHint = tvPasswordHint;
	  this.tvTitle = tvTitle;
	  this.etAddress = etName;
	  // backButton, nextButton, helpImage and avatarImage alias the cancel button, next button,
	  // question-mark image and main image.
	  this.backButton = btCancel;
	  this.nextButton = btNext;
	  this.helpImage = ivQuestionMaker;
	  this.avatarImage = ivImage;
	  // The alias names do not follow the layout names: titleText holds the content view, hintText
	  // the title view and subtitleText the password hint.
	  this.titleText = tvContent;
	  this.hintText = tvTitle;
	  this.subtitleText = tvPasswordHint;
  }
}
