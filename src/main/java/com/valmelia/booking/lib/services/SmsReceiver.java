package com.valmelia.booking.lib.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives SMS texts, from the SMS retriever or from the system's SMS broadcast, and passes each
 * text on.
 */
public abstract class SmsReceiver extends BroadcastReceiver {

    public abstract void onSmsReceived(String message);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = extras != null ? (Status) extras.get(SmsRetriever.EXTRA_STATUS) : null;
            if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                onSmsReceived(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
            }
        } else if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            if (messages != null && messages.length > 0) {
                // The parts of a long text arrive together and are joined.
                StringBuilder text = new StringBuilder();
                for (SmsMessage message : messages) {
                    text.append(message.getMessageBody());
                }
                onSmsReceived(text.toString());
            }
        }
    }
}
