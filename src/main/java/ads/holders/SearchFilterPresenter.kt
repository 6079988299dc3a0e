/*
 * Runs a search filter screen. It loads filters into the view model with title rows inserted,
 * derives the selection map from them, counts active filters and turns the chosen values into a
 * ModelSearchQuery. When the geolocation filter is on, it removes the geolocation and distance
 * entries, gets the device location through the permission controller, and builds a query bound to
 * that location. If no location comes back, it runs a plain search whose result goes to
 * permissionView and shows an alert. selectedFilters and filterValues hold the shared state,
 * written by onFiltersLoaded and restoreFilters and pushed to searchView.
 */
package ads.holders

import android.content.Context
import app.codes.FieldCode
import app.dealer.details.FiltersViewModel
import app.filter.findFirstByIdType
import app.filter.removeByIdType
import app.forms.IndexedLocation
import app.forms.Location2
import app.parameter.FieldValue
import app.parameter.Parameter
import app.parameter.ParameterFilterMapper
import app.search2.SuggestionListener
import app.support2.Defaults
import app.root.AppContainer
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.parameters.PropertyType
import app.location.LocationService
import app.location.LocationServiceListener
import permissions.PermissionController
import permissions.PermissionListener

/**
 * The injected location service answers permission and enablement checks; requestLocation instead
 * fetches through the service from AppContainer.
 */
