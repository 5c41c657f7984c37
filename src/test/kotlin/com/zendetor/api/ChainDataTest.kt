/*
 * Exercises ParticleNetwork's EVM and Solana data calls against ChainDataServer.shared, checking
 * both the values returned and the rows DBService stores. setUp initialises ParticleNetwork on
 * Ethereum mainnet in USD and seeds chain 1 with example holdings for this test's fresh address.
 * signedTransfer builds the raw EVM transactions sent through evm.rpc, taking each nonce from the
 * server so successive sends line up. The Solana test signs with Ed25519 by hand, then checks
 * TransactionRemoteMediator against the stored transfers.
 */
package com.zendetor.api

import androidx.test.core.app.ApplicationProvider
import com.zendetor.api.infrastructure.net.data.ServerException
import com.zendetor.api.logic.RatesLogic
import com.zendetor.api.service.DBService
import com.zendetor.api.service.data.ContractParams
import com.zendetor.base.CurrencyEnum
import com.zendetor.base.Env
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.ParticleNetwork.setCurrency
import com.zendetor.base.SolanaChain
import com.zendetor.base.SolanaChainId
import com.zendetor.api.infrastructure.net.data.SerializeSOLTransReq
import com.zendetor.api.infrastructure.net.data.TransOptBody
import com.zendetor.api.infrastructure.db.table.TransInfo
import com.zendetor.api.infrastructure.db.table.TransStatus
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.gui.LiveEvent
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.TransactionRemoteMediator
import com.zendetor.gui.utils.Constants
import java.security.SecureRandom
import org.bitcoinj.core.Base58
import org.bouncycastle.math.ec.rfc8032.Ed25519
import org.p2p.solanaj.core.Transaction
import java.math.BigInteger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.web3j.crypto.Credentials
import org.web3j.crypto.Keys
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.web3j.utils.Numeric
import stubs.chaindata.ChainDataServer

@RunWith(RobolectricTestRunner::class)
class ChainDataTest {
    /**
     * One server is shared by every test, so per-test separation comes only from the fresh key
     * below.
     */
    private val server = ChainDataServer.shared
    /**
     * A new key per test instance keeps this test's balances and transactions apart from the
     * others' on the shared server.
     */
    private val key = Credentials.create(Keys.createEcKeyPair())
    private val address = key.address

    @Before
    fun setUp() {
        ParticleNetwork.init(ApplicationProvider.getApplicationContext(), Env.DEV, EthereumChain(EthereumChainId.Mainnet))
        ParticleNetwork.setChainInfo(EthereumChain(EthereumChainId.Mainnet))
        ParticleNetwork.setCurrency(CurrencyEnum.USD)
        // Per the assertions below, the seeded holdings include 250,000,000 USDT base units,
        // 3×10^18 LINK, a native 10^19 and one NFT.
        server.seedEvmExample(1, address)
    }

    @After
    fun tearDown() {
        // ParticleNetwork and the preferences outlive a test in this JVM: leave the defaults behind
        ParticleNetwork.setCurrency(CurrencyEnum.USD)
        ParticleNetwork.setChainInfo(EthereumChain(EthereumChainId.Mainnet))
    }

    private fun signedTransfer(to: String, value: BigInteger, data: String, gasLimit: Long): String {
        // The nonce is the server's transaction count for the address. A send must be accepted
        // before the next call, or two transactions would share a nonce.
        val nonce = Numeric.decodeQuantity(runBlocking { ParticleNetwork.evm.ethGetTransactionCount(address) })
        // Chain id 1 with EIP-1559 fees: a priority fee of 2,000,000,000 wei and a max fee of
        // 60,000,000,000 wei.
        val tx = RawTransaction.createTransaction(1L, nonce, BigInteger.valueOf(gasLimit), to, value, data,
            BigInteger.valueOf(2_000_000_000L), BigInteger.valueOf(60_000_000_000L))
        // Signed with chain id 1, then hex-encoded as eth_sendRawTransaction expects.
        return Numeric.toHexString(TransactionEncoder.signMessage(tx, 1L, key))
    }

