/*
 * Gson maps GitHub release JSON onto these classes through the snake_case keys in the annotations,
 * with one nested Asset entry for each downloadable file.
 */
package com.belvetec.ang.dto

import com.google.gson.annotations.SerializedName

/**
 * GitHub Release API response
 */
data class GitHubRelease(
    @SerializedName("tag_name") val tagName: String,
    @SerializedName("body") val body: String,
    @SerializedName("assets") val assets: List<Asset>,
    @SerializedName("prerelease") val prerelease: Boolean = false,
    @SerializedName("published_at") val publishedAt: String = ""
) {
    /**
     * One attached file of a release: its name and direct download URL.
     */
    data class Asset(
        @SerializedName("name") val name: String,
        @SerializedName("browser_download_url") val browserDownloadUrl: String
    )
}
