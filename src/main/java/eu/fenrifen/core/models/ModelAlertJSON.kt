/*
 * Output shape of an alert, where id may be null and pushAlert keeps its property name as key.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelAlertJSON(
  val id: Int?,
  val filters: List<ModelFilter>?,
  val title: String?,
  val description: String?,
  val frequency: AlertFrequency?,
  val pushAlert: Boolean?
)
