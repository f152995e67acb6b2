// Stand-in for the v2ray module's Utils (com.belvetec.ang, a renamed copy of the v2rayNG app):
// base64 decoding of share links and subscription text.
package com.belvetec.ang.util

import java.util.Base64

object Utils {
    /**
     * Standard, then URL-safe base64 (padding optional, white space ignored); null when the text
     * is neither.
     */
    fun decode(text: String?): String? {
        if (text == null) return null
        val compact = text.replace(Regex("\\s"), "")
        return try {
            String(Base64.getDecoder().decode(compact), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            try {
                String(Base64.getUrlDecoder().decode(compact), Charsets.UTF_8)
            } catch (e2: IllegalArgumentException) {
                null
            }
        }
    }
}
