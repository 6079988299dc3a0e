/*
 * Decodes normalized brands from a stream during construction and builds two indexes. The first
 * groups brand ids by rubric id, then by catalog type. The second maps each brand id to a
 * ModelBrand holding the id and title. Each rubric's integer type codes are turned into catalog
 * types through the classified type repository.
 */
package app.repository

import app.serialization.SerializerRegistry
import app.support2.DescriptiveError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelBrand
import eu.fenrifen.core.models.sync.ModelNormalizedBrand
import okio.buffer
import okio.source
import java.io.InputStream

class BrandIndexLoader(private val input: InputStream, private val classifiedTypeRepo: ClassifiedTypeRepository): BrandIndexSource {
    val idBrandsByTypeAndRubric: HashMap<Int, HashMap<CatalogType, ArrayList<Int>>> = HashMap()
    val brandsById: MutableMap<Int, ModelBrand> = HashMap()

    init {
        val list = run {
            val adapter: JsonAdapter<List<ModelNormalizedBrand>> = SerializerRegistry.instance.registry()
                .adapter(Types.newParameterizedType(List::class.java, ModelNormalizedBrand::class.java))
            input.use { inputStream ->
                inputStream.source().use { source ->
                    source.buffer().use { bufferedSource ->
                        adapter.fromJson(bufferedSource)
                    }
                }
            }
        }

        // A null decode result leaves both maps empty.
        list?.forEach { brand ->
            brand.rubrics.forEach { rubric ->
                val catalogTypes = rubric.types.mapNotNull {
                    // Type codes the repository cannot map are dropped, so that rubric only
                    // indexes the mapped types.
                    classifiedTypeRepo.findCatalogType(it)
                }
                if (rubric.types.count() != catalogTypes.count()) {
                    DescriptiveError("Failed to map catalog types from ints ${rubric.types}")
                }
                catalogTypes.forEach { type ->
                    val catalogTypesAndBrands = idBrandsByTypeAndRubric[rubric.id] ?: HashMap()
                    val brands = catalogTypesAndBrands[type] ?: ArrayList()
                    brands.add(brand.id)
                    catalogTypesAndBrands[type] = brands
                    idBrandsByTypeAndRubric[rubric.id] = catalogTypesAndBrands
                    // Only brands with at least one mapped type get an entry. The entry is
                    // rewritten with the same id and title for each mapped type.
                    brandsById[brand.id] = ModelBrand(
                        id = brand.id,
                        title = brand.title
                    )
                }
            }
        }
    }
}
