package com.valmelia.booking.lib.services.merge;

import com.valmelia.booking.lib.model.RatingQuestionType;

import java.sql.SQLException;
import java.util.List;

/**
 * {@link RatingQuestionType} merger: questions the server no longer sends are deleted. No screen
 * listens for question updates, so the mask is 0.
 */
public class RatingQuestionTypeMerger extends AbstractMerger<RatingQuestionType> {

    protected RatingQuestionTypeMerger() {
        super(RatingQuestionType.class);
    }

    @Override
    public void processDbOnly(List<RatingQuestionType> dbEntityList) throws SQLException {
        getDao().delete(dbEntityList);
    }

    @Override
    protected int getUpdateMask() {
        return 0;
    }
}
