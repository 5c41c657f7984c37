package com.zendetor.api.service

import com.zendetor.api.infrastructure.net.CommonApi

/**
 * The REST calls of the chain-data API host.
 */
class CommonAPIService internal constructor(private val commonApi: CommonApi)
