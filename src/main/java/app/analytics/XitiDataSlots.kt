/*
 * Each read-only extension reads its slot on every access, with no conversion or caching. A null
 * slot reads as null, and every value, price included, stays a String. Pointing a name at another
 * slot changes what XitiTracker sends under that name, since it reads only these names.
 */
package app.analytics

import eu.fenrifen.core.models.xiti.ModelXitiData

// The tracking data's custom-variable slots (x3 to x20) under the names XitiTracker reads them by,
// one name a VarIndex slot.
val ModelXitiData.extension: String? get() = x3
val ModelXitiData.siteId: String? get() = x4
val ModelXitiData.advertiserId: String? get() = x5
val ModelXitiData.classifiedId: String? get() = x6
val ModelXitiData.rubricFamily: String? get() = x7
val ModelXitiData.rubricMother: String? get() = x8
val ModelXitiData.rubric: String? get() = x9
val ModelXitiData.brand: String? get() = x10
val ModelXitiData.currency: String? get() = x11
val ModelXitiData.rubricId: String? get() = x12
val ModelXitiData.price: String? get() = x13
val ModelXitiData.country: String? get() = x14
val ModelXitiData.region: String? get() = x15
val ModelXitiData.city: String? get() = x16
val ModelXitiData.url: String? get() = x17
val ModelXitiData.model: String? get() = x18
val ModelXitiData.accountType: String? get() = x19
val ModelXitiData.classifiedType: String? get() = x20
