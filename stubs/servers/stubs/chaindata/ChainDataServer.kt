// Stand-in for the chain-data server (rpc.chain-sdk.example, api.chain-sdk.example and the
// token-list host): a JDK HTTP server on 127.0.0.1 that keeps chains in memory (accounts with
// native and token balances, NFTs, transactions, prices) and computes every answer from that
// state. POST /evm-chain and /solana take JSON-RPC; GET /token-list/<chain>.json and /dapps are
// REST. A signed transaction sent to it (eth_sendRawTransaction, Solana sendTransaction) is
// decoded and checked for real and moves the balances.
package stubs.chaindata

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL

class ChainDataServer {
    val evm = EvmChainData()
    val solana = SolanaChainData()

    /** USD prices by "chainId:address" (EVM contract, Solana mint or "native"), lower-cased; see setPrice. */
    val usdPrices = mutableMapOf<String, Double>()

    fun setPrice(chainId: Long, address: String, usd: Double) {
        usdPrices["$chainId:${address.lowercase()}"] = usd
    }

    /** Units of each currency one USD buys. */
    val currencyRates = mutableMapOf("usd" to 1.0)

    /** The DApp list /dapps serves. */
    val dapps = mutableListOf<Map<String, Any>>()

    /** A DApp in the list, with its page at /dapp/<name>; chains: "EVM" and/or "Solana". */
    fun addDApp(name: String, title: String, vararg chains: String) {
        dapps += mapOf("logo" to "$url/dapp/$name.png", "link" to "$url/dapp/$name", "title" to title, "supported_chains" to chains.toList())
    }

    private val gson = GsonBuilder().create()
    private var server: HttpServer? = null

    val url: String get() = "http://127.0.0.1:${server!!.address.port}"

    fun start(port: Int = 0): ChainDataServer {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    /** Points the SDK's chain-data hosts at this server (read when the SDK's NetService starts). */
    fun useForSdk(): ChainDataServer {
        listOf("chain.rpc.url", "chain.api.url", "chain.tokenlist.url").forEach { System.setProperty(it, url) }
        return this
    }

    /**
     * An EVM wallet with 10 of the native coin, two tokens (USDT, 6 decimals; LINK, 18) and one
     * NFT, with USD prices for all three and a rate for CNY.
     */
    fun seedEvmExample(chainId: Long, address: String): EvmChainData.Account {
        evm.addToken(USDT, "USDT", "Tether USD", 6, chainId = chainId)
        evm.addToken(LINK, "LINK", "ChainLink Token", 18, chainId = chainId)
        val account = evm.account(chainId, address)
        account.balance = BigInteger.TEN.pow(19)
        account.tokens[USDT] = BigInteger.valueOf(250_000_000)
        account.tokens[LINK] = BigInteger.TEN.pow(18).multiply(BigInteger.valueOf(3))
        account.nfts.add(EvmChainData.Nft(NFT, "7", "Stand-in Ape #7", "SAPE", "https://img.example/7.png",
            attributes = mapOf("Fur" to "Golden", "Eyes" to "Bored")))
        setPrice(chainId, "native", 2000.0)
        setPrice(chainId, USDT, 1.0)
        setPrice(chainId, LINK, 15.0)
        currencyRates["cny"] = 7.2
        return account
    }

    /** A Solana wallet with 5 SOL, 120 USDC (6 decimals) and one NFT, with USD prices. */
    fun seedSolanaExample(chainId: Long, address: String) {
        solana.addToken(USDC_MINT, "USDC", "USD Coin", 6, chainId = chainId)
        solana.chain(chainId).lamports[address] = 5_000_000_000L
        solana.setTokenBalance(chainId, address, USDC_MINT, 120_000_000L)
        solana.addNft(chainId, address, SolanaChainData.Nft(SOL_NFT_MINT, "Stand-in Monke #3", "SMB", "https://img.example/3.png",
            mapOf("Hat" to "Crown")))
        setPrice(chainId, "native", 150.0)
        setPrice(chainId, USDC_MINT, 1.0)
    }

    /** Price of a token in a currency, from its USD price and the currency's rate. */
    fun price(chainId: Long, address: String, currency: String): Double? {
        val usd = usdPrices["$chainId:${address.lowercase()}"] ?: return null
        val rate = currencyRates[currency.lowercase()] ?: return null
        return usd * rate
    }

    fun priceResults(chainId: Long, addresses: List<String>, currencies: List<String>): List<Map<String, Any>> =
        addresses.mapNotNull { address ->
            val prices = currencies.mapNotNull { c ->
                price(chainId, address, c)?.let {
                    mapOf("type" to c, "price" to it, "marketCap" to 0.0, "24hChange" to 0.0, "24hVol" to 0.0,
                        "lastUpdatedAt" to System.currentTimeMillis() / 1000)
                }
            }
            if (prices.isEmpty()) null else mapOf("address" to address, "currencies" to prices)
        }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val answer: Any? = try {
            when {
                exchange.requestMethod == "GET" && path.startsWith("/token-list/") ->
                    tokenList(path.removePrefix("/token-list/").removeSuffix(".json"))
                exchange.requestMethod == "GET" && path == "/dapps" -> dapps
                exchange.requestMethod == "GET" && path.startsWith("/dapp/") -> dapps.firstOrNull { it["link"] == url + path }
                    ?.let { "<html><head><title>${it["title"]}</title></head><body><h1>${it["title"]}</h1></body></html>" }
                exchange.requestMethod == "POST" && (path == "/evm-chain" || path == "/solana") -> {
                    val req = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
                    rpcAnswer(req, path == "/solana")
                }
                else -> null
            }
        } catch (e: Exception) {
            mapOf("error" to mapOf("code" to -32000, "message" to (e.message ?: e.toString())))
        }
        val status = if (answer == null) 404 else 200
        val bytes = (answer as? String ?: if (answer == null) "not found" else gson.toJson(answer)).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (answer is String) "text/html" else "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun rpcAnswer(req: JsonObject, isSolana: Boolean): Map<String, Any?> {
        val id = req.get("id")?.takeIf { !it.isJsonNull }?.asString
        val chainId = req.get("chainId")?.asLong ?: 0L
        val method = req.get("method").asString
        val params = req.get("params")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        val head = mapOf("jsonrpc" to "2.0", "id" to id, "chainId" to chainId)
        return try {
            val result = if (isSolana) solana.call(this, chainId, method, params) else evm.call(this, chainId, method, params)
            head + ("result" to result)
        } catch (e: RpcError) {
            head + ("error" to mapOf("code" to e.code, "message" to e.message))
        }
    }

