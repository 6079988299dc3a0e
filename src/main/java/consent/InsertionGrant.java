/*
 * One method per consent event type, each taking its event and returning nothing. The interface
 * holds no state and sets no call order.
 */
package consent;

import app.bus.*;

/**
 * Listener of the consent screens' events: {@link app.bus.EventsRepository} calls the method
 * that matches the event's type; {@link app.bus.EventAdapter} answers each with nothing.
 */
public interface InsertionGrant {
    /**
     * Each implementer, EventAdapter included, must write every method, so a new event type here
     * means a new method in each of them.
     */
    void onAccountChange(AccountChangeEvent event);

    void onAgreeAll(AgreeAllEvent event);

    void onAgreeEssential(AgreeEssentialEvent event);

    void onArticle(ArticleEvent event);

    void onBack(BackEvent event);

    void onBanner(BannerEvent event);

    void onCategoryDisabled(CategoryDisabledEvent event);

    void onCategoryEnabled(CategoryEnabledEvent event);

    void onChoices(ChoicesEvent event);

    void onDisableAll(DisableAllEvent event);

    void onDismiss(DismissEvent event);

    void onDisagreeAll(DisagreeAllEvent event);

    void onGeneral(GeneralEvent event);

    void onFailure(FailureEvent event);

    void onInit(InitEvent event);

    void onJoin(JoinEvent event);

    void onKey(KeyEvent event);

    void onLoad(LoadEvent event);

    void onMedia(MediaEvent event);

    void onPage(PageEvent event);

    void onPurposeDisabled(PurposeDisabledEvent event);

    void onPurposeEnabled(PurposeEnabledEvent event);

    void onReset(ResetEvent event);

    /**
     * ResetEvent2 is a type apart from ResetEvent, with its own method.
     */
    void onResetEvent2(ResetEvent2 event);

    void onSave(SaveEvent event);

    void onUpdate(UpdateEvent event);

    void onUserSync(UserSyncEvent event);

    void onZone(ZoneEvent event);
}
