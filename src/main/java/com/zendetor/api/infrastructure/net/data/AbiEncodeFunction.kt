package com.zendetor.api.infrastructure.net.data

/**
 * Function names the server's abi encoder knows without an abi json.
 */
enum class AbiEncodeFunction(val value: String) {
    erc20Transfer("erc20_transfer"),
    erc20Approve("erc20_approve"),
    erc20TransferFrom("erc20_transferFrom"),
    erc721SafeTransferFrom("erc721_safeTransferFrom"),
    erc1155SafeTransferFrom("erc1155_safeTransferFrom")
}
