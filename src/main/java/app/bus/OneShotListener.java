package app.bus;

/**
 * {@link EventAdapter} that {@link EventsRepository} removes
 * after delivering a {@link ResetEvent2} or {@link BackEvent}.
 */

public class OneShotListener extends EventAdapter {

}
