/*
 * Checks chain descriptors' fixed properties: mainnet and swap flags, family name, decimals, chain
 * type, refusal of an unknown id name, and getRpcUrl returning an empty string when no endpoint is
 * known. These are plain JUnit tests with no Android runtime.
 */
package com.zendetor.base

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ChainRulesTest {

    @Test
    fun mainnetFlagsFollowTheChainId() {
        // Nova counts as mainnet, while Goerli does not.
        assertTrue(ArbitrumChain(ArbitrumChainId.Nova).isMainnet)
        assertFalse(ArbitrumChain(ArbitrumChainId.Goerli).isMainnet)
        assertTrue(PolygonChain(PolygonChainId.Mainnet).isMainnet)
        assertFalse(TronChain(TronChainId.Shasta).isMainnet)
        assertFalse(ScrollChain(ScrollChainId.Testnet).isMainnet)
        // Swap support follows the chain id: Solana mainnet has it, Solana testnet does not.
        assertTrue(SolanaChain(SolanaChainId.Mainnet).isSupportSwap)
        assertFalse(SolanaChain(SolanaChainId.Testnet).isSupportSwap)
    }

    @Test
    fun familiesCarryTheirOwnNameAndDecimals() {
        val tron = TronChain(TronChainId.Nile)
        assertEquals(ChainName.Tron, tron.chainName)
        assertEquals(6, tron.decimals)
        // value() gives the numeric chain id as a Long.
        assertEquals(3448148188L, tron.chainId.value())
        assertEquals(9, SolanaChain(SolanaChainId.Mainnet).decimals)
        assertEquals("solana", SolanaChain(SolanaChainId.Mainnet).chain)
        assertEquals(18, ZkSyncChain(ZkSyncChainId.Mainnet).decimals)
        assertEquals("evm", ZkSyncChain(ZkSyncChainId.Mainnet).chain)
    }

    @Test(expected = IllegalArgumentException::class)
    fun anUnknownChainIdNameIsRefused() {
        EthereumChain("mainnet")
    }

    @Test
    fun rpcUrlIsEmptyWhereNoEndpointIsKnown() {
        assertEquals("https://polygon-rpc.com/", PolygonChain(PolygonChainId.Mainnet).getRpcUrl())
        // An empty string, not null, means no endpoint is known.
        assertEquals("", SolanaChain(SolanaChainId.Mainnet).getRpcUrl())
        assertEquals("", MetisChain(MetisChainId.Mainnet).getRpcUrl())
    }
}
