/*
 * View model with two LiveEvent channels: one carries token info joined with SPL token rates, the
 * other SPL tokens joined with token info rates. Both are created in the constructor.
 */
package com.zendetor.gui;

import androidx.annotation.NonNull;

import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfoRate;
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates;

public final class TokenRatesViewModel extends BaseViewModel {
  @NonNull
  public LiveEvent<TokenInfoJoinSplTokenRates> tokenRates;

  @NonNull
  public LiveEvent<SplTokenJoinTokenInfoRate> splTokenRates;

  public TokenRatesViewModel() {
    super();
    this.tokenRates = new LiveEvent<TokenInfoJoinSplTokenRates>();
    this.splTokenRates = new LiveEvent<SplTokenJoinTokenInfoRate>();
  }
}
