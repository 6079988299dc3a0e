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

    /** Whether the dealer's description is shown whole; the screen flips it on each toggle. */
    private boolean descriptionExpanded;

    /**
     * The flag the dealer screen opens the details with (newInstance's second argument): set under
     * setShowFullDescription and read by the details screen as isMapHidden.
     */
    private boolean showFullDescription;

    public final boolean isDescriptionExpanded() {
        return this.descriptionExpanded;
    }

    public final void setDescriptionExpanded(boolean expanded) {
        this.descriptionExpanded = expanded;
    }

    public final void setShowFullDescription(boolean showFullDescription) {
        this.showFullDescription = showFullDescription;
    }

    public final boolean isMapHidden() {
        return this.showFullDescription;
    }
}
