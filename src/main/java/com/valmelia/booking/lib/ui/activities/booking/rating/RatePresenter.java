/*
 * Drives the rating screen. It loads the booking and the rating questions from the local database
 * in the background, keeps one answer record per question, and tells the view which buttons, price
 * and pages to show. The booking is pushed into a BehaviorSubject so that the question form, which
 * needs the driver name, photo and vehicle, can wait for it whichever load finishes first. init
 * must be called before any load. Submitting sends the answered questions and the comment over the
 * network, then writes the result into the stored booking.
 */
package com.valmelia.booking.lib.ui.activities.booking.rating;

import android.util.Log;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.PriceVisibleType;
import com.valmelia.booking.lib.model.QuestionSurveyRecord;
import com.valmelia.booking.lib.model.RatingQuestionType;
import com.valmelia.booking.lib.model.ResultSurveyRecord;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.request.SurveyAnswerRecord;
import com.valmelia.booking.lib.network.http.response.WsResponse;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.availability.BookingCreatedCallback;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

public class RatePresenter extends MvpPresenter<RateView> {

    private static final String LOG_TAG = "RatePresenter";
    /**
     * Latest comment text, null until the view first reports one. It is sent with the rating and
     * stored in the survey result.
     */
    private String comment;
    private WsClient wsClient;
    private BookingDatabaseHelper database;
    /**
     * Each listener is called with every booking that loads; the activity adds the availability
     * presenter here.
     */
    List<BookingCreatedCallback> listeners = new ArrayList<>();
    /**
     * One record per question, in the order the pager shows them, so a page position indexes its
     * record. It is rebuilt in showQuestions.
     */
    private ArrayList<QuestionSurveyRecord> questionRecords;
    /**
     * Set by setRating and read by setComment, so clearing the comment after a rating keeps Submit
     * enabled.
     */
    private boolean hasRating;
    private BookingPropertiesProvider propertiesProvider;

    private FormatUtilities priceFormatter;
    private AppConfig appSettings;

    /**
     * Keeps the latest booking and hands it to subscribers that arrive after it loaded. An error
     * pushed here reaches a waiting showQuestions.
     */
    private rx.subjects.BehaviorSubject<Booking> bookingSubject = rx.subjects.BehaviorSubject.create();


    private void showQuestions(List<RatingQuestionType> models) {
        this.questionRecords = new ArrayList<>();
        // With zero or one question there is nothing to page through: Next and the indicator are
        // hidden and Submit is shown at once. With 3 questions, Next and the indicator show and
        // Submit waits for the last page.
        boolean needShowAllRating = models.size() <= 1;
        getViewState().setNextButtonVisible(!needShowAllRating);
        // When the driver rating is mandatory, Next starts disabled until the first page is rated.
        getViewState().setNextButtonEnabled(!propertiesProvider.isDriverRatingMandatory());
        getViewState().setSubmitButtonVisibility(needShowAllRating);
        getViewState().setIndicatorVisible(!needShowAllRating);
        for (RatingQuestionType model : models) {
            questionRecords.add(new QuestionSurveyRecord(model));
        }
        // first() takes the current booking or waits for the next one, so the form is drawn once
        // with the driver data. A failed first booking load closes the screen instead.
        bookingSubject.first()
                .subscribe(b -> showRatingForm(models, b), this::onQuestionsLoadError);
    }

    private ArrayList<QuestionSurveyRecord> filterAnsweredRecords(List<QuestionSurveyRecord> source) {
        ArrayList<QuestionSurveyRecord> answeredRecords = new ArrayList<>();
        for (QuestionSurveyRecord r : source) {
            // A rating of 0 means the question was left unrated, so it is neither sent nor stored.
            if (r.getRating() != 0) {
                answeredRecords.add(r);
            }
        }
        return answeredRecords;
    }

    private boolean isUnanswered(List<QuestionSurveyRecord> questionRecords, int index) {
        // An index past the end counts as answered; for example, with 3 records, index 3 gives
        // false.
        return index + 1 <= questionRecords.size()
                && questionRecords.get(index).getRating() == 0;
    }

    private void onBookingLoaded(Booking b) {
        bookingSubject.onNext(b);
        // The price shows only if the booking's price visibility is not DO_NOT_SHOW and the app
        // setting is on. The shown text is getPriceWithPromo formatted by the injected formatter.
        if (b.getPriceVisibleType() != PriceVisibleType.DO_NOT_SHOW && appSettings.isBookingReadyEnabled()){
            getViewState().showPrice(priceFormatter.formatPrice(b.getPriceWithPromo()));
            getViewState().setPriceVisible(true);
        }else{
            getViewState().setPriceVisible(false);
        }
        for (BookingCreatedCallback listener : listeners) {
            listener.onBookingAccepted(b);
        }
    }

    private void showLoadError(Throwable e) {
        getViewState().showError(new BookingException(e));
    }

    private void onBookingLoadError(Throwable e) {
        // Before any booking has arrived, the error goes into the subject, so a pending
        // showQuestions closes the screen. Later reload failures only show an error dialog.
        if (!bookingSubject.hasValue()) {
            bookingSubject.onError(e);
        } else {
            showLoadError(e);
        }
    }

    private void showRatingForm(List models, Booking b) {
        getViewState().showRatingQuestions(models, b.getDriver().getFullName(), b.getVehicleDescription(), b.getDriver().getPhoto());
    }

    private void onQuestionsLoadError(Throwable e) {
        Log.e(LOG_TAG, "Error on load questions with reasons");
        getViewState().close();
    }

