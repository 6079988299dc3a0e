package app.dealer.details;

import androidx.lifecycle.ViewModel;

import eu.fenrifen.mbd.backend.models.dealers.ModelDealer;

/**
 * Holds screen state inside a ViewModel. loading and refreshing are independent flags, and dealer
 * stays null until setDealer is called.
 */
public final class DealerDetailsPresenter extends ViewModel {

    private boolean loading;
    private ModelDealer dealer;
    private boolean refreshing;

    public final boolean getRefreshing() {
        return this.refreshing;
    }

    public final ModelDealer getDealer() {
        return this.dealer;
    }

    public final boolean getLoading() {
        return this.loading;
    }

    public final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public final void setDealer(ModelDealer model) {
        this.dealer = model;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }
}
