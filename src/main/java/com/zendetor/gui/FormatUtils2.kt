/*
 * Turns raw integer token amounts and fiat rates into display strings. Each amount is divided by
 * ten to the token's decimals, may be multiplied by a rate, is cut to a scale by roundDownTrimmed,
 * and is printed with the shared formatter between a prefix and a suffix. formatTotal sums fiat
 * values and prefixes the currency symbol. FormatUtils and HexNumberUtils alias this object.
 */
package com.zendetor.gui

import com.blankj.utilcode.util.LogUtils
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.base.ParticleNetwork
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.pow

object FormatUtils2 {
    // the String helpers of FormatUtils.kt in the static form some screens call them by;
    // truncateMiddleDefault(s, 0, 1) is truncateMiddle with its default length (bit 1 of showBack)
    fun isNativeToken(s: String) = s.isNativeToken()
    fun toHexWei(s: String) = s.toHexWei()
    fun toHttpsUrl(s: String) = s.toHttpsUrl()
    fun shortenAddress(s: String) = s.shortenAddress()
    fun truncateMiddleDefault(s: String, showFront: Int, showBack: Int) =
        if (showBack and 1 != 0) s.truncateMiddle() else s.truncateMiddle(showFront)
    /**
     * Only forwards, so here too showBack is read only for bit 1.
     */
    fun truncateMiddle(s: String, showFront: Int, showBack: Int) = truncateMiddleDefault(s, showFront, showBack)

    /**
     * Groups thousands with commas and prints up to ten fraction digits, none when the value is
     * whole; every formatter here shares it.
     */
    val formatter = DecimalFormat(",###.##########")

    fun formatTotal(tokens: List<TokenInfoJoinSplTokenRates>): String {
        var total = BigDecimal(0)
        tokens.forEach { tokenJoin ->
            tokenJoin.rate.let { rate ->
                if (rate != null && rate != 0.0 && tokenJoin.tokenInfo.amount.toInt() != 0) {
                    val rateDecimal = rate.toBigDecimal()
                    val amount = BigDecimal(tokenJoin.tokenInfo.amount)
                    val decimals = tokenJoin.tokenInfo.decimals
                    // Fiat value is rate times amount over 10^decimals, e.g. rate 2.0, amount
                    // 1500000 and decimals 6 give 3.0.
                    val fullFiat = rateDecimal.multiply(amount).divide(
                        BigDecimal.valueOf(10.0.pow(decimals.toDouble()))
                    )
                    total +=fullFiat
                    LogUtils.d(
                        "FormatUtils",
                        "${tokenJoin.tokenInfo.tokenSymbol} rate:$rateDecimal,amount:$amount,decimals:$decimals",
                        total
                    )
                }
            }
        }
        val currency = ParticleNetwork.getCurrency().symbol
        val format = formatter
        // Floors the sum to cents and then drops trailing zeros, so 3.999 shows as the symbol plus
        // 3.99, and 3.00 as the symbol plus 3.
        return currency +format.format(total.setScale(2,RoundingMode.FLOOR).stripTrailingZeros())
    }
    fun formatTokenJoin(tokenJoin: TokenInfoJoinSplTokenRates,prefix:String,sufix:String,scale: Int):String {
        // Debug logging for one fixed token address only; it does not affect the result.
        if(tokenJoin.tokenInfo.address=="0xE16EFf799ddEe3FBDB7Ac375c0Dc1c45CD72AaB1"){
            LogUtils.d("FormatUtils","tokenJoin:$tokenJoin")
        }
        val amount = BigDecimal(tokenJoin.tokenInfo.amount)
        val decimals = tokenJoin.tokenInfo.decimals
        val fullAmount = amount.divide(BigDecimal.valueOf(10.0.pow(decimals.toDouble())))
        val displayAmount = fullAmount.roundDownTrimmed(scale)
        // amounts below 1e-10 are shown as zero
        val minCanShow = BigDecimal.valueOf(10.0.pow(-10.0))
        // A negative displayAmount also makes this positive, so it prints as 0.
        val minDisplayBigDecimal = minCanShow.subtract(displayAmount)
        if(minDisplayBigDecimal.compareTo(BigDecimal.valueOf(0))>0){
            return prefix+"0"+sufix
        }
        return prefix+formatter.format(displayAmount)+sufix
    }

    /**
     * By default it prints two decimals with no prefix or suffix; e.g. amount 1234567 with
     * decimals 6 is 1.234567 before roundDownTrimmed(2).
     */
    fun formatAmount(amount:BigInteger,decimals:Int,prefix:String = "",sufix:String = "",scale: Int = 2):String {
        val fullAmount = BigDecimal(amount).divide(BigDecimal(10.0.pow(decimals.toDouble())))
        val displayAmount = fullAmount.roundDownTrimmed(scale)
        return prefix+formatter.format(displayAmount)+sufix
    }
    /**
     * Same as formatAmount, but first multiplies by the rate d, giving the fiat value of the
     * amount.
     */
    fun formatRateAmount(d:Double,amount: BigInteger, decimals: Int, prefix: String = "", sufix: String = "", scale: Int = 2):String {
        val fullFiat = BigDecimal.valueOf(d)
            .multiply(BigDecimal(amount))
            .divide(
                BigDecimal.valueOf(10.0.pow(decimals.toDouble()))
            )
        val displayAmount = fullFiat.roundDownTrimmed(scale)
        return prefix+formatter.format(displayAmount)+sufix
    }
    fun formatRate(d:Double,prefix:String,sufix:String,scale: Int):String {
        val fullFiat = BigDecimal.valueOf(d)
        val displayAmount = fullFiat.roundDownTrimmed(scale)
        return prefix+formatter.format(displayAmount)+sufix
    }
}

typealias FormatUtils = FormatUtils2
typealias HexNumberUtils = FormatUtils2
