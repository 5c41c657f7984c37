/*
 * Tests EVMConnectAdapter with one fixed private key under Robolectric: importing, exporting and
 * refusing keys, signing and verifying a sign-in message, and signing legacy and EIP-1559
 * transactions. RpcRecorder answers the chain calls. Each signed raw transaction is decoded with
 * web3j's TransactionDecoder to check its sender, chain, nonce and gas limit.
 */
package com.evm.adapter

import com.alvalix.common.EVM
import com.alvalix.common.RpcRecorder
import com.alvalix.common.eip4361.Eip4361Message
import com.alvalix.common.initConnect
import com.alvalix.common.model.ConnectError
import com.alvalix.common.model.EIP1559TransactionData
import com.alvalix.common.model.LegacyTransactionData
import com.alvalix.common.model.WalletImportedException
import com.alvalix.common.sent
import com.alvalix.common.signed
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import java.math.BigInteger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.web3j.crypto.SignedRawTransaction
import org.web3j.crypto.TransactionDecoder
import org.web3j.crypto.transaction.type.Transaction1559

@RunWith(RobolectricTestRunner::class)
class EVMConnectAdapterTest {
    // The first account of the well-known "test test ... junk" development mnemonic.
    private val key = "ac0974bec39a17e36ba4a6b4d238ff944bacb478cbed5efcae784d7bf4f2ff80"
    /**
     * The address of the key; later asserts compare lowercase where the adapter or decoder returns
     * lowercase.
     */
    private val address = "0xf39Fd6e51aad88F6F4ce6aB8827279cffFb92266"
    private val adapter = EVMConnectAdapter()

    @Before
    fun init() {
        // Runs before each test, so every test starts with ConnectManager set to mainnet.
        initConnect(EthereumChain(EthereumChainId.Mainnet), EVM)
    }

    @Test
    fun importedKeyGivesItsAccountBackAndTheMnemonicOfTheSameKeyIsAlreadyHeld() = runBlocking {
        // The key is accepted with a 0x prefix here and without one in later tests.
        assertEquals(address, adapter.importWalletFromPrivateKey("0x$key")!!.publicAddress)
        assertEquals(listOf(address), adapter.getAccounts().map { it.publicAddress })
        // A lowercase address still counts as connected, so the lookup ignores case.
        assertTrue(adapter.connected(address.lowercase()))
        // The export comes back without the 0x prefix it was imported with.
        assertEquals(key, adapter.exportWalletPrivateKey(address))
        // BIP44 m/44'/60'/0'/0/0 of this mnemonic is the same key.
        val again = runCatching { adapter.importWalletFromMnemonic("test test test test test test test test test test test junk") }
        // The mnemonic yields a key already held, so the import is refused whatever form the key
        // arrived in.
        assertTrue(again.exceptionOrNull() is WalletImportedException)
    }

    @Test
    fun aWrongKeyIsRefusedAndAnAddressNotHeldCannotSign() = runBlocking {
        // A key that is not valid hex throws ConnectError.Params from the import.
        val wrong = runCatching { adapter.importWalletFromPrivateKey("0x12zz") }.exceptionOrNull()
        assertTrue(wrong is ConnectError.Params)
        // No key is imported in this test, so signing is refused through the callback's onError,
        // not thrown.
        val error = signed { adapter.signMessage(address, "0x68656c6c6f", it) }
        assertTrue(error is ConnectError.Unauthorized)
    }

    @Test
    fun signInMessageIsSignedAndVerified() = runBlocking {
        adapter.importWalletFromPrivateKey(key)
        val message = Eip4361Message("host.example", address, "Sign in", "https://host.example", 1)
        val signature = signed { adapter.login(address, message, it) } as String
        // verify checks the signature against the message text.
        assertTrue(adapter.verify(address, signature, message.toString()))
        // A different chainId changes the message text, so the same signature no longer verifies.
        assertFalse(adapter.verify(address, signature, message.copy(chainId = 5).toString()))
    }

    @Test
    fun legacyTransferIsSignedForItsChainAndSentWithTheChainsNonce() = runBlocking {
        adapter.importWalletFromPrivateKey(key)
        RpcRecorder().use { rpc ->
            rpc.answers["eth_getTransactionCount"] = "0x5"
            rpc.answers["eth_sendRawTransaction"] = "0xabc"
            val to = "0x70997970C51812dc3A010C7d01b50e0d17dc79C8"
            val tx = LegacyTransactionData("0x1", address, to, "0xde0b6b3a7640000", "0x", "0x0", "0x3b9aca00", "0x5208", null)
            // The returned value is whatever eth_sendRawTransaction answered.
            assertEquals("0xabc", sent { adapter.signAndSendTransaction(address, tx.encode(), it) })

            // The first param of eth_sendRawTransaction is the signed raw transaction.
            val raw = rpc.call("eth_sendRawTransaction").getAsJsonArray("params")[0].asString
            val decoded = TransactionDecoder.decode(raw) as SignedRawTransaction
            assertEquals(address.lowercase(), decoded.from)
            // The signature carries chain id 1, taken from the transaction's "0x1".
            assertEquals(1L, decoded.chainId)
            // The nonce is 5, the count eth_getTransactionCount answered.
            assertEquals(BigInteger.valueOf(5), decoded.nonce)
            assertEquals(to.lowercase(), decoded.to)
            // Every call went to the /evm-chain/ path.
            assertEquals(listOf("/evm-chain/"), rpc.paths.distinct())
        }
    }

    @Test
    fun eip1559TransactionIsSignedWithAnEstimatedGasLimit() = runBlocking {
        adapter.importWalletFromPrivateKey(key)
        RpcRecorder().use { rpc ->
            rpc.answers["eth_estimateGas"] = "0x7530"
            val tx = EIP1559TransactionData(
                "0x89", address, "0x70997970C51812dc3A010C7d01b50e0d17dc79C8", "0x0", "0xa9059cbb", "0x3", "", "0x2",
                "0x59682f00", "0x6fc23ac00"
            )
            // signTransaction returns the signed raw transaction without sending it.
            val raw = signed { adapter.signTransaction(address, tx, it) } as String
            val decoded = TransactionDecoder.decode(raw) as SignedRawTransaction
            assertEquals(address.lowercase(), decoded.from)
            // Chain id 0x89 decodes to 137.
            assertEquals(137L, (decoded.transaction as Transaction1559).chainId)
            // 0x7530 is 30000, the value eth_estimateGas answered, so the gas limit came from the
            // estimate.
            assertEquals(BigInteger.valueOf(30000), decoded.gasLimit)
            // The nonce 3 matches the transaction's own "0x3"; no eth_getTransactionCount answer
            // was set in this test.
            assertEquals(BigInteger.valueOf(3), decoded.nonce)
        }
    }
}
