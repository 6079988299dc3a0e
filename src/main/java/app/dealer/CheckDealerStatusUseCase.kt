package app.dealer

import app.facade.DealerRepository

/**
 * CheckDealerStatusUseCase - Orchestrates Dealer Status Verification
 *
 * Pattern: Delegates to DealerRepository to check/update dealer status.
 */
class CheckDealerStatusUseCase(
    private val dealerRepository: DealerRepository
) {
    /**
     * Check and update dealer status for a user
     */
    fun check(accountUserId: Int, completion: (Result<Boolean>) -> Unit) {
        // The Boolean result and any failure come straight from updateDealerFlag.
        dealerRepository.updateDealerFlag(accountUserId, completion)
    }
}
