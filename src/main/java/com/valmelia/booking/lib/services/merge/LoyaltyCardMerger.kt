/*
 * Merges loyalty cards through the shared AbstractMerger flow, deleting cards that exist only in
 * the database and then calling updateCode.
 */
package com.valmelia.booking.lib.services.merge

import com.valmelia.booking.lib.model.LoyaltyCard

class LoyaltyCardMerger(
) : AbstractMerger<LoyaltyCard>(LoyaltyCard::class.java) {

    override fun getUpdateMask(): Int
        = 16

    override fun processDbOnly(dbOnlyEntities: List<LoyaltyCard>) {
        // An empty list returns early, so updateCode runs only after a real delete.
        if (dbOnlyEntities.isEmpty()) return
        dao.delete(dbOnlyEntities)
        updateCode()
    }
}