    private fun tokenList(chainName: String): Map<String, Any> {
        val tokens = if (chainName.startsWith("solana")) solana.tokenListItems() else evm.tokenListItems()
        return mapOf("tokens" to tokens)
    }

    class RpcError(val code: Int, override val message: String) : Exception(message)

    companion object {
        const val USDT = "0xdac17f958d2ee523a2206206994597c13d831ec7"
        const val LINK = "0x514910771af9ca656af840dff83e8264ecf986ca"
        const val NFT = "0xbc4ca0eda7647a8ab7c2061c2e118a18a936f13d"
        const val USDC_MINT = "EPjFWdd5AufqSSqeM2qN1xzybapC8G4wEGGkZwyTDt1v"
        const val SOL_NFT_MINT = "9ARngHhVaCtH5JFieRdSS5Y8cdZk2TMF4tfGSWFB9iSK"

        /** One server for the whole test JVM: the SDK reads its host settings once. */
        val shared: ChainDataServer by lazy { ChainDataServer().start().useForSdk() }

        fun JsonElement.str(): String = asString
        fun JsonArray.strings(): List<String> = map { it.asString }
        fun hex(v: BigInteger): String = "0x" + v.toString(16)
        /** A JSON-RPC call to the chain data at [url], as the outside apps' stand-ins make it; an error answer throws [RpcError]. */
        fun rpc(url: String, chainId: Long, method: String, vararg params: Any): JsonElement {
            val c = URL(url).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(Gson().toJson(mapOf("chainId" to chainId, "id" to 1, "jsonrpc" to "2.0", "method" to method, "params" to params)).toByteArray()) }
            val answer = JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
            answer["error"]?.takeIf { it.isJsonObject }?.asJsonObject?.let { throw RpcError(it["code"].asInt, it["message"].asString) }
            return answer["result"]
        }

        fun hexToBig(s: String): BigInteger {
            val d = s.removePrefix("0x")
            return if (d.isEmpty()) BigInteger.ZERO else BigInteger(d, 16)
        }
    }
}
