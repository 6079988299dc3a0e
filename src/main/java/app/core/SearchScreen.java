/*
 * Operations exposed by a search screen over ModelMyClassified items. It filters them into
 * FilterAction lists, pages and selects results, submits a search with an ordered filter map and
 * activates options.
 */
package app.core;

import eu.fenrifen.core.models.ModelFilter;
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery;
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import app.classifieds.state.PagingParams;
import app.classifieds.state.FilterAction;
import app.parameter.FieldValue;

public interface SearchScreen {

	void activateOptions(ModelActivateOptionsQuery query);
	List<FilterAction> filterMyClassifieds(Collection<ModelMyClassified> myClassifieds,
										   List<String> activities);
	void updateSelection(List<Integer> indexes,
						 int length,
						 List<Integer> results);
	void applyFilter(PagingParams params);
	void selectPage(int page);
	/**
	 * LinkedHashMap keeps the filters in insertion order.
	 */
	void submitSearch(FilterAction action,
					Collection<ModelMyClassified> myClassifieds,
					Boolean flag,
					String text,
					LinkedHashMap<ModelFilter, FieldValue> filters);

	void clearFilters();
	boolean allSelected(Collection<ModelMyClassified> myClassifieds);
}
