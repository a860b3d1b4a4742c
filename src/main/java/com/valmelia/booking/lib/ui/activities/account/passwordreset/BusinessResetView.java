package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.valmelia.booking.ids.mvp.BookingView;

/**
 * The business password reset screen: BusinessPasswordResetPresenter's view, shared (one presenter
 * tag) by BusinessPasswordResetActivity, which shows the errors, and BusinessPasswordResetFragment,
 * which shows the progress and opens the next screens. Each side takes only the commands it acts
 * on; the others do nothing there.
 */
public interface BusinessResetView extends BookingView {

    default void openHome() {
    }

    default void openHomeScreen() {
    }

    default void openProfile() {
    }

    default void openProfileEditor() {
    }

    default void openAuthScreen(boolean isPrivate, String business, String email) {
    }

    default void openChooseAccount(String business, String email) {
    }

    default void openChooseAccountType(String business, String email, boolean isPrivate) {
    }

    default void openChooseAccountWithCode(String businessNumber, String businessEmail, String privateNumber, String privateEmail) {
    }

    default void hideKeyboard() {
    }

    default void onResetRequested(String accountNumber, String login, int requestId) {
    }

    default void showMessage(int errorCode, String message) {
    }

    default void onCancel() {
    }

    default void onReset() {
    }

    default void onAccountSelected(String accountNumber, String email, boolean code) {
    }

    default void onNextStep() {
    }

    default void onRequestCancelled() {
    }

    default void onCodeSent(String email, String accountNumber) {
    }

    default void onResetCompleted(boolean privateAccount, String oldLogin, String newLogin) {
    }

    default void onCredentialsEntered(String accountNumber, String email, String login, String confirmationCode) {
    }

    default void onDismissed() {
    }
}
