/*
 * Typed-data signing versions that AuthProvider maps request methods onto.
 */
package com.zendetor.network

enum class SignTypedDataVersion {
    V1,
    V3,
    V4
}
