/*
 * Provides an EVM chain client. Most methods build a JSON-RPC ReqBody with version 2.0, the chain
 * id read from ParticleNetwork at call time and a fresh request id, send it through EvmRpcApi, and
 * unwrap the result field. Contract helpers first ask the server to ABI-encode a call. They then
 * either run it read-only through ethCall or hand the encoded data to TransactionCreator to build
 * a transaction. The token list, token/NFT and transaction-history refresh methods update Room
 * tables through DBService and then return what those tables hold. No chain state is kept in
 * fields, so a chain change in ParticleNetwork affects the next request without rebuilding the
 * service.
 */
package com.zendetor.api.service

import android.text.TextUtils
import androidx.room.withTransaction
import com.zendetor.api.RequestIdGenerator
import com.zendetor.api.infrastructure.db.DBMananger
import com.zendetor.api.infrastructure.db.table.SplToken
import com.zendetor.api.infrastructure.db.table.TransInfoEvm
import com.zendetor.api.infrastructure.net.CommonApi
import com.zendetor.api.infrastructure.net.EvmRpcApi
import com.zendetor.api.infrastructure.net.data.AbiEncodeFunction
import com.zendetor.api.infrastructure.net.data.EvmReqBodyMethod
import com.zendetor.api.infrastructure.net.data.ReqBody
import com.zendetor.api.infrastructure.net.data.RpcOutput
import com.zendetor.api.infrastructure.net.data.resp.ApprovedInfo
import com.zendetor.api.infrastructure.net.data.resp.BlockByHashInfo
import com.zendetor.api.infrastructure.net.data.resp.CustomTokenResult
import com.zendetor.api.infrastructure.net.data.resp.EvmGasResult
import com.zendetor.api.infrastructure.net.data.resp.EvmTransResult
import com.zendetor.api.infrastructure.net.data.resp.ParticleGetSwapResp
import com.zendetor.api.infrastructure.net.data.resp.QuoteInfoEVM
import com.zendetor.api.infrastructure.net.data.resp.RateResult
import com.zendetor.api.infrastructure.net.data.resp.TokenResult
import com.zendetor.api.infrastructure.net.data.resp.TransactionByHashInfo
import com.zendetor.api.logic.TokenNFTListLogic
import com.zendetor.api.logic.TransactionCreator
import com.zendetor.api.service.data.ContractParams
import com.zendetor.api.service.data.TokenNFTResult
import com.zendetor.api.service.data.TransGasFeeMode
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.model.ITxData
import com.zendetor.base.model.TxAction
import com.zendetor.base.utils.prefixedHexToBigInteger
import java.io.IOException
import java.math.BigInteger
import java.util.LinkedHashMap
import kotlin.Deprecated
import okhttp3.ResponseBody
import org.json.JSONException

/**
 * Holds no state beyond the two API clients. The internal constructor limits creation to this
 * module, while outside code reaches it through ChainService or its public EVM-only methods.
 */
