/*
 * Delivers the list of filters loaded for a search, or an error.
 */
package db;

import eu.fenrifen.core.models.ModelFilter;

import java.util.List;

/**
 * 过滤列表监听器
 */
public interface FilterListListener {
    void onFiltersLoaded(AccountService repository, List<ModelFilter> filters, Error error);
}
