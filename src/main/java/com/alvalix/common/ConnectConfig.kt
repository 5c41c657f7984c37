package com.alvalix.common

/**
 * Adapter-specific settings passed to IConnectAdapter.connect; each adapter reads its own kind.
 */
interface ConnectConfig
