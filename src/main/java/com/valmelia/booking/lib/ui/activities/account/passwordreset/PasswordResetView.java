/*
 * Extends BookingView with the callbacks that the confirm presenter needs for SMS handling,
 * filling in the code, navigation and the keyboard.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.valmelia.booking.ids.mvp.BookingView;

public interface PasswordResetView extends BookingView {

  void unregisterSmsReceiver();
  void setPassword(String code);
  void requestSmsPermission();
  void registerSmsReceiver();
  void openPickupScreen();
  void showKeyboard();
}
