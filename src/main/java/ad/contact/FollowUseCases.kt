/*
 * Puts two AdUseCases routes behind one functional interface, so callers follow and unfollow
 * through the same execute signature. Each extension builds a new lambda per call and passes the
 * id and completion through untouched.
 */
package ad.contact

import app.di2.AdUseCases

/** Follows or unfollows a seller's account by its id; the completion gets the new follow flag. */
fun interface FollowAccountUseCase {
    fun execute(accountId: Int, completion: (Result<Boolean>) -> Unit)
}

/** Following goes through the dealer's follow route (DealerUseCase.checkDealer). */
fun AdUseCases.followAccount(): FollowAccountUseCase =
    FollowAccountUseCase { id, completion -> dealerUseCase().checkDealer(id, completion) }

/** Unfollowing goes through the dealer's unfollow route (CheckDealerStatusUseCase.check). */
fun AdUseCases.unfollowAccount(): FollowAccountUseCase =
    FollowAccountUseCase { id, completion -> checkDealerStatusUseCase().check(id, completion) }
