/*
 * Describes one stored wallet both as a Room row and as a Parcelable that can be passed between
 * Android components. The companion factories stamp updateTime with the current time and copy the
 * type's num into sortKey. writeToParcel and Creator.createFromParcel must handle the same eight
 * fields in the same order. activeLoginType turns the type into an analytics category. The
 * hand-written equals and hashCode compare the same seven fields, so the two stay consistent.
 */
package com.zendetor.api.infrastructure.db.table

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.zendetor.base.analytics.AnalyticsLoginType

/**
 * One row per address and type, the primary key; the type column is stored through
 * WalletTypeConverter as the constant's name.
 */
@Entity(primaryKeys = ["address", "type"])
data class Wallet(
    val address: String,
    val type: WalletType,
    var chainName: String,
    var chainIdName: String,

    var name: String?,

    @ColumnInfo(name = "selected")
    var isSelected: Int,

    @ColumnInfo(name = "update_time")
    var updateTime: Long,

    @ColumnInfo(name = "sortKey")
    var sortKey: Int
) : Parcelable {

    /**
     * Several types map to one category: ETH_IMPORT and SOL_IMPORT both give PRIVATE_KEY. Any type
     * not listed, such as CONNET_COINBASE, TITLE, PN_LOGIN or Zerion, falls through to OTHER.
     */
    fun activeLoginType(): AnalyticsLoginType {
        return when (type) {
            WalletType.PN_WALLET -> {
                AnalyticsLoginType.PARTICLE
            }
            WalletType.CONNET_METAMASK -> {
                AnalyticsLoginType.METAMASK
            }
            WalletType.CONNET_WALLET -> {
                AnalyticsLoginType.WALLETCONNECT
            }
            WalletType.CONNET_PHANTOM -> {
                AnalyticsLoginType.PHANTOM
            }
            WalletType.ETH_IMPORT, WalletType.SOL_IMPORT -> {
                AnalyticsLoginType.PRIVATE_KEY
            }
            WalletType.CONNET_RAINBOW -> {
                AnalyticsLoginType.RAINBOW
            }
            WalletType.CONNET_TRUST -> {
                AnalyticsLoginType.TRUST
            }
            WalletType.CONNET_IMTOKEN -> {
                AnalyticsLoginType.IM_TOKEN
            }
            WalletType.CONNET_BITKEEP -> {
                AnalyticsLoginType.BIT_KEEP
            }
            else -> {
                AnalyticsLoginType.OTHER
            }
        }
    }

    /**
     * Takes no arguments, so it builds a new instance from the current values of all eight fields,
     * updateTime included. The result is therefore equal to this instance under equals below.
     */
    fun copy(): Wallet {
        return Wallet(address, type, chainName, chainIdName, name, isSelected, updateTime, sortKey)
    }

    // Solana-based wallet types are not EVM
    @Ignore
    fun isEvm() = this.type != WalletType.SOL_IMPORT && this.type != WalletType.CONNET_PHANTOM

    /**
     * Returns zero because only strings and primitives are written, with no file descriptors.
     */
    override fun describeContents(): Int = 0
    /**
     * The type is written by name so that Creator can restore it with valueOf. The name field may
     * be null, which writeString accepts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(type.name)
        parcel.writeString(chainName)
        parcel.writeString(chainIdName)
        parcel.writeString(name)
        parcel.writeInt(isSelected)
        parcel.writeLong(updateTime)
        parcel.writeInt(sortKey)
    }

    class Creator : Parcelable.Creator<Wallet> {
        /**
         * Reads back in exactly the write order. The non-null assertions throw if a null arrives
         * for address, type, chainName or chainIdName. valueOf throws IllegalArgumentException on
         * an unknown name, and it has no AlphaWallet mapping like the one in WalletTypeConverter.
         */
        override fun createFromParcel(parcel: Parcel): Wallet {
            return Wallet(
                parcel.readString()!!,
                WalletType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Wallet?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up a static field named CREATOR when unparcelling. JvmField exposes it as
         * that field rather than as a getter on the companion.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Wallet> = Creator()

        /**
         * The address is the current millis as text, so two calls in the same millisecond yield
         * the same address and type, which is the same primary key. Chain fields and name are
         * empty, and sortKey becomes 13.
         */
        fun createPNLogin(): Wallet {
            return Wallet(
                System.currentTimeMillis().toString(),
                WalletType.PN_LOGIN,
                "",
                "",
                "",
                0,
                System.currentTimeMillis(),
                WalletType.PN_LOGIN.num
            )
        }

        /**
         * Built like createPNLogin, but the name carries the given text, and sortKey becomes 11
         * from TITLE.num.
         */
        fun createTitle(name: String): Wallet {
            return Wallet(
                System.currentTimeMillis().toString(),
                WalletType.TITLE,
                "",
                "",
                name,
                0,
                System.currentTimeMillis(),
                WalletType.TITLE.num
            )
        }

        fun createPnWallet(address: String, chainName: String, chainIdName: String, isSelected: Int, name: String = "Particle Wallet"): Wallet {
            return createWallet(address, chainName, chainIdName, isSelected, name, WalletType.PN_WALLET)
        }

        /**
         * The caller picks the type here. The default name is applied whatever walletType is
         * passed, for example CONNET_TRUST.
         */
        fun createEVMWallet(address: String, chainName: String, chainIdName: String, isSelected: Int, name: String = "Metamask", walletType: WalletType): Wallet {
            return createWallet(address, chainName, chainIdName, isSelected, name, walletType)
        }

        fun createETHImportWallet(address: String, chainName: String, chainIdName: String, isSelected: Int, name: String = "ETHImport", privateKey: String = ""): Wallet {
            return createWallet(address, chainName, chainIdName, isSelected, name, WalletType.ETH_IMPORT)
        }

        fun createSOLImportWallet(address: String, chainName: String, chainIdName: String, isSelected: Int, name: String = "SOLImport"): Wallet {
            return createWallet(address, chainName, chainIdName, isSelected, name, WalletType.SOL_IMPORT)
        }

        fun createMetamaskWallet(address: String, chainName: String, chainIdName: String, isSelected: Int, name: String = "Metamask"): Wallet {
            return createWallet(address, chainName, chainIdName, isSelected, name, WalletType.CONNET_METAMASK)
        }


        fun createWalletConnectWallet(address: String, chainName: String, chainIdName: String, isSelected: Int, name: String = "WalletConnect"): Wallet {
            return createWallet(address, chainName, chainIdName, isSelected, name, WalletType.CONNET_WALLET)
        }

        fun createPhantomWallet(address: String, chainName: String, chainIdName: String, isSelected: Int, name: String = "Phantom"): Wallet {
            return createWallet(address, chainName, chainIdName, isSelected, name, WalletType.CONNET_PHANTOM)
        }

        /**
         * All the named factories above end here. sortKey is taken from walletType.num, for
         * example 2 for SOL_IMPORT and 10 for CONNET_PHANTOM, so ordering by sortKey groups rows
         * by type.
         */
        fun createWallet(address: String, chainName: String, chainIdName: String, isSelected: Int, name: String, walletType: WalletType): Wallet {
            val curTime = System.currentTimeMillis()
            return Wallet(address, walletType, chainName, chainIdName, name, isSelected, curTime, walletType.num)
        }
    }

    // updateTime is not part of equality or of the hash
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact-class check rejects null and any other type before the cast below.
        if (javaClass != other?.javaClass) return false

        other as Wallet

        if (address != other.address) return false
        if (type != other.type) return false
        if (chainName != other.chainName) return false
        if (chainIdName != other.chainIdName) return false
        if (name != other.name) return false
        if (isSelected != other.isSelected) return false
        if (sortKey != other.sortKey) return false
        return true
    }

    /**
     * Uses the usual multiply-by-31 fold over the fields equals compares, with a null name
     * contributing 0. type.hashCode is the enum's identity hash, so the result can differ between
     * process runs and should not be stored.
     */
    override fun hashCode(): Int {
        var result = address.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + chainName.hashCode()
        result = 31 * result + chainIdName.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + isSelected
        result = 31 * result + sortKey
        return result
    }

}
