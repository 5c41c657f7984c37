/*
 * A mutable description of a contract call: the target address, a method identifier, positional
 * arguments and optional ABI JSON. The companion factories fill it in. The standard ERC-20,
 * ERC-721 and ERC-1155 factories take the method from AbiEncodeFunction and leave abiJsonString at
 * its default "". The custom factory prefixes the method name and carries caller-supplied ABI
 * JSON.
 */
package com.zendetor.api.service.data

import com.zendetor.api.infrastructure.net.data.AbiEncodeFunction

class ContractParams {
    var contractAddress: String = ""
    var method: String = ""
    var params: List<Any> = ArrayList()
    /**
     * Nullable, because the custom factory accepts null.
     */
    var abiJsonString: String? = ""

    companion object {
        /**
         * The method name gets a "custom_" prefix, so "mint" is stored as "custom_mint". params
         * and the ABI string are stored exactly as given.
         */
        fun customAbiEncodeFunctionCall(contractAddress: String, methodName: String, params: List<Any>, abiJsonString: String? = ""): ContractParams {
            return ContractParams().apply {
                this.contractAddress = contractAddress
                this.method = "custom_$methodName"
                this.params = params
                this.abiJsonString = abiJsonString
            }
        }

        
        fun erc20Transfer(contractAddress: String, to: String, amount: String): ContractParams {
            return ContractParams().apply {
                this.contractAddress = contractAddress
                this.method = AbiEncodeFunction.erc20Transfer.value
                // The argument order is positional: recipient first, then amount. Amounts are
                // passed as strings.
                this.params = mutableListOf(to, amount)
            }
        }

        fun erc20Approve(contractAddress: String, spender: String, amount: String): ContractParams {
            return ContractParams().apply {
                this.contractAddress = contractAddress
                this.method = AbiEncodeFunction.erc20Approve.value
                this.params = mutableListOf(spender, amount)
            }
        }

        /**
         * The order is from, to, amount, three entries in all.
         */
        fun erc20TransferFrom(contractAddress: String, from: String, to: String, amount: String): ContractParams {
            return ContractParams().apply {
                this.contractAddress = contractAddress
                this.method = AbiEncodeFunction.erc20TransferFrom.value
                this.params = mutableListOf(from, to, amount)
            }
        }

        /**
         * The token id goes last, after the from and to addresses.
         */
        fun erc721SafeTransferFrom(contractAddress: String, from: String, to: String, tokenId: String): ContractParams {
            return ContractParams().apply {
                this.contractAddress = contractAddress
                this.method = AbiEncodeFunction.erc721SafeTransferFrom.value
                this.params = mutableListOf(from, to, tokenId)
            }
        }

        /**
         * Five arguments in fixed order: from, to, id, amount, data.
         */
        fun erc1155SafeTransferFrom(contractAddress: String, from: String, to: String, id: String, amount: String, data: String): ContractParams {
            return ContractParams().apply {
                this.contractAddress = contractAddress
                this.method = AbiEncodeFunction.erc1155SafeTransferFrom.value
                this.params = mutableListOf(from, to, id, amount, data)
            }
        }
    }
}
