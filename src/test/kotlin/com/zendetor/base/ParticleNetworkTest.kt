package com.zendetor.base

import androidx.test.core.app.ApplicationProvider
import com.zendetor.base.ParticleNetwork.getCurrency
import com.zendetor.base.ParticleNetwork.setCurrency
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParticleNetworkTest {

    @Before
    fun init() {
        ParticleNetwork.init(ApplicationProvider.getApplicationContext(), Env.DEV, SolanaChain(SolanaChainId.Mainnet))
    }

    @Test
    fun initReadsTheProjectIdsFromTheManifest() {
        assertTrue(ParticleNetwork.isSdkInitialized())
        assertTrue(ParticleNetwork.isDebug())
        assertEquals("34c6b829-5b89-44e8-90a9-6d982787b9c9", ParticleNetwork.getProjectUUID())
        assertEquals("64f36641-b68c-4b19-aa10-5c5304d0eab3", ParticleNetwork.getProjectAppUUID())
        assertEquals("c6Z44Ml4TQeNhctvwYgdSv6DBzfjf6t6CB0JDscR", ParticleNetwork.getProjectClientID())
    }

    @Test
    fun switchingTheChainChangesIdNameAndFamily() {
        ParticleNetwork.setChainInfo(PolygonChain(PolygonChainId.Mumbai))
        assertEquals(80001L, ParticleNetwork.chainId)
        assertEquals("polygon", ParticleNetwork.chainName)
        assertTrue(ParticleNetwork.isEvmChain())

        ParticleNetwork.setChainInfo(SolanaChain("Devnet"))
        assertEquals(103L, ParticleNetwork.chainId)
        assertEquals("solana", ParticleNetwork.chainName)
        assertFalse(ParticleNetwork.isEvmChain())
    }

    @Test
    fun currencyAndLanguageAreStoredAndReadBack() {
        assertEquals(CurrencyEnum.USD, ParticleNetwork.getCurrency())
        ParticleNetwork.setCurrency(CurrencyEnum.JPY)
        assertEquals(CurrencyEnum.JPY, ParticleNetwork.getCurrency())

        assertEquals(LanguageEnum.EN, ParticleNetwork.getAppliedLanguage())
        ParticleNetwork.updateAppContextLanguage(LanguageEnum.KO)
        assertEquals(LanguageEnum.KO, ParticleNetwork.getAppliedLanguage())
    }
}
