/*
 * Drives the swap screen of a newly imported wallet and checks both what the screen shows and what
 * the chain-data server records. Each case reaches the wallet home through walletHome with a new
 * random key and seeded balances, taps btnSwap and waits for the amount field. The EVM cases then
 * pick USDT as the token received. The quote case reads the figures the screen derives, the
 * approve case follows the allowance write before the swap, and the Solana case swaps SOL for
 * USDC.
 */
package com.zendetor.gui.ui.swap

import com.alvalix.common.ILocalAdapter
import com.alvalix.common.utils.Base58Utils
import com.evm.adapter.EVMConnectAdapter
import com.solana.adapter.SolanaConnectAdapter
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.ChainInfo
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.SolanaChain
import com.zendetor.base.SolanaChainId
import com.zendetor.example.Phone
import com.zendetor.gui.ui.send.tap
import com.zendetor.gui.ui.send.until
import com.zendetor.gui.ui.send.walletHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.chaindata.ChainDataServer
import java.math.BigInteger
import java.security.SecureRandom

/** Swapping from the wallet home: the quote for an amount, the approve step of a token, a completed swap. */
@RunWith(RobolectricTestRunner::class)
class SwapTest {
    private val chainData = ChainDataServer.shared
    /**
     * Gives 32 new random bytes on each call, so every wallet a case opens has its own key.
     */
    private fun key() = ByteArray(32).also { SecureRandom().nextBytes(it) }

    /** The swap screen of a fresh wallet of adapter [A] on [chain], opened from the home. */
    private inline fun <reified A : ILocalAdapter> swap(chain: ChainInfo, key: String, type: WalletType, seed: (String) -> Unit): Pair<Phone, String> {
        // walletHome needs the adapter class as a reified type, which is why swap is inline with a
        // reified A; the seed callback receives the new wallet's address.
        val (phone, address) = walletHome<A>(chain, key, type, seed)
        phone.tap("btnSwap")
        // The swap screen counts as ready once its amount field is drawn with any value.
        phone.until { "#tvUIAmount \"" in it }
        return phone to address
    }

    /** ETH to USDT (the second row of the token picker) on Ethereum. */
    private fun ethToUsdt(): Pair<Phone, String> {
        // BigInteger(1, …) reads the bytes as a positive number, and padStart restores the leading
        // zeros that toString drops: a key whose first byte is zero gives 62 hex digits, padded
        // back to 64.
        val (phone, address) = swap<EVMConnectAdapter>(EthereumChain(EthereumChainId.Mainnet),
            "0x" + BigInteger(1, key()).toString(16).padStart(64, '0'), WalletType.ETH_IMPORT) { chainData.seedEvmExample(1, it) }
        phone.tap("llBottomToken")
        phone.until { "USDT" in it }
        // Row 1 of the token picker is USDT; waiting for the bottom token name confirms the pick
        // took effect before any amount is typed.
        phone.run("row recyclerView 1")
        phone.until { "#tvBottomTokenName \"USDT\"" in it }
        return phone to address
    }

    @Test
    fun quotesTheAmountAtThePricesAndRefusesMoreThanTheBalance() {
        val (phone, _) = ethToUsdt()
        phone.run("type etAmount 0.5")
        // 0.5 ETH at the seeded 2000 USDT per ETH quotes 1000 USDT, and the rate line shows that
        // same price.
        val quoted = phone.until { "#tvReceiveAmount \"1000\"" in it }
        assertTrue(quoted, "#tvRateValue \"1 ETH ≈ 2000 USDT\"" in quoted)
        // 11 ETH is more than the seeded 10 ETH, so the screen shows an error instead of a quote.
        phone.run("type etAmount 11")
        val refused = phone.until { "#tvAmountErrorInfo \"" in it }
        assertTrue(refused, "#tvAmountErrorInfo \"Not enough balance\"" in refused)
    }

    @Test
    fun aTokenShortOfAllowanceIsApprovedFirstThenSwapped() {
        val (phone, address) = ethToUsdt()
        // Reversing the pair makes USDT the token paid, which has to be approved before it can be
        // swapped.
        phone.tap("ivSwapFromTo")
        phone.run("type etAmount 100")
        val quoted = phone.until { "#btApprove" in it }
        assertTrue(quoted, "#btApprove \"Approve USDT\"" in quoted)
        phone.tap("btApprove")
        phone.until { "#btApprove" !in it }
        // Allowance keys begin with the chain id and then the owner, so this prefix keeps only
        // this wallet's allowances on chain 1.
        val allowance = chainData.evm.allowances.filterKeys { it.startsWith("1:${address.lowercase()}:") }.values
        // 100 USDT at six decimals is 100_000_000, approved once for exactly the amount typed.
        assertEquals(listOf(BigInteger.valueOf(100_000_000)), allowance.toList())
        phone.tap("btSwapToken")   // at once after the approve
        phone.until { "#btContinue" in it }
        phone.tap("btContinue")
        val done = phone.until { "Transaction submitted" in it }
        assertTrue(done, "Transaction submitted" in done)
        // The seeded 250 USDT less the 100 swapped leaves 150, which is 150_000_000 at six
        // decimals.
        assertEquals(BigInteger.valueOf(150_000_000), chainData.evm.account(1, address).tokens[ChainDataServer.USDT])
    }

    @Test
    fun swapsSolForUsdc() {
        val (phone, address) = swap<SolanaConnectAdapter>(SolanaChain(SolanaChainId.Mainnet), Base58Utils.encode(key()), WalletType.SOL_IMPORT) {
            chainData.seedSolanaExample(101, it)
        }
        phone.tap("llBottomToken")
        phone.until { "USDC" in it }
        // USDC is row 0 in the Solana picker, while USDT is row 1 on Ethereum.
        phone.run("row recyclerView 0")
        phone.until { "#tvBottomTokenName \"USDC\"" in it }
        phone.run("type etAmount 1")
        // 1 SOL is quoted at 150 USDC at the seeded prices.
        phone.until { "#tvReceiveAmount \"150\"" in it }
        phone.tap("btSwapToken")
        phone.until { "#btContinue" in it }
        phone.tap("btContinue")
        val done = phone.until { "Transaction submitted" in it }
        assertTrue(done, "Transaction submitted" in done)
        // Solana token balances are held per chain (101) and owner and keyed by mint; this figure
        // includes the 150 USDC received.
        assertEquals(270_000_000L, chainData.solana.chain(101).tokenBalances[address]!![ChainDataServer.USDC_MINT])
    }
}
