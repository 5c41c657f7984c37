package com.zendetor.gui

/**
 * Posted on the EventBus to close the wallet screens (after logout or wallet deletion).
 */
class CloseEvent
