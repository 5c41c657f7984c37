package com.zendetor.example

import android.content.Intent
import com.zendetor.base.EthereumChainId
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.auth.AuthPage
import stubs.chaindata.ChainDataServer
import stubs.wcbridge.WCBridge
import kotlin.system.exitProcess

/**
 * The start command (README): runs [StartSession] under Robolectric in this JVM, so the phone
 * commands can be read from standard input.
 */
fun main() {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    val result = JUnitCore.runClasses(StartSession::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/**
 * Starts the stand-ins on 127.0.0.1 and points the host settings at them, launches the example host
 * app, prints the first screen, then carries out one phone command per input line (`help` lists
 * them) until `quit` or the end of input. A sign-in on the auth page stand-in gets the example EVM
 * wallet's balances (10 ETH, USDT, LINK and one NFT) on the chain-data stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StartSession {
    @Test
    fun run() {
        val chainData = ChainDataServer().start().useForSdk()
        val page = AuthPage(chainData.url + "/evm-chain")
        val bridge = WCBridge().start()
        System.setProperty("network.auth.url", page.url)
        System.setProperty("network.api.url", page.url)
        System.setProperty("connect.rpc.url", chainData.url + "/")
        System.setProperty("wc.bridge.url", bridge.url)
        ExampleHostActivity.onLogin = { chainData.seedEvmExample(EthereumChainId.Mainnet.value(), it) }

        val phone = Phone(System.out)
        phone.routes += { intent ->
            val url = intent.dataString
            (url != null && url.startsWith(page.url)).also { if (it) phone.run("open " + page.open(url!!)) }
        }
        phone.start(Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity::class.java))
        phone.settle(2000)
        print(phone.screen())
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val line = input.readLine() ?: break
            if (!phone.run(line)) break
        }
        page.close()
        bridge.close()
        chainData.stop()
    }
}
