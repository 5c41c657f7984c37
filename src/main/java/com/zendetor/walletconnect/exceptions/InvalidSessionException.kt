package com.zendetor.walletconnect.exceptions

/**
 * Thrown by ParticleWalletConnect.connect when the text is not a usable wc: URI.
 */
class InvalidSessionException : Exception("Invalid WalletConnect session")