class EvmService internal constructor(
    private val evmApi: EvmRpcApi,
    private val commonApi: CommonApi
): ChainService {

    /**
     * Copies each server entry field by field into a TransInfoEvm row tagged with the current
     * chain name and id. If the server returns no entries, the method returns before touching the
     * database, so an empty reply keeps earlier rows.
     */
    private suspend fun fetchTransData2Db(address: String) {
        val transInfoEVMList = mutableListOf<TransInfoEvm>()
        getTransactionsByAddressFromServer(address).result.forEach {
            transInfoEVMList.add(
                TransInfoEvm(
                    address,
                    chainName = ParticleNetwork.getChainName(),
                    chainId = ParticleNetwork.getChainId(),
                    from = it.from,
                    to = it.to,
                    hash = it.hash,
                    value = it.value,
                    data = it.data,
                    gasLimit = it.gasLimit,
                    gasSpent = it.gasSpent,
                    gasPrice = it.gasPrice,
                    fees = it.fees,
                    type = it.type,
                    nonce = it.nonce,
                    maxPriorityFeePerGas = it.maxPriorityFeePerGas,
                    maxFeePerGas = it.maxFeePerGas,
                    timestamp = it.timestamp,
                    status = it.status
                )
            )
        }
        if (transInfoEVMList.isEmpty()) return
        val evmTransDao = DBService.evmTransDao
        // Runs before insertAll. Swapping the two calls would let the clear remove rows this call
        // just wrote, if they match what deleteAllTempTrans deletes.
        evmTransDao.deleteAllTempTrans()
        evmTransDao.insertAll(transInfoEVMList)
    }

    /**
     * The only positional param is the address, sent inside a one-element list.
     */
    private suspend fun getTransactionsByAddressFromServer(
        address: String
    ): RpcOutput<List<EvmTransResult>> {
        // Each request in this class asks RequestIdGenerator for its own id rather than sharing
        // one across calls.
        val requestId = RequestIdGenerator.generate("randomUUID().toString()")
        return evmApi.particleGetTransactionsByAddress(
            ReqBody(
                ParticleNetwork.getChainId(),
                requestId,
                "2.0",
                method = EvmReqBodyMethod.particleGetTransactionsByAddress.value,
                params = arrayListOf(address)
            )
        )
    }

    /**
     * @param contractAddress the address of contract
     * @param method calling method
     * @param params param list, e.g. to address
     * @param json the content from abi json
     */
    suspend fun abiEncodeFunctionCall(
        contractAddress: String,
        method: String,
        params: List<Any?>,
        json: String? = ""
    ): String {
        // Builds positional params in the order the server reads them: contract address, method
        // name, the argument list as one nested element, then optionally the ABI JSON. For
        // example, contract 0xA, method transfer and args [to, 100] become [0xA, transfer, [to,
        // 100]].
        val paramList: MutableList<Any> = arrayListOf(
            contractAddress,
            method,
            params
        )
        // TextUtils.isEmpty is true for both null and an empty string. So the default empty json
        // adds no fourth element, and the !! below is only reached with a non-null value.
        if (!TextUtils.isEmpty(json)) {
            paramList.add(json!!)
        }
        val requestId = RequestIdGenerator.generate("randomUUID().toString()")
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            requestId,
            "2.0",
            method = EvmReqBodyMethod.particleAbiEncodeFunctionCall.value,
            params = paramList
        )

        // Returns only the result string, which readContract and writeContract pass on as call
        // data.
        return evmApi.particleAbiEncodeFunctionCall(reqBody).result
    }

    /**
     * add the custom tokens.
     * @param address the public address of EVM-like chain
     */
    suspend fun addCustomTokens(
        address: String,
        tokenAddresses: List<String>
    ): List<String> {
        // Delegates entirely to TokenNFTListLogic. The returned strings are whatever that logic
        // reports for the given token addresses.
        return TokenNFTListLogic.addCustomToken(address, tokenAddresses)
    }

    suspend fun checkTransactionConfirmed(
        transaction: String
    ): Boolean {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetTransactionReceipt.value,
            params = listOf(transaction)
        )
        val res = evmApi.getTransactionReceipt(reqBody)
        // A null result means the node returned no receipt, so the answer is false. Any non-null
        // receipt counts as true, including one whose status shows a reverted transaction.
        return res.result != null
    }

    /**
     * Passes every argument straight to TransactionCreator.createTrans in the same order. The
     * defaults select type 0x2, nonce 0x0, medium gas level and the normal action; writeContract
     * overrides type and gas level.
     */
    @Throws(IOException::class, JSONException::class)
    suspend fun createTransaction(
        from: String,
        to: String? = null,
        value: String? = null,
        contractParams: ContractParams? = null,
        type: String = "0x2",
        nonce: String = "0x0",
        gasFeeLevel: TransGasFeeMode = TransGasFeeMode.medium,
        action: String = TxAction.normal.toString(),
        abiEncodeData: String? = null

    ): ITxData {
        return TransactionCreator.createTrans(
            from,
            to,
            value,
            contractParams,
            type,
            nonce,
            gasFeeLevel,
            action,
            abiEncodeData
        )
    }

    /**
     * create data for erc1155SafeTransferFrom
     * @param from - transfer address
     * @param to - receive address
     * @param id - nft id
     * @param amount - nft amount
     * @param data - additional data
     */
    suspend fun erc1155SafeTransferFrom(
        contractAddress: String,
        from: String,
        to: String,
        id: String,
        amount: BigInteger,
        data: String
    ): String {
        // amount is sent as a decimal string, e.g. BigInteger.valueOf(5) becomes "5", while id and
        // data go through unchanged.
        val params = arrayListOf(
            from,
            to,
            id,
            amount.toString(),
            data
        )

        // Uses the list overload, which sends these three elements with no ABI JSON entry.
        // Encoding therefore relies on the AbiEncodeFunction name alone.
        return abiEncodeFunctionCall(arrayListOf(
            contractAddress,
            AbiEncodeFunction.erc1155SafeTransferFrom.value,
            params
        ))
    }

    /**
     * create data for erc20 approve
     * @param sender - approved address
     * @param amount - approved amount
     */
    suspend fun erc20Approve(
        contractAddress: String,
        sender: String,
        amount: BigInteger
    ): String {
        // amount is sent in decimal form, so a BigInteger of 10^18 becomes 1000000000000000000,
        // not a hex string.
        val params = arrayListOf(sender, amount.toString())
        return abiEncodeFunctionCall(arrayListOf(
            contractAddress,
            AbiEncodeFunction.erc20Approve.value,
            params
        ))
    }

    /**
     * create data for erc20 transfer
     * @param to - receive address
     * @param amount - amount
     */
    suspend fun erc20Transfer(
        contractAddress: String,
        to: String,
        amount: BigInteger
    ): String {
        val params = arrayListOf(to, amount.toString())

        // Same three-element layout as the other token helpers: contract address, function name,
        // then the nested argument list.
        return abiEncodeFunctionCall(arrayListOf(
            contractAddress,
            AbiEncodeFunction.erc20Transfer.value,
            params
        ))
    }

    /**
     * create data for erc20 transferFrom
     * @param from - transfer address
     * @param to - receive address
     * @param amount - amount
     */
    suspend fun erc20TransferFrom(
        contractAddress: String,
        from: String,
        to: String,
        amount: BigInteger
    ): String {
        // Argument order is kept as from, to, amount; reordering these entries would encode a
        // different call.
        val params = arrayListOf(
            from,
            to,
            amount.toString()
        )

        return abiEncodeFunctionCall(arrayListOf(
            contractAddress,
            AbiEncodeFunction.erc20TransferFrom.value,
            params
        ))
    }

    /**
     * create data for erc721 safeTransferFrom
     * @param from - transfer address
     * @param to - receive address
     * @param tokenId - token id
     */
    suspend fun erc721SafeTransferFrom(
        contractAddress: String,
        from: String,
        to: String,
        tokenId: String
    ): String {
        // tokenId is already a string, unlike the BigInteger amounts of the other helpers, so no
        // conversion happens here.
        val params = arrayListOf(
            from,
            to,
            tokenId
        )

        return abiEncodeFunctionCall(
            arrayListOf(
                contractAddress,
                AbiEncodeFunction.erc721SafeTransferFrom.value,
                params
            )
        )
    }

    suspend fun ethBlockNumber(): String {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethBlockNumber.value,
            params = emptyList()
        )
        // Returns the node's hex string unconverted; callers parse the number themselves.
        return evmApi.particleRespHexStringFunctionCall(reqBody).result
    }

    suspend fun ethCall(
        contractAddress: String,
        data: String
    ): String {
        // The call object carries only to and data, so no sender, gas or value is set for this
        // read.
        val params = mapOf(
            "to" to contractAddress,
            "data" to data
        )

        // The second param pins the call to the latest block tag.
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethCall.value,
            params = listOf(params, "latest")
        )

        return evmApi.ethCall(reqBody).result
    }

    suspend fun ethGasPrice(): String {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGasPrice.value,
            params = emptyList()
        )

        return evmApi.particleRespHexStringFunctionCall(reqBody).result
    }

    /**
     * blockParams defaults to latest; any other block tag or number is forwarded untouched.
     */
    suspend fun ethGetBalance(
        address: String,
        blockParams: String = "latest"
    ): String {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetBalance.value,
            params = listOf(address, blockParams)
        )
        return evmApi.particleGetBalance(reqBody).result
    }

    suspend fun ethGetBlockByHash(
        blockhash: String,
        fullTransactionObjects: Boolean
    ): BlockByHashInfo {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetBlockByHash.value,
            params = listOf(blockhash, fullTransactionObjects)
        )
        // The result is decoded into BlockByHashInfo; fullTransactionObjects is sent as the second
        // param without change.
        return evmApi.ethGetBlockByHash(reqBody).result
    }

    suspend fun ethGetBlockByNumber(
        block: String,
        fullTransactionObjects: Boolean
    ): BlockByHashInfo {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetBlockByNumber.value,
            params = listOf(block, fullTransactionObjects)
        )
        // Goes through the same ethGetBlockByHash endpoint as the hash lookup because both decode
        // into BlockByHashInfo; only the method name in the body differs.
        return evmApi.ethGetBlockByHash(reqBody).result
    }

    suspend fun ethGetBlockTransactionCountByHash(
        hashBlock: String
    ): String {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetBlockTransactionCountByHash.value,
            params = listOf(hashBlock)
        )
        // The count comes back as a hex string, e.g. 0xa for ten transactions, left unparsed.
        return evmApi.particleRespHexStringFunctionCall(reqBody).result
    }

    suspend fun ethGetBlockTransactionCountByNumber(
        block: String
    ): String {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetBlockTransactionCountByNumber.value,
            params = listOf(block)
        )
        return evmApi.particleRespHexStringFunctionCall(reqBody).result
    }

    suspend fun ethGetCode(
        address: String,
        block: String
    ): String {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetCode.value,
            params = listOf(address, block)
        )
        return evmApi.particleRespHexStringFunctionCall(reqBody).result
    }

    suspend fun ethGetStorageAt(
        address: String,
        position: String,
        block: String = "latest"
    ): String {
        // position and block are sent as given; block defaults to latest.
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetStorageAt.value,
            params = listOf(address, position, block)
        )
        return evmApi.particleRespHexStringFunctionCall(reqBody).result
    }

    suspend fun ethGetTransactionByBlockHashAndIndex(
        blockHash: String,
        transactionIndex: String
    ): TransactionByHashInfo {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetTransactionByBlockHashAndIndex.value,
            params = listOf(blockHash, transactionIndex)
        )
        // Shares the ethGetTransaction endpoint with the other two transaction lookups, so all
        // three decode into TransactionByHashInfo.
        return evmApi.ethGetTransaction(reqBody).result
    }

    suspend fun ethGetTransactionByBlockNumberAndIndex(
        blockHash: String,
        transactionIndex: String
    ): TransactionByHashInfo {
        // Both arguments are forwarded unchanged as the first and second positional params.
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetTransactionByBlockNumberAndIndex.value,
            params = listOf(blockHash, transactionIndex)
        )
        return evmApi.ethGetTransaction(reqBody).result
    }

    suspend fun ethGetTransactionByHash(
        transactionHash: String
    ): TransactionByHashInfo {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetTransactionByHash.value,
            params = listOf(transactionHash)
        )
        return evmApi.ethGetTransaction(reqBody).result
    }

    suspend fun ethGetTransactionCount(
        address: String,
        block: String = "latest"
    ): String {
        // Returns the hex transaction count for the address at the given block, latest by default.
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetTransactionCount.value,
            params = listOf(address, block)
        )
        return evmApi.particleRespHexStringFunctionCall(reqBody).result
    }

    suspend fun ethGetTransactionReceipt(
        transactionHash: String
    ): Any? {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetTransactionReceipt.value,
            params = listOf(transactionHash)
        )
        // Unlike checkTransactionConfirmed, this hands back the raw result, which is null while
        // the node has no receipt.
        return evmApi.getTransactionReceipt(reqBody).result
    }

    suspend fun ethGetUncleByBlockHashAndIndex(
        blockHash: String,
        uncleIndex: String
    ): BlockByHashInfo {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetUncleByBlockHashAndIndex.value,
            params = listOf(blockHash, uncleIndex)
        )
        // Uncle lookups reuse the block endpoint, since an uncle decodes into the same
        // BlockByHashInfo shape.
        return evmApi.ethGetBlockByHash(reqBody).result
    }

    suspend fun ethGetUncleByBlockNumberAndIndex(
        block: String,
        uncleIndex: String
    ): BlockByHashInfo {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetUncleByBlockNumberAndIndex.value,
            params = listOf(block, uncleIndex)
        )
        // Same endpoint reuse as the hash-and-index variant; block and uncleIndex are sent as
        // given.
        return evmApi.ethGetBlockByHash(reqBody).result
    }

    suspend fun ethGetUncleCountByBlockHash(
        hashBlock: String
    ): String {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetUncleCountByBlockHash.value,
            params = listOf(hashBlock)
        )
        // Hex count string returned unparsed, as with the block transaction counts.
        return evmApi.particleRespHexStringFunctionCall(reqBody).result
    }

    suspend fun ethGetUncleCountByBlockNumber(
        block: String
    ): String {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetUncleCountByBlockNumber.value,
            params = listOf(block)
        )
        return evmApi.particleRespHexStringFunctionCall(reqBody).result
    }

    suspend fun ethGetWork(): List<String> {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethGetWork.value,
            params = emptyList()
        )
        // Decoded through the list-of-strings endpoint; the strings are returned as the node sent
        // them.
        return evmApi.particleRespListStringFunctionCall(reqBody).result
    }

    suspend fun ethMining(): Boolean {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethMining.value,
            params = emptyList()
        )
        // Decoded through the boolean endpoint and returned directly.
        return evmApi.particleRespBoolFunctionCall(reqBody).result
    }

    suspend fun ethProtocolVersion(): String {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethProtocolVersion.value,
            params = emptyList()
        )
        // Plain string result, not hex-parsed.
        return evmApi.particleRespStringFunctionCall(reqBody).result
    }

    suspend fun ethSubmitHashrate(
        hashrate: String,
        randomId: String
    ): Boolean {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethSubmitHashrate.value,
            params = listOf(hashrate, randomId)
        )
        // hashrate and randomId are forwarded as the two positional params in that order.
        return evmApi.particleRespBoolFunctionCall(reqBody).result
    }

    suspend fun ethSubmitWork(
        nonce: String,
        powHash: String,
        mixDigest: String
    ): Boolean {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethSubmitWork.value,
            params = listOf(nonce, powHash, mixDigest)
        )
        // nonce, powHash and mixDigest are forwarded in that order; the node's boolean answer is
        // returned.
        return evmApi.particleRespBoolFunctionCall(reqBody).result
    }

    suspend fun ethSyncing(): Any? {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.ethSyncing.value,
            params = emptyList()
        )
        // Typed Any? because the node may answer false or a progress object.
        return evmApi.particleRespAnyFunctionCall(reqBody).result
    }

    @Deprecated(message = "use ethGetBalance", replaceWith = ReplaceWith(expression = "ethGetBalance(pubKey)"))
    suspend fun getBalance(address: String): BigInteger {
        // Converts the string from ethGetBalance with prefixedHexToBigInteger, always at the
        // latest block since blockParams keeps its default.
        return ethGetBalance(address).prefixedHexToBigInteger()
    }

    override suspend fun getPrice(addresses: List<String>, currencies: List<String>): RpcOutput<List<RateResult>> {
        val reqId = RequestIdGenerator.generate("randomUUID().toString()")
        // Sends addresses and currencies as two nested lists and returns the whole RpcOutput
        // instead of unwrapping result.
        return evmApi.enhancedGetPrice(
            ReqBody(
                ParticleNetwork.getChainId(),
                reqId,
                "2.0",
                method = EvmReqBodyMethod.particleGetPrice.value,
                params = arrayListOf(addresses, currencies))
        )
    }

    suspend fun getQuote(
        address: String,
        fromTokenAddress: String,
        toTokenAddress: String,
        amount: BigInteger,
        provider: String = "1inch"
    ): RpcOutput<QuoteInfoEVM> {

        // LinkedHashMap keeps keys in insertion order for whatever serialises it, so the request
        // object lists them in the order set below.
        val params = LinkedHashMap<String, Any>()
        params["fromTokenAddress"] = fromTokenAddress
        params["toTokenAddress"] = toTokenAddress
        // Amount goes out as a decimal string, e.g. 2500 becomes "2500".
        params["amount"] = amount.toString()
        params["provider"] = provider

        val reqId = RequestIdGenerator.generate("randomUUID().toString()")
        // The method name is passed positionally as the fourth ReqBody argument; params pairs the
        // address with the options map.
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            reqId,
            "2.0",
            EvmReqBodyMethod.particleSwapGetQuote.value,
            params = arrayListOf(address, params)
        )

        // Returns the full RpcOutput, unlike particleSwapGetSwap, which unwraps result.
        return evmApi.particleGetQuote(reqBody)
    }

    override suspend fun getTokenList(): List<SplToken> {
        try {
            // The URL joins NetService.tokenListUrl, the fixed token-list path and the chain name,
            // e.g. chain X gives base/token-list/X.json.
            val requestUrl = "${NetService.tokenListUrl}/token-list/${ParticleNetwork.getChainName()}.json"
            val response = commonApi.getTokenList(requestUrl)
            // Rows for this chain are replaced in one transaction: if the insert throws, the
            // delete is rolled back and the stored tokens stay.
            DBMananger.database.withTransaction {
                // The delete and the reads below lowercase the chain name the same way, so they
                // address the same rows.
                DBService.splTokenDao.deleteByChainName(ParticleNetwork.getChainInfo().chainName.toString().lowercase())
                SplTokenService.insertSplToken(response)
            }
            return DBService.splTokenDao.getTokenList(ParticleNetwork.getChainInfo().chainName.toString().lowercase(), ParticleNetwork.getChainId())
        }catch (e: Exception){
            // Any exception, whether from the download, parsing or the database, is printed and
            // not rethrown.
            e.printStackTrace()
        }
        // on failure, fall back to the tokens already stored locally
        return DBService.splTokenDao.getTokenList(ParticleNetwork.getChainInfo().chainName.toString().lowercase(), ParticleNetwork.getChainId())
    }

    override suspend fun getTokensAndNFTs(address: String): TokenNFTResult {
        // Same refresh as getTokensAndNFTsWithTokenAddress with no extra token addresses.
        return getTokensAndNFTsWithTokenAddress(address, emptyList())
    }

    override suspend fun getTokensAndNFTsFromDB(address: String): TokenNFTResult {
        // Reads cached tokens for this address and chain without contacting the server.
        val list = DBService.tokenInfoDao.getAllTokenInfo(address, ParticleNetwork.getChainName(), ParticleNetwork.getChainId())
        // The NFT query is keyed only by chain name and id, not by the address passed in.
        val nftLists = DBService.nftInfoDao.getAll(ParticleNetwork.getChainName(), ParticleNetwork.getChainId())
        return TokenNFTResult(list, nftLists);
    }

    /**
     * get from server
     */
    internal suspend fun getTokensAndNFTsFromServer(
        address: String,
        tokenAddresses: List<String> = emptyList()
    ): RpcOutput<TokenResult> {
        val reqId = RequestIdGenerator.generate("randomUUID().toString()")
        // The address and the token address list are sent as two positional params, the list
        // nested as one element; the full RpcOutput is returned.
        return evmApi.particleGetTokensAndNFTs(
            ReqBody(
                ParticleNetwork.getChainId(),
                reqId,
                "2.0",
                EvmReqBodyMethod.particleGetTokensAndNFTs.value,
                arrayListOf(
                    address,
                    tokenAddresses
                )
            )
        )
    }

    suspend fun getTokensAndNFTsWithTokenAddress(
        address: String,
        tokenAddresses: List<String> = emptyList()
    ): TokenNFTResult {
        // Refresh first, then read. The database queries run only after updateTokenNFTInfo
        // returns, so they see what it stored; if it throws, nothing is read.
        TokenNFTListLogic.updateTokenNFTInfo(address, true, tokenAddresses = tokenAddresses)
        val list = DBService.tokenInfoDao.getAllTokenInfo(address, ParticleNetwork.getChainName(), ParticleNetwork.getChainId())
        // As in the DB-only variant, NFTs are read by chain name and id alone.
        val nftList = DBService.nftInfoDao.getAll(ParticleNetwork.getChainName(), ParticleNetwork.getChainId())
        return TokenNFTResult(list, nftList)
    }

    suspend fun getTokensByTokenAddresses(
        address: String,
        tokenAddresses: List<String>
    ): RpcOutput<List<CustomTokenResult>> {
        val reqId = RequestIdGenerator.generate("randomUUID().toString()")
        // Returns the whole RpcOutput, leaving the caller to unwrap the list of CustomTokenResult.
        return evmApi.particleGetTokensByTokenAddresses(
            ReqBody(
                ParticleNetwork.getChainId(),
                reqId,
                "2.0",
                method =  EvmReqBodyMethod.particleGetTokensByTokenAddresses.value,
                params = arrayListOf(
                    address,
                    tokenAddresses
                )
            )
        )
    }

    /**
     * fetch the latest [TransInfoEvm] from server and insert them into local db.
     * @return all transaction information
     */
    suspend fun getTransactionsByAddress(address: String): List<TransInfoEvm> {
        // If the fetch throws, the exception propagates and no read happens. An empty server reply
        // still falls through to returning the stored rows.
        fetchTransData2Db(address)
        return DBService.evmTransDao.getAllEvmTrans(address, ParticleNetwork.getChainName(), ParticleNetwork.getChainId())
    }

    /**
     * get from local db.
     */
    suspend fun getTransactionsByAddressFromDB(address: String): List<TransInfoEvm> {
        // Same query as the refresh path, without the server fetch beforehand.
        return DBService.evmTransDao.getAllEvmTrans(
            address,
            ParticleNetwork.getChainName(),
            ParticleNetwork.getChainId()
        )
    }

    suspend fun netVersion(): String {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.netVersion.value,
            params = emptyList()
        )
        // Returns the node's string answer unparsed.
        return evmApi.particleRespStringFunctionCall(reqBody).result
    }

    suspend fun particleSwapGetSwap(
        address: String,
        inputMint: String,
        outMint: String,
        amount: BigInteger,
        slippage: Float,
        provider: String = "1inch"
    ): ParticleGetSwapResp {
        // Same key layout as getQuote plus slippage.
        val params = LinkedHashMap<String, Any>()
        params["fromTokenAddress"] = inputMint
        params["toTokenAddress"] = outMint
        params["amount"] = amount.toString()
        // slippage is stored as a Float, not converted to a string like amount.
        params["slippage"] = slippage
        params["provider"] = provider

        val reqId = RequestIdGenerator.generate("randomUUID().toString()")

        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            reqId,
            "2.0",
            method = EvmReqBodyMethod.particleSwapGetSwap.value,
            params = arrayListOf(
                address,
                params
            )
        )

        // Unwraps result, so callers get ParticleGetSwapResp directly.
        return evmApi.particleSwapGetSwap(reqBody).result
    }

    /**
     * @param contractAddress the address of contract
     * @param method the contract method to call
     * @param params param list, e.g. to address
     * @param json the content from abi json
     */
    suspend fun readContract(
        contractAddress: String,
        method: String,
        params: List<Any?>,
        json: String? = ""
    ): String {

        // Prefixes the method name before encoding, e.g. balanceOf becomes custom_balanceOf.
        val callMethod = "custom_$method"
        val abiEncodeFunctionCall = abiEncodeFunctionCall(contractAddress, callMethod, params, json)
        // The encoded data is run read-only through ethCall against the same contract, and the hex
        // result is returned undecoded.
        return ethCall(contractAddress, abiEncodeFunctionCall)

    }

    override suspend fun rpc(method: String, params: List<Any>?): ResponseBody {
        // Forwards any method name and params untouched and returns the undecoded OkHttp
        // ResponseBody, which the caller must read and close.
        return evmApi.rpc(ReqBody(ParticleNetwork.getChainId(), RequestIdGenerator.generate("randomUUID().toString()"), "2.0", method, params))
    }

    suspend fun suggestedGasFees(): RpcOutput<EvmGasResult> {
        val requestId = RequestIdGenerator.generate("randomUUID().toString()")
        // No params argument is passed, so ReqBody's own default for params applies.
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            requestId,
            "2.0",
            method = EvmReqBodyMethod.particleSuggestedGasFees.value)
        return evmApi.particleSuggestedGasFees(reqBody)
    }

    suspend fun swapCheckApprove(
        address: String,
        tokenAddress: String,
        amount: BigInteger,
        provider: String
    ): ApprovedInfo {
        // Unlike the quote and swap maps, there is no destination token; only the token being
        // checked, the amount as a decimal string, and the provider.
        val params = LinkedHashMap<String, Any>()
        params["tokenAddress"] = tokenAddress
        params["amount"] = amount.toString()
        params["provider"] = provider

        val reqId = RequestIdGenerator.generate("randomUUID().toString()")
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            reqId,
            "2.0",
            EvmReqBodyMethod.particleSwapCheckApprove.value,
            params = listOf(address, params)
        )
        // Unwraps result into ApprovedInfo.
        return evmApi.swapCheckApprove(reqBody).result
    }

    suspend fun web3ClientVersion(): String {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.web3ClientVersion.value,
            params = emptyList()
        )
        return evmApi.particleRespStringFunctionCall(reqBody).result
    }

    suspend fun web3Sha3(data: String): String {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.web3Sha3.value,
            params = listOf(data)
        )
        // data is sent as given; the node's string answer is returned unparsed.
        return evmApi.particleRespStringFunctionCall(reqBody).result
    }

    /**
     * Encodes the contract call and builds a transaction with a high gas fee level.
     * @param from the sender address
     * @param contractParams contract address, method, params and optional abi json
     */
    @Throws(IOException::class, JSONException::class)
    suspend fun writeContract(
        from: String,
        contractParams: ContractParams
    ): ITxData {

        // A null abiJsonString becomes an empty string, which abiEncodeFunctionCall treats as no
        // JSON.
        val data = abiEncodeFunctionCall(
            contractParams.contractAddress,
            contractParams.method,
            contractParams.params,
            contractParams.abiJsonString ?: ""
        )


        // Value is 0x0, so no native coin is sent. Type is 0x2 when the chain info reports
        // evm1559support and 0x0 otherwise; for example, a chain without that flag gets a 0x0
        // transaction. The encoded data travels alongside contractParams.
        return createTransaction(
            from,
            contractParams.contractAddress,
            "0x0",
            contractParams = contractParams,
            type = if (ParticleNetwork.getChainInfo().chainName.evm1559support) {
                "0x2"
            } else {
                "0x0"
            },
            gasFeeLevel = TransGasFeeMode.high,
            abiEncodeData = data
        )
    }

    /**
     * Sends the caller's list verbatim as params, so callers supply contract address, function
     * name and nested arguments themselves; the token helpers above use this form.
     */
    suspend fun abiEncodeFunctionCall(params: List<Any>): String {
        val reqBody = ReqBody(
            ParticleNetwork.getChainId(),
            RequestIdGenerator.generate("randomUUID().toString()"),
            "2.0",
            method = EvmReqBodyMethod.particleAbiEncodeFunctionCall.value,
            params = params
        )
        return evmApi.particleAbiEncodeFunctionCall(reqBody).result
    }
}
