/*
 * Tests SolanaConnectAdapter with the RFC 8032 key pair: a secret key's round trip, a signature of
 * the empty message equal to that vector's, refusal of a secret key whose public half is wrong,
 * and signing and sending a hand-built transaction. The sent transaction is checked byte by byte
 * and its signature verified with BouncyCastle's Ed25519Signer.
 */
package com.solana.adapter

import com.alvalix.common.RpcRecorder
import com.alvalix.common.initConnect
import com.alvalix.common.model.Chain
import com.alvalix.common.model.ChainType
import com.alvalix.common.model.ConnectError
import com.alvalix.common.sent
import com.alvalix.common.signed
import com.alvalix.common.utils.Base58Utils
import com.alvalix.common.utils.Base64Utils
import com.alvalix.common.utils.HexUtils
import com.zendetor.base.SolanaChain
import com.zendetor.base.SolanaChainId
import kotlinx.coroutines.runBlocking
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SolanaConnectAdapterTest {
    // RFC 8032 test 1: its key pair and its signature of the empty message.
    private val seed = HexUtils.decode("9d61b19deffd5a60ba844af492ec2cc44449c5697b326919703bac031cae7f60")
    private val publicKey = HexUtils.decode("d75a980182b10ab7d54bfed3c964073a0ee172f3daa62325af021a68f707511a")
    private val emptySignature = "e5564300c360ac729086e2cc806e828a84877f1eb8e5d974d873e065224901555fb8821590a33bacc61e39701cf9b46bd25bf5f0595bbe24655141438e7a100b"
    /**
     * A Solana address is the Base58 form of the 32-byte public key.
     */
    private val address = Base58Utils.encode(publicKey)
    private val adapter = SolanaConnectAdapter()

    @Before
    fun init() {
        initConnect(SolanaChain(SolanaChainId.Mainnet), Chain(101, ChainType.Solana))
    }

    @Test
    fun importedSecretKeyGivesItsAccountAndSignsAsEd25519() = runBlocking {
        // A 64-byte secret key: the 32-byte seed followed by the 32-byte public key.
        val secret = Base58Utils.encode(seed + publicKey)
        assertEquals(address, adapter.importWalletFromPrivateKey(secret)!!.publicAddress)
        // The export returns the same 64-byte Base58 form.
        assertEquals(secret, adapter.exportWalletPrivateKey(address))
        // The message is passed as Base58 (here of zero bytes); the signature comes back as
        // Base64.
        val signature = signed { adapter.signMessage(address, Base58Utils.encode(ByteArray(0)), it) } as String
        // The Base64 signature is turned into plain hex to compare it with the vector.
        assertEquals(emptySignature, HexUtils.encodeWithPrefix(Base64Utils.decode(signature)).removePrefix("0x"))
        // verify takes the message as text, so "" matches the empty message and "x" does not.
        assertTrue(adapter.verify(address, signature, ""))
        assertFalse(adapter.verify(address, signature, "x"))
    }

    @Test
    fun aSecretKeyWhosePublicHalfDoesNotMatchIsRefused() = runBlocking {
        // The public half is 32 zero bytes instead of the seed's key, so the import throws
        // ConnectError.Params.
        val wrong = runCatching { adapter.importWalletFromPrivateKey(Base58Utils.encode(seed + ByteArray(32))) }
        assertTrue(wrong.exceptionOrNull() is ConnectError.Params)
    }

    @Test
    fun unsignedTransferIsSignedInItsSignerSlotAndSent() = runBlocking {
        // The 32-byte seed alone is accepted; the public key comes from it.
        adapter.importWalletFromPrivateKey(Base58Utils.encode(seed))
        // A legacy message: 1 signer of 2 keys, a blockhash, one instruction of program 1 on account 0.
        val message = byteArrayOf(1, 0, 1, 2) + publicKey + ByteArray(32) + ByteArray(32) { 7 } +
            byteArrayOf(1, 1, 1, 0, 4, 2, 0, 0, 0)
        RpcRecorder().use { rpc ->
            rpc.answers["sendTransaction"] = Base58Utils.encode(ByteArray(64) { 9 })
            // The 0 byte in front gives a transaction with a signature count of 0, so the adapter
            // must supply the signer's slot.
            val result = sent { adapter.signAndSendTransaction(address, Base58Utils.encode(byteArrayOf(0) + message), it) }
            // The server answered with Base58; the adapter returns the same 64 bytes as Base64.
            assertEquals(Base64Utils.encode(ByteArray(64) { 9 }), result)

            val params = rpc.call("sendTransaction").getAsJsonArray("params")
            assertEquals("base64", params[1].asJsonObject.get("encoding").asString)
            // Sent wire form: a count byte of 1, 64 signature bytes (1..64), then the message from
            // byte 65.
            val wire = Base64Utils.decode(params[0].asString)
            assertEquals(1, wire[0].toInt())
            assertTrue(wire.copyOfRange(65, wire.size).contentEquals(message))
            val verifier = Ed25519Signer().apply { init(false, Ed25519PublicKeyParameters(publicKey, 0)) }
            verifier.update(message, 0, message.size)
            // The signature verifies against the message bytes and the test public key.
            assertTrue(verifier.verifySignature(wire.copyOfRange(1, 65)))
            // Every call went to the /solana/ path.
            assertEquals(listOf("/solana/"), rpc.paths.distinct())
        }
    }
}
