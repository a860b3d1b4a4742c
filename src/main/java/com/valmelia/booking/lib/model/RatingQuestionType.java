package com.valmelia.booking.lib.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valmelia.booking.lib.store.database.RatingQuestionTypeDao;

import java.util.ArrayList;

/**
 * A question of the trip rating: the name the answer is sent under, the title shown and the
 * reasons offered for a low rating.
 */
@DatabaseTable(tableName = "rating_question_types", daoClass = RatingQuestionTypeDao.class)
public class RatingQuestionType extends AbstractStorableEntity {

    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    @DatabaseField(columnName = "name")
    private String name;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;

    @SerializedName("reasons")
    @DatabaseField(columnName = "reasons", dataType = DataType.SERIALIZABLE)
    private ArrayList<String> reasons;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getReasons() {
        return reasons;
    }
}
