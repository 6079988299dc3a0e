/*
 * Holds a labelled count for one classified category with a mutable typeCode, plus four shared
 * fallback instances whose labels come from the translation repository. Each getter returns one
 * cached instance, so a typeCode change made through it is seen by every caller.
 */
package eu.fenrifen.mbd.backend.models.account

import app.root.AppContainer
import app.codes.FieldCode
import eu.fenrifen.mbd.backend.models.MyAdType
import com.squareup.moshi.JsonClass
import app.repository.TranslationRepository

@JsonClass(generateAdapter = true)
class ModelClassifiedTypeDetail(
        val label: String,
        val count: Int,
        var typeCode: MyAdType?
)  {

    companion object{
        fun getResearchDetail() : ModelClassifiedTypeDetail = researchLazy.value
        /**
         * Built on first access, so AppContainer's translation service must be ready then;
         * Kotlin's lazy synchronizes this, giving one instance. All four fallbacks use count 0 and
         * MyAdType.Direct.
         */
        private val researchLazy = lazy {
            ModelClassifiedTypeDetail(TranslationRepository.translate(AppContainer.services().translations(), FieldCode.Code4589.code), 0, MyAdType.Direct)
        }
        fun getLocationDetail() : ModelClassifiedTypeDetail = locationLazy.value
        private val locationLazy = lazy {
            ModelClassifiedTypeDetail(TranslationRepository.translate(AppContainer.services().translations(), FieldCode.Code1439B.code), 0, MyAdType.Direct)
        }
        fun getDirectDetail() : ModelClassifiedTypeDetail {
            return directLazy.value
        }
        private val directLazy = lazy {
            ModelClassifiedTypeDetail(TranslationRepository.translate(AppContainer.services().translations(), FieldCode.Code2488.code), 0, MyAdType.Direct)
        }

        fun getAuctionDetail() : ModelClassifiedTypeDetail {
            return auctionLazy.value
        }
        private val auctionLazy = lazy {
            ModelClassifiedTypeDetail(TranslationRepository.translate(AppContainer.services().translations(), FieldCode.Code4077.code), 0, MyAdType.Direct)
        }

    }
}
