/*
 * Room calls each pair when a field is stored and when it is read back. Each function maps null to
 * null, so nullable columns round-trip. JSON goes through one shared Gson instance.
 */
package com.zendetor.api.infrastructure.db.table

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.zendetor.api.infrastructure.net.data.resp.NFTData
import com.zendetor.api.infrastructure.net.data.resp.NftMetadata
import java.math.BigInteger

/**
 * Column forms of the non-primitive fields: BigInteger as decimal text, metadata as json.
 */
class DBConverters {
    private val gson = Gson()

    @TypeConverter
    fun fromBigInteger(value: BigInteger?): String? = value?.toString()

    /**
     * BigInteger(String) parses base-10 text and throws NumberFormatException for text that is not
     * an integer, such as "12.5".
     */
    @TypeConverter
    fun toBigInteger(value: String?): BigInteger? = value?.let { BigInteger(it) }

    @TypeConverter
    fun fromNftData(value: NFTData?): String? = value?.let { gson.toJson(it) }

    /**
     * Gson fills fields by their JSON names, so stored text must use NFTData's names, such as
     * external_url.
     */
    @TypeConverter
    fun toNftData(value: String?): NFTData? = value?.let { gson.fromJson(it, NFTData::class.java) }

    @TypeConverter
    fun fromNftMetadata(value: NftMetadata?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun toNftMetadata(value: String?): NftMetadata? = value?.let { gson.fromJson(it, NftMetadata::class.java) }

    /**
     * Covers TransInfo.data, the amounts of a Solana transfer.
     */
    @TypeConverter
    fun fromTransData(value: TransInfo.TransData?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun toTransData(value: String?): TransInfo.TransData? = value?.let { gson.fromJson(it, TransInfo.TransData::class.java) }
}