    @Test
    fun tokensAndNftLandInTheDatabaseWithPrices() = runBlocking {
        assertEquals(setOf("USDT", "LINK"), ParticleNetwork.evm.getTokenList().map { it.symbol }.toSet())
        val result = ParticleNetwork.evm.getTokensAndNFTs(address)

        val byAddress = result.tokens.associateBy { it.tokenInfo.address }
        // The native balance appears under the key "native" beside the two contract addresses.
        assertEquals(setOf("native", ChainDataServer.USDT, ChainDataServer.LINK), byAddress.keys)
        assertEquals(BigInteger.valueOf(250_000_000), byAddress.getValue(ChainDataServer.USDT).tokenInfo.amount)
        // A delta of 0.0 means LINK's rate must be exactly 15.0.
        assertEquals(15.0, byAddress.getValue(ChainDataServer.LINK).rate!!, 0.0)
        assertEquals("SAPE", result.nfts.single().symbol)
        assertEquals("7", result.nfts.single().tokenId)
        // getTokensAndNFTs also writes the tokens to the database: three displayed rows for chain
        // "ethereum" id 1, with the native row holding 10^19.
        val stored = DBService.tokenInfoDao.getAllDisplayed(address, "ethereum", 1)
        assertEquals(3, stored.size)
        assertEquals(BigInteger.TEN.pow(19), stored.single { it.isNative }.amount)
    }

    @Test
    fun pricesComeInTheChosenCurrency() = runBlocking {
        ParticleNetwork.setCurrency(CurrencyEnum.CNY)
        // The expected 14,400 is 2000.0 × 7.2, and the price type comes back as the lowercase
        // currency code.
        val rates = RatesLogic.getRate(listOf("native", ChainDataServer.LINK))
        assertEquals(2000.0 * 7.2, rates.single { it.address == "native" }.currencies.single().price, 1e-9)
        assertEquals("cny", rates.single { it.address == "native" }.currencies.single().type)
    }

    @Test
    fun aSentTransferMovesBalancesAndIsListed() = runBlocking {
        val evm = ParticleNetwork.evm
        val receiver = Credentials.create(Keys.createEcKeyPair()).address
        // erc20Transfer only builds call data. The transaction goes to the USDT contract with
        // value 0 and 100,000 gas.
        val data = evm.erc20Transfer(ChainDataServer.USDT, receiver, BigInteger.valueOf(50_000_000))
        val raw = signedTransfer(ChainDataServer.USDT, BigInteger.ZERO, data, 100_000)
        // The hash is taken from the result field of the JSON-RPC reply body.
        val hash = org.json.JSONObject(evm.rpc("eth_sendRawTransaction", listOf(raw)).string()).getString("result")

        // 250,000,000 − 50,000,000 leaves 200,000,000 with the sender, and the receiver holds the
        // 50,000,000 sent.
        assertEquals(BigInteger.valueOf(200_000_000), evm.getTokensAndNFTs(address).tokens
            .single { it.tokenInfo.address == ChainDataServer.USDT }.tokenInfo.amount)
        assertEquals(BigInteger.valueOf(50_000_000), evm.getTokensAndNFTs(receiver).tokens
            .single { it.tokenInfo.address == ChainDataServer.USDT }.tokenInfo.amount)
        val record = evm.getTransactionsByAddress(address).single()
        assertEquals(hash, record.hash)
        assertEquals(address, record.from)
        assertTrue(evm.checkTransactionConfirmed(hash))
        // once the last tokens are sent away the reply lists none, and the stored balances read 0
        for ((token, amount) in listOf(ChainDataServer.USDT to BigInteger.valueOf(200_000_000), ChainDataServer.LINK to BigInteger.TEN.pow(18).multiply(BigInteger.valueOf(3)))) {
            evm.rpc("eth_sendRawTransaction", listOf(signedTransfer(token, BigInteger.ZERO, evm.erc20Transfer(token, receiver, amount), 100_000)))
        }
        // Both non-native entries are still listed, each with amount zero.
        assertEquals(listOf(BigInteger.ZERO, BigInteger.ZERO), evm.getTokensAndNFTs(address).tokens.filter { !it.tokenInfo.isNative }.map { it.tokenInfo.amount })
    }

