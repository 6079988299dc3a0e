package eu.fenrifen.core.models

/** The parameters of the search a SearchCallback runs (SearchCallback.getSearchParams). */
class SearchParams
