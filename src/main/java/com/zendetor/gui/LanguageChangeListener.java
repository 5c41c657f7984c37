/*
 * Callback that reports the language a user chose along with an integer result.
 */
package com.zendetor.gui;

import com.zendetor.base.LanguageEnum;

public interface LanguageChangeListener {
    void onLanguageSelected(LanguageEnum languageEnum, int result);
}
