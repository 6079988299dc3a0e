package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

/**
 * A file attached to a message: its title and the link it is downloaded from, both required.
 */
@JsonClass(generateAdapter = true)
class ModelFile(
    val title: String,
    val link: String
)
