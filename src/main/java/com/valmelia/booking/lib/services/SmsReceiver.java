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
 * Hands the text of an incoming SMS to onSmsReceived. It takes both the SMS Retriever broadcast
 * (registration) and the plain SMS_RECEIVED broadcast (private password reset).
 */
public abstract class SmsReceiver extends BroadcastReceiver {

    public abstract void onSmsReceived(String message);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            // A timeout or any other status carries no message.
            if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                onSmsReceived(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
            }
        } else if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            // A long SMS arrives in parts; they are joined in order.
            StringBuilder text = new StringBuilder();
            for (SmsMessage part : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                text.append(part.getMessageBody());
            }
            onSmsReceived(text.toString());
        }
    }
}
