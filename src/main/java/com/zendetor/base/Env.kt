package com.zendetor.base

/**
 * SDK environment; anything but PRODUCTION turns logging on (ParticleNetwork.isDebug).
 */
enum class Env {
    DEV,
    PRODUCTION,
}
