/*
 * Gives InsertionGrant a concrete base whose callbacks all do nothing, so a listener can be
 * registered with EventsRepository while reacting to only a few event types. Because the class is
 * not abstract, it must override every abstract InsertionGrant method. An empty body means an
 * event of that type reaches the listener and is simply dropped.
 */
package app.bus;

import consent.InsertionGrant;

/**
 * No-op implementation of {@link InsertionGrant};
 * subclasses override the callbacks they need.
 */

public class EventAdapter implements InsertionGrant  {

    /**
     * EventsRepository.dispatch calls these on the main thread, one callback per matching event
     * for each registered listener.
     */
    @Override
    public void onAccountChange(AccountChangeEvent event) {

    }

    @Override
    public void onAgreeAll(AgreeAllEvent event) {

    }

    @Override
    public void onAgreeEssential(AgreeEssentialEvent event) {

    }

    @Override
    public void onArticle(ArticleEvent event) {

    }

    /**
     * After this callback returns, EventsRepository removes the listener if it is a
     * OneShotListener.
     */
    @Override
    public void onBack(BackEvent event) {

    }

    @Override
    public void onBanner(BannerEvent event) {

    }

    @Override
    public void onCategoryDisabled(CategoryDisabledEvent event) {

    }

    @Override
    public void onCategoryEnabled(CategoryEnabledEvent event) {

    }

    @Override
    public void onChoices(ChoicesEvent event) {

    }

    @Override
    public void onDisableAll(DisableAllEvent event) {

    }

    @Override
    public void onDismiss(DismissEvent event) {

    }

    @Override
    public void onDisagreeAll(DisagreeAllEvent event) {

    }

    @Override
    public void onGeneral(GeneralEvent event) {

    }

    @Override
    public void onFailure(FailureEvent event) {

    }

    @Override
    public void onInit(InitEvent event) {

    }

    @Override
    public void onJoin(JoinEvent event) {

    }

    @Override
    public void onKey(KeyEvent event) {

    }

    @Override
    public void onLoad(LoadEvent event) {

    }

    @Override
    public void onMedia(MediaEvent event) {

    }

    @Override
    public void onPage(PageEvent event) {

    }

    @Override
    public void onPurposeDisabled(PurposeDisabledEvent event) {

    }

    @Override
    public void onPurposeEnabled(PurposeEnabledEvent event) {
    }

    @Override
    public void onReset(ResetEvent event) {

    }

    /**
     * After this callback returns, EventsRepository removes the listener if it is a
     * OneShotListener.
     */
    @Override
    public void onResetEvent2(ResetEvent2 event) {
    }

    @Override
    public void onSave(SaveEvent event) {

    }

    @Override
    public void onUpdate(UpdateEvent event) {

    }

    @Override
    public void onUserSync(UserSyncEvent event) {

    }

    @Override
    public void onZone(ZoneEvent event) {

    }
}
