/*
 * Checks ParticleNetwork's global state after init on Solana mainnet in DEV: the project ids read
 * from the manifest, chain switching, and stored currency and language. init runs before each
 * test. The currency test expects USD on entry, so a currency left set earlier in this JVM would
 * break it.
 */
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
        // Initialised with Env.DEV, so isDebug must report true.
        assertTrue(ParticleNetwork.isDebug())
        // These ids must match the entries in the test app's manifest.
        assertEquals("d93e3cbc-f56f-4aef-a95d-7adf188a2824", ParticleNetwork.getProjectUUID())
        assertEquals("dbf6a562-5dfc-49b7-8e07-30001b2f0fa6", ParticleNetwork.getProjectAppUUID())
        assertEquals("pyzct61fcWYyf1NfUfPQJIOc76q998CDft7C0IlN", ParticleNetwork.getProjectClientID())
    }

    @Test
    fun switchingTheChainChangesIdNameAndFamily() {
        // Mumbai must give chain id 80001 and the name "polygon", in the EVM family.
        ParticleNetwork.setChainInfo(PolygonChain(PolygonChainId.Mumbai))
        assertEquals(80001L, ParticleNetwork.chainId)
        assertEquals("polygon", ParticleNetwork.chainName)
        assertTrue(ParticleNetwork.isEvmChain())

        // Built from the id name "Devnet", which gives 103 and a chain outside the EVM family.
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
        // The language set here is what getAppliedLanguage reads back.
        ParticleNetwork.updateAppContextLanguage(LanguageEnum.KO)
        assertEquals(LanguageEnum.KO, ParticleNetwork.getAppliedLanguage())
    }
}
