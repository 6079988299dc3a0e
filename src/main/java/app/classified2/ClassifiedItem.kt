/*
 * Holds one classified entry's display data: title, subtitle, description, code, option list and
 * image, each nullable and exposed only through getters.
 */
package app.classified2

import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions

class ClassifiedItem(
    private val title: String?,
    ratio: Float?,
    private val description: String?,
    private val subtitle: String?,
    private val code:String?,
    private val options: List<ModelClassifiedOptions>?,
    private val image: ImageDescriptor?,
) {

    fun getOptions():List<ModelClassifiedOptions>?{
        return options
    }

    fun getSubtitle():String?{
        return subtitle
    }

    fun getTitle():String?{
        return title
    }

    fun getDescription():String?{
        return description
    }
    fun getCode():String?{
        return code
    }

    fun getImage():ImageDescriptor?{
        return image
    }

    companion object {

        /**
         * Gives a placeholder whose text fields are empty strings and whose options and image are
         * null.
         */
        fun empty(): ClassifiedItem {

            return ClassifiedItem("", null, "", "", "", null, null)

        }
    }


}
