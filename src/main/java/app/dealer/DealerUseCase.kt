/*
 * Forwards a dealer-flag check for the given id and passes the repository's Boolean result
 * straight through.
 */
package app.dealer

import app.facade.DealerRepository

class DealerUseCase(private val dealerRepository: DealerRepository) {
    fun checkDealer(dealerId: Int, completion: (Result<Boolean>) -> Unit) {
        return dealerRepository.checkDealerFlag(dealerId, completion)
    }
}