open class SearchFilterPresenter(
	open val searchView: FiltersViewModel? = null,
	open val permissionView: SuggestionListener? = null,
	private val locationService: LocationService = AppContainer.services().locationService()
) : FilterNavigator, LocationServiceListener {

	open var selectedFilters :List<ModelFilter>? = null
	open var filterValues :LinkedHashMap<Parameter, FieldValue>? = null

	open val requiredPermissions :Array<String>
		get() {
			// Read from the service on every access, not cached.
			return locationService.requiredPermissions()
		}

	/* Public Methods */
	override fun openSearchResults(
		activity: Context,
		permissionController: PermissionController,
		searchFilterValue :LinkedHashMap<ModelFilter, FieldValue>,
		fullTextSearch :String?,
		completion: (ModelSearchQuery)->Unit,
	) {
		// A geolocated search needs the device location before the query can be built
		if (searchFilterValue.findFirstByIdType(ModelFilter.IdType.GEOLOC)?.let{ (it as? FieldValue.BooleanValue)?.value == true } == true) {
			// Defaults to a radius of 40 when there is no distance entry or its value is not a
			// LongValue; the Long is narrowed to Int.
			val searchRadius = searchFilterValue.findFirstByIdType(ModelFilter.IdType.DISTANCE)
				?.let{ (it as? FieldValue.LongValue)?.longValue?.toInt() } ?: 40

			// Both entries are removed before the location request, so the located query and the
			// fallback search both get the map without them. This also sends the fallback's own
			// call to openSearchResults into the non-geolocated branch, so it does not ask for the
			// location again.
			searchFilterValue.removeByIdType(ModelFilter.IdType.DISTANCE)
			searchFilterValue.removeByIdType(ModelFilter.IdType.GEOLOC)

			// completion runs later, inside the location callback, and never runs on the path that
			// has no location.
			requestLocation(activity, permissionController) { location ->
				val indexedLocation = location?.let { IndexedLocation(location, searchRadius) }
				if (indexedLocation != null) {
					val searchQuery = ModelSearchQuery(indexedLocation, null, searchFilterValue)
					if (fullTextSearch != null) { searchQuery.withFullText(fullTextSearch) }
					completion(searchQuery)
				} else {
					// No location available: search without it and tell the user
					searchAndNotify(activity, permissionController, searchFilterValue)
					val builder = android.app.AlertDialog.Builder(activity)
					builder.setTitle(
						AppContainer.repositories().translationRepository().translate(FieldCode.Code408.code)
					).setMessage(
						AppContainer.repositories().translationRepository().translate(FieldCode.Code87499.code))
					builder.setPositiveButton(
						AppContainer.repositories().translationRepository().translate(FieldCode.Code1600.code), null
					)
					builder.show()
				}
			}
		} else {
			// A search without geolocation builds its query at once with no location.
			val searchQuery = ModelSearchQuery(null, null, searchFilterValue)
			if (fullTextSearch != null) { searchQuery.withFullText(fullTextSearch) }
			completion(searchQuery)
		}
	}
	/**
	 * Counts only the entries toParameterMap keeps, leaving out the rubric; for example, a rubric,
	 * a distance and a required brand filter, all with values, give 2.
	 */
	override fun countActiveFilters(f :List<ModelFilter>?) :Int {
		var count = 0
		f?.toParameterMap()?.forEach { entry ->
			(entry.key as? ModelFilter)?.let { modelF ->
				if (modelF.id != ModelFilter.IdType.RUBRIC.code) {
					count++ } } }
		return count
	}
	/**
	 * Builds a title row from a filter's description
	 */
	private fun buildFilter(f :ModelFilter) :ModelFilter {
		return ModelFilter(
			"", PropertyType.TITLE, null, null, null, null, null,
			f.description ?: "", null, null, null,null, null, null,null, f.description
		)
	}
	/**
	 * Every element must be a ModelFilter, or the casts throw. Index 0 and every index from 2 on
	 * get a title row when they have a description and no parameter's title equals it yet; index 1
	 * never does. addedCount shifts each insertion past the rows already added: [A("Loc"), B,
	 * C("Price")] becomes [T, A, B, T, C].
	 */
	open fun addLocationFilters(initialParameters: List<Parameter>) :List<Parameter> {
		val parameters = initialParameters.toMutableList()
		var addedCount = 0
		// Step 1: if the first item has a description, a title row is inserted before it
		initialParameters.forEachIndexed { index, parameter ->
			if(index == 0) {
				// The check runs against the growing list, so a title row inserted earlier stops a
				// duplicate.
				if ((parameter as? ModelFilter)?.description != null && !containsFilter(parameters, title = parameter as ModelFilter)) {
					val filter = buildFilter(parameter as ModelFilter)
					parameters.add(index + addedCount, filter)
					addedCount += 1
				}
			}
			/**
			 * From the third item on, a title row is inserted for each described filter
			 * whose title is not present yet.
			 */
			if(index > 1) {
				// Make sure a title that is already present is not added again
				if((containsFilter(parameters, title = parameter as ModelFilter) == false)) {
					// Insert a title row for this filter's description
					(parameter as? ModelFilter)?.description?.let { title ->
						parameters.add(
							// Offset by the rows inserted so far
							index + addedCount, buildFilter(parameter as ModelFilter))
						addedCount += 1 }
				}
			}
		}
		return parameters
	}
	private fun containsFilter(parameters: List<Parameter>, title: ModelFilter): Boolean {
		// True when any parameter's title equals the given filter's description.
		return parameters.any { parameter ->
			parameter as ModelFilter
			parameter.title == title.description }
	}
	/**
	 * Reapplies title rows to the view model's current filters and rebuilds the selections from
	 * the result; containsFilter keeps repeated calls from adding the same titles again.
	 */
	open fun restoreFilters() {
		searchView?.filters?.let { filterValues ->
			this.selectedFilters = addLocationFilters(filterValues) as List<ModelFilter>
			this.selectedFilters?.let { filterValues ->
				this.filterValues = filterValues.toParameterMap() }
			searchView?.apply {
				selections = this@SearchFilterPresenter.filterValues;
				this.filters = this@SearchFilterPresenter.selectedFilters
			}
		}
	}
	open fun onFiltersLoaded(f: List<ModelFilter>?, e: Error?) {
		// Success needs a non-null list and no error; any other case posts Failure with the error,
		// or with the default error when it is null.
		if (f != null && e == null) {
			selectedFilters = addLocationFilters(f) as List<ModelFilter>?
			searchView?.filters =selectedFilters
			// Selections come from the raw list, so the inserted title rows never enter
			// filterValues.
			filterValues = f.toParameterMap()
			searchView?.selections = filterValues
			searchView?.postState(SearchResult.Success)
		} else { searchView?.postState(SearchResult.Failure(e ?: Defaults.genericError)) } }
	/**
	 * Once permission is granted, the method calls itself to fetch again; a denial passes null, so
	 * the caller falls back to a search without location.
	 */
	private fun requestLocation(activity: Context, permissionController: PermissionController, function: (Location2?)->Unit) {
		AppContainer.services().locationService().fetchLocation(activity, object: LocationServiceListener {
			override fun onPermissionsNeeded(permissions :Array<String>) {
				permissionController.requestPermissions(permissions, object :PermissionListener {
					override fun onPermissionDenied() { function(null) }
					override fun onPermissionGranted(permissions :Array<String>) {
						requestLocation(activity, permissionController, function)
					} } ) }
			override fun onLocationResult(service :LocationService, location :Location2?, e: Error?) {
				function(location) }
		})
	}
	/**
	 * Callers pass a map with the geolocation entry already removed, so this takes the
	 * non-geolocated branch and hands the query to permissionView.onQuery.
	 */
	open fun searchAndNotify(
		activity: Context,
		permissionController: PermissionController,
		searchFilterValue :LinkedHashMap<ModelFilter, FieldValue>,
	) {
		this@SearchFilterPresenter.openSearchResults(activity, permissionController, searchFilterValue, null) { searchModel ->
			permissionView?.onQuery(searchModel)
		}
	}
	open fun isLocationServiceEnabled(activity: Context): Boolean {
		return locationService.isEnabled(activity)
	}
	open fun hasLocationPermission(activity: Context): Boolean {
		return locationService.hasPermission(activity)
	}
	/**
	 * Only resets permissionView; the location service is not touched here.
	 */
	open fun stopLocation() {
		permissionView?.onReset()
	}

	/**
	 * LocationServiceListener interface
	 */
	override fun onLocationResult(
		service: LocationService,
		location: Location2?,
		error: Error?
	) {}
	/**
	 * As the presenter's own listener, it sends the needed permissions to permissionView and
	 * ignores location results.
	 */
	override fun onPermissionsNeeded(permissions: Array<String>) {
		permissionView?.onSuggestions(permissions)
	}

	/**
	 * Filter extensions
	 */
	open fun List<ModelFilter>.toParameterMap(): LinkedHashMap<Parameter, FieldValue>
	= LinkedHashMap<Parameter, FieldValue>().apply {
		// Keeps only hidden, required or distance filters, and only those for which the mapper
		// gives a value, in list order.
		this@toParameterMap.forEach { filter ->
			if ((filter.visible == false || filter.required == true) || filter.id == ModelFilter.IdType.DISTANCE.code) {
				ParameterFilterMapper.createFilterValue(filter)?.let { this.put(filter, it) } } } }

}
