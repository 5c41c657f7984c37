/*
 * Room converter that saves a WalletType as its toString, which is the constant name, and reads it
 * back through valueOf, which throws for any unmatched string.
 */
package com.zendetor.api.infrastructure.db.table

import androidx.room.TypeConverter

class WalletTypeConverter {
    @TypeConverter
    fun objToString(data: WalletType):String {
       return data.toString()
    }

    // "AlphaWallet" is read as the enum constant Alpha
    @TypeConverter
    fun stringToObj(string: String):WalletType {
        val value =  if (string == "AlphaWallet"){
            "Alpha"
        }else {
            string
        }
        return WalletType.valueOf(value)
    }
}