    @Test
    fun aSignedSolanaTransferMovesLamportsAndIsListed() = runBlocking {
        // Applies only to this test; tearDown puts Ethereum mainnet back.
        ParticleNetwork.setChainInfo(SolanaChain(SolanaChainId.Mainnet))
        // A random 32-byte Ed25519 secret. The sender address is the Base58 of the public key
        // derived from it.
        val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val sender = Base58.encode(ByteArray(32).also { Ed25519.generatePublicKey(secret, 0, it, 0) })
        // The receiver key comes from a fixed all-7 seed, since only its public key is needed.
        val receiver = Base58.encode(ByteArray(32).also { Ed25519.generatePublicKey(ByteArray(32) { 7 }, 0, it, 0) })
        // Chain 101 is funded directly on the server with 2,000,000,000 lamports.
        server.solana.chain(101).lamports[sender] = 2_000_000_000L
        val solana = ParticleNetwork.solana

        // The server builds the unsigned transfer, which is parsed so its message bytes can be
        // signed locally.
        val unsigned = Transaction.from(Base58.decode(solana.serializeTransaction(SerializeSOLTransReq(sender, receiver, 1_000_000))
            .result.transaction.serialized))
        // The 64-byte detached signature over the message is paired with that message in a new
        // Transaction and serialized for sending.
        val signature = ByteArray(64).also { Ed25519.sign(secret, 0, unsigned.message, 0, unsigned.message.size, it, 0) }
        val sent = solana.sendTransaction(Base58.encode(Transaction(listOf(signature), unsigned.message).serialize()))

        assertEquals(1_000_000L, solana.getBalance(receiver).value)
        // The sender loses the 1,000,000 sent plus a 5,000 fee: 2,000,000,000 − 1,005,000 =
        // 1,998,995,000.
        assertEquals(2_000_000_000L - 1_000_000 - 5000, solana.getBalance(sender).value)
        assertEquals(sent, solana.getTransactionsByAddress(sender, TransOptBody(10)).single().signature)
        // The send is also stored locally under chain "solana" id 101.
        assertEquals(sent, DBService.transDao.getAllSolTrans(sender, "solana", 101).single().signature)
        // paging back starts after this wallet's oldest transfer, not after another wallet's older one
        DBService.transDao.insertAll(listOf(TransInfo(receiver, "solana", 101, "older", "native", "transfer-sol", receiver, sender, "success", 1, 5000, null)))
        ParticleWallet.setWalletInfo(Wallet.createWallet(sender, "solana", "Mainnet", 1, "Sol", WalletType.SOL_IMPORT))
        try {
            assertTrue(TransactionRemoteMediator(TransStatus.ALL, Constants.NATIVE, LiveEvent(), LiveEvent()).checkRemoteEmpty(true))
        } finally {
            // The global wallet is cleared even on failure, so later tests in this JVM don't
            // inherit it.
            ParticleWallet.wallet = null
        }
    }

    @Test
    fun aWrittenApproveIsReadBackAsTheAllowance() = runBlocking {
        val evm = ParticleNetwork.evm
        val spender = "0x000000000000000000000000000000000000dead"
        // readContract returns a raw hex word, read here as 250,000,000, the seeded USDT balance.
        assertEquals(BigInteger.valueOf(250_000_000), Numeric.toBigInt(evm.readContract(ChainDataServer.USDT, "balanceOf", listOf(address))))
        // A one-function ABI is enough for customAbiEncodeFunctionCall to encode approve(spender,
        // 1000).
        val abi = """[{"type":"function","name":"approve","inputs":[{"name":"s","type":"address"},{"name":"a","type":"uint256"}]}]"""
        // writeContract only prepares the transaction. It is then signed with its own to, data and
        // gas limit, and the unused reply is closed.
        val tx = evm.writeContract(address, ContractParams.customAbiEncodeFunctionCall(ChainDataServer.USDT, "approve", listOf(spender, "1000"), abi))
        evm.rpc("eth_sendRawTransaction", listOf(signedTransfer(tx.to!!, BigInteger.ZERO, tx.data, Numeric.toBigInt(tx.gasLimit).toLong()))).close()

        assertEquals(BigInteger.valueOf(1000), Numeric.toBigInt(evm.readContract(ChainDataServer.USDT, "allowance", listOf(address, spender))))
        // An unknown method name ends in ServerException rather than an empty result.
        assertTrue(runCatching { evm.readContract(ChainDataServer.USDT, "noSuchMethod", emptyList()) }.exceptionOrNull() is ServerException)
    }

    @Test
    fun aNewTransactionGetsItsGasEstimateAndSuggestedFees() = runBlocking {
        val tx = ParticleNetwork.evm.createTransaction(address, "0x000000000000000000000000000000000000dEaD", "0x1")
        // 0x5208 is 21,000 gas, and 0x77359400 is 2,000,000,000 wei, the same priority fee
        // signedTransfer uses. Type 0x2 marks an EIP-1559 transaction.
        assertEquals("0x5208", tx.gasLimit)
        assertEquals("0x77359400", tx.maxPriorityFeePerGas)
        assertEquals("0x2", tx.type)
    }

    @Test
    fun rpcErrorsReachTheCallerAsServerException() = runBlocking {
        val unknown = runCatching { ParticleNetwork.evm.rpc("eth_noSuchMethod", null) }.exceptionOrNull()
        // -32601 is the JSON-RPC method-not-found code, carried in ServerException.error.
        assertEquals(-32601, (unknown as ServerException).error.code)
        // Sending 10^20 wei with 21,000 gas exceeds the seeded native 10^19, so the server refuses
        // the send.
        val raw = signedTransfer(address, BigInteger.TEN.pow(20), "0x", 21_000)
        val poor = runCatching { ParticleNetwork.evm.rpc("eth_sendRawTransaction", listOf(raw)) }.exceptionOrNull()
        assertTrue((poor as ServerException).error.message.startsWith("insufficient funds"))
    }
}
