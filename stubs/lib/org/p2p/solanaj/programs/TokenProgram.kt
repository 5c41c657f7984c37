// Stand-in for solanaj's TokenProgram: the SPL token program's id.
package org.p2p.solanaj.programs

import org.p2p.solanaj.core.PublicKey

object TokenProgram {
    @JvmField
    val PROGRAM_ID = PublicKey("TokenkegQfeZyiNwAJbNbGKPFXCWuBvf9Ss623VQ5DA")

    @JvmField
    val ASSOCIATED_TOKEN_PROGRAM_ID = PublicKey("ATokenGPvbdGVxr1b2hvZbsiqW5xWH25efTNsLJA8knL")
}
