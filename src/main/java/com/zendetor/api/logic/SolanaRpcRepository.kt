/*
 * Resolves which Solana account should receive an SPL token and fetches data from the Solana
 * client. findSplTokenAddress reads the destination account to decide whether to use it directly
 * or derive its associated token address. findSplTokenAddressData then looks up the resolved
 * account to flag whether it is absent or not owned by the token program. The other methods
 * delegate directly to the client.
 */
package com.zendetor.api.logic

import com.zendetor.api.getSolana
import com.zendetor.base.ParticleNetwork
import org.p2p.solanaj.core.PublicKey
import org.p2p.solanaj.kits.TokenTransaction
import org.p2p.solanaj.model.types.AccountInfo
import org.p2p.solanaj.model.types.TokenAccounts
import org.p2p.solanaj.programs.TokenProgram

object SolanaRpcRepository {
    suspend fun findSplTokenAddress(destinationAddress: PublicKey, mintAddress: String): PublicKey {
        // The destination's account data is parsed as a token account so that its mint and owner
        // can be compared.
        val toTokenAccountInfo = getAccountInfo(destinationAddress.toBase58())
        val toTokenAccountBody = TokenTransaction.parseAccountInfoData(toTokenAccountInfo, TokenProgram.PROGRAM_ID)
        // Runs only when the first data element is non-empty; otherwise control falls through to
        // the derived address.
        toTokenAccountInfo?.value?.data?.get(0)?.takeIf { it.isNotEmpty() }?.let {
            // A matching mint means the destination already is a token account for this mint.
            if (toTokenAccountBody?.mint?.toBase58() == mintAddress) {
                return destinationAddress
            } else if (toTokenAccountBody?.owner?.toBase58() != TokenProgram.PROGRAM_ID.toBase58()) {
                throw IllegalStateException("Wallet address is not valid")
            } else {
                return TokenTransaction.getAssociatedTokenAddress(PublicKey(mintAddress), destinationAddress)
            }
        }
        return TokenTransaction.getAssociatedTokenAddress(PublicKey(mintAddress), destinationAddress)
    }

    suspend fun findSplTokenAddressData(destinationAddress: PublicKey, mintAddress: String): TransactionAddressData {
        val toTokenAssociatedAddressString = try {
            findSplTokenAddress(destinationAddress, mintAddress)
        } catch (e: IllegalStateException) {
            // Any rejection from the lookup reaches callers as "Invalid owner address".
            throw IllegalStateException("Invalid owner address")
        }

        val toTokenAssociatedAddressAccountInfo = getAccountInfo(toTokenAssociatedAddressString.toBase58())
        // An uncreated associated account has a null value, so its owner is null and the flag
        // becomes true.
        val isUnsafeFeeAddress = toTokenAssociatedAddressAccountInfo?.value?.owner != TokenProgram.PROGRAM_ID.toString() ||
                toTokenAssociatedAddressAccountInfo?.value?.data == null

        return TransactionAddressData(toTokenAssociatedAddressString, isUnsafeFeeAddress)
    }

    suspend fun getAccountInfo(account: String): AccountInfo? =
        ParticleNetwork.getSolana().getAccountInfo(account)

    suspend fun getRecentBlockhash(commitment: String? = "finalized"): String? =
        ParticleNetwork.getSolana().getRecentBlockHash()

    /**
     * Unwraps the RPC response, returning only its result field.
     */
    suspend fun getTokenAccountsByOwner(owner: String): TokenAccounts? =
        ParticleNetwork.getSolana().getTokenAccountsByOwner(owner).result
}