    /**
     * The network response is not read; the booking is read back from the local database so the
     * survey result can be attached to it.
     */
    private rx.Observable<Booking> loadBookingAfterRating(long bookingId, WsResponse response) {
        return database.getBookingAsync(bookingId);
    }


    private Booking attachSurveyResult(List answerRecords, Booking b) {
        // Changes the given booking in place, pairing the answered records with the comment as it
        // is now.
        b.setResultSurveyRecord(new ResultSurveyRecord(answerRecords, comment));
        return b;
    }

    private rx.Observable<Integer> finishRating(Booking b) {
        return database.updateBookingAsync(b);
    }

    private void onRatingSubmitted(long bookingId, Integer integer) {
        getViewState().hideProgress();
        getViewState().onRatingSent();
        AnalyticsParams params = new AnalyticsParams();
        params.put("booking_id", bookingId);
        AnalyticsEvents.logEvent("Rating_Submit", params.toMap());
    }

    private void onSubmitError(Throwable e) {
        getViewState().hideProgress();
        getViewState().showError(new BookingException(e));
    }

    public void loadBooking(long bookingId) {
        database.getBookingAsync(bookingId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBookingLoaded, this::onBookingLoadError);
    }

    public void loadQuestions() {
        database.getRatingQuestionsAsync().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showQuestions, this::showLoadError);
    }

    public void setComment(String comment) {
        this.comment = comment;
        // Submit is enabled by a non-blank comment or an earlier rating; a comment of only spaces
        // with no rating keeps it disabled.
        getViewState().setSubmitButtonEnabled(org.apache.commons.lang3.StringUtils.isNotBlank(comment) || hasRating);
    }

    public void onPageChanged(int position, boolean last) {
        getViewState().setNextButtonEnabled(!propertiesProvider.isDriverRatingMandatory()
                || !isUnanswered(questionRecords, position));
        getViewState().setSubmitButtonVisibility(last);
        getViewState().setNextButtonVisible(!last);
    }

    public void setRating(int index, int value, long bookingId) {
        // A value of 0 is ignored entirely, so it cannot unset an earlier rating.
        if (value == 0){
            return;
        }
        QuestionSurveyRecord record = questionRecords.get(index);
        // Moving from 3 or below to above 3 clears the reason. For example, a record rated 2 with
        // a reason and then re-rated 5 ends with an empty reason; an unrated record (0) also gets
        // the empty reason on its first rating above 3.
        if (record.getRating() <= 3 && value > 3){
            record.setReason("");
        }
        record.setRating(value);
        // Only positive values count as answered; a negative value would leave Next disabled when
        // rating is mandatory.
        boolean answered = value > 0;
        getViewState().setNextButtonEnabled(!propertiesProvider.isDriverRatingMandatory() || answered);
        getViewState().setSubmitButtonEnabled(answered || org.apache.commons.lang3.StringUtils.isNotEmpty(comment));
        hasRating = answered;
        // The event name carries the page index, so the second page logs "Rating_1Question";
        // setReason logs under the same name with the reason text.
        String key = String.format(Locale.getDefault(), "Rating_%dQuestion", index);
        AnalyticsParams params = new AnalyticsParams();
        params.put("rating", value);
        params.put("booking_id", bookingId);
        AnalyticsEvents.logEvent(key, params.toMap());
    }

    public void setReason(int index, String reason, long bookingId) {
        questionRecords.get(index).setReason(reason);
        String key = String.format(Locale.getDefault(), "Rating_%dQuestion", index);
        AnalyticsParams params = new AnalyticsParams();
        params.putString("rating", reason);
        params.put("booking_id", bookingId);
        AnalyticsEvents.logEvent(key, params.toMap());
    }

    /**
     * Only rated records are sent and stored, each with its name, rating and reason.
     */
    public void submitRating(long bookingId) {
        List<SurveyAnswerRecord> answerRecords = new ArrayList();
        List<QuestionSurveyRecord> records = filterAnsweredRecords(questionRecords);
        for (QuestionSurveyRecord r : records) {
            answerRecords.add(new SurveyAnswerRecord(r.getName(), r.getRating(), r.getReason()));
        }
        getViewState().hideKeyboard();
        getViewState().showProgress();
        // The network call and the database steps after it run on the io scheduler. A failure at
        // any step goes to onSubmitError, which hides progress and shows the error. Success runs
        // onRatingSubmitted on the main thread.
        wsClient.sendRating(comment, bookingId, answerRecords)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(response -> loadBookingAfterRating(bookingId, response))
                .map(b -> withSurveyResult(records, b))
                .flatMap(this::finishRating)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(p -> onRatingSubmitted(bookingId, p), this::onSubmitError);
    }

    public RatePresenter addListener(BookingCreatedCallback listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Used inside the chain in submitRating and returns the same booking it was given.
     */
    public Booking withSurveyResult(List<QuestionSurveyRecord> answerRecords,
            Booking b) {
        attachSurveyResult(answerRecords, b);
        return b;
    }

    /**
     * Only stores the collaborators; it must run before loadBooking, loadQuestions or
     * submitRating.
     */
    public void init(BookingDatabaseHelper database,
            BookingPropertiesProvider propertiesProvider,
            WsClient wsClient, FormatUtilities formatUtilitiesFactory,
            AppConfig appSettings) {
        this.database = database;
        this.propertiesProvider = propertiesProvider;
        this.wsClient = wsClient;
        priceFormatter = formatUtilitiesFactory;
        this.appSettings = appSettings;
    }

}
