/*
 * Builds intents that launch the Judo payment, pre-authorisation and card registration activities,
 * each carrying a Judo configuration under the "Judo" extra, and turns the receipts those
 * activities return into exceptions or receipt ids. Payment and pre-auth take their credentials
 * and amount from the booking and the properties provider, while registration uses a separate set
 * of register credentials. The registration configuration also serves voidPreAuth, so a pre-auth
 * can only be voided after getCardRegistrationIntent has run on the same instance.
 */
package com.valmelia.booking.lib.services;

import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;
import com.judopay.Judo;
import com.judopay.PaymentActivity;
import com.judopay.PreAuthActivity;
import com.judopay.RegisterCardActivity;
import com.judopay.error.JudoIdInvalidError;
import com.judopay.model.Receipt;
import com.judopay.model.VoidRequest;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.exception.PaymentJudoException;
import com.valmelia.booking.lib.exception.PreAuthJudoException;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.LogTags;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

/**
 * Launches the card activities for payment, pre-authorisation and card registration, and reads
 * their result intents. The card registration configuration is built once per instance and then
 * reused; the payment and pre-auth ones are built for each booking.
 */
public class JudoProvider implements CardSecureProvider {
	private static final String TAG = LogTags.tag(JudoProvider.class);

	private Context context;
	private BookingPropertiesProvider propertiesProvider;
	/**
	 * Built lazily by getCardRegistrationIntent and then kept, so later changes in the properties
	 * provider are not seen by this instance; voidPreAuth does nothing while it is null.
	 */
	private Judo registerJudo;

	@Inject
	JudoProvider(Context context, BookingPropertiesProvider propertiesProvider) {
		this.context = context;
		this.propertiesProvider = propertiesProvider;
	}

	/**
	 * getPaymentException, getPreAuthException and getReceiptId all read the receipt from the
	 * result intent under this key.
	 */
	@Override
	public String getReceiptKey() {
		return "JudoReceipt";
	}

	@Override
	public int getResultSuccess() {
		return -1;
	}

	@Override
	public int getResultDeclined() {
		return 2;
	}

	@Override
	public int getResultError() {
		return 1;
	}

	/**
	 * Wraps the returned receipt in a PaymentJudoException; an intent without a receipt under the
	 * receipt key gets an IllegalArgumentException instead, so callers can tell a result that is
	 * not from these activities apart.
	 */
	@Override
	public Exception getPaymentException(Intent intent) throws IllegalArgumentException {
		Receipt receipt = intent.getParcelableExtra(getReceiptKey());
		if (receipt != null) return new PaymentJudoException(receipt);
		else throw new IllegalArgumentException("It's not a Judo intent");
	}

	/**
	 * Payment and pre-auth intents carry the same kind of configuration from createPaymentJudo;
	 * only the launched activity differs.
	 */
	@Override
	public Intent getPaymentIntent(Booking booking) {

		Intent intent = new Intent(context, PaymentActivity.class);
		intent.putExtra("Judo", createPaymentJudo(booking));
		return intent;
	}

	/**
	 * Built for each call from the booking passed, so each payment and pre-auth carries its own
	 * card token, consumer reference and amount.
	 */
	private Judo createPaymentJudo(Booking booking) {
		return new Judo.Builder()
				.setJudoId(propertiesProvider.getPaymentId())
				.setApiSecret(propertiesProvider.getPaymentSecret())
				.setApiToken(propertiesProvider.getPaymentToken())
				.setEnvironment(AppConfig.getInstance().isJudoSandbox() ? 1 : 0)
				.setConsumerReference(booking.getCreditCard().getConsumerReference())
				.setCardToken(booking.getCreditCard().toCardToken())
				.setAmount(String.valueOf(booking.getPriceForPayment()))
				.setCurrency(FormatUtilities.getString(StringIds.currency))
				.build();
	}

	/**
	 * Same check as getPaymentException, but the receipt is wrapped as a PreAuthJudoException.
	 */
	@Override
	public Exception getPreAuthException(Intent intent) throws IllegalArgumentException {
		Receipt receipt = intent.getParcelableExtra(getReceiptKey());
		if (receipt != null) return new PreAuthJudoException(receipt);
		else throw new IllegalArgumentException("It's not a Judo intent");
	}

	@Override
	public Intent getPreAuthIntent(Booking booking) throws JudoIdInvalidError {
		Intent intent = new Intent(context, PreAuthActivity.class);
		intent.putExtra("Judo", createPaymentJudo(booking));
		return intent;
	}

	/**
	 * Unlike the payment configuration, this one holds no card token or amount; it adds the AVS
	 * setting and takes the consumer reference from the properties provider rather than from a
	 * booking.
	 */
	@Override
	public Intent getCardRegistrationIntent() throws JudoIdInvalidError {
		if (registerJudo == null) {
			registerJudo = new Judo.Builder()
					.setJudoId(propertiesProvider.getRegisterId())
					.setApiToken(propertiesProvider.getRegisterToken())
					.setApiSecret(propertiesProvider.getRegisterSecret())
					.setEnvironment(AppConfig.getInstance().isJudoSandbox() ? 1 : 0)
					.setConsumerReference(propertiesProvider.getPaymentConsumerReference())
					.setAvsEnabled(propertiesProvider.isEnabledCheckAvs())
					.build();
		}
		Intent intent = new Intent(context, RegisterCardActivity.class);
		intent.putExtra("Judo", registerJudo);

		return intent;
	}

	@Override
	public String getReceiptId(Intent intent) {
		Receipt receipt = intent.getParcelableExtra(getReceiptKey());
		return receipt.getReceiptId();
	}

	/**
	 * Sends a void for the receipt's id and amount through the API service of the registration
	 * configuration, so getCardRegistrationIntent must have been called first; otherwise it
	 * returns without doing anything. The request runs on the io scheduler and the method returns
	 * at once; the outcome is only reported afterwards, as an analytics event with success true or
	 * false, or as a logged exception.
	 */
	@Override
	public void voidPreAuth(Receipt receipt) {
		if (registerJudo != null) {
			VoidRequest voidRequest = new VoidRequest(receipt.getReceiptId(), receipt.getAmount());
			registerJudo.getApiService(context)
					.voidPreAuth(voidRequest)
					.subscribeOn(rx.schedulers.Schedulers.io())
					.subscribe(result -> {
						if (result.isSuccess()) {
							AnalyticsParams params = new AnalyticsParams();
							params.put("success", "true");
							AnalyticsEvents.logEvent("RefundPreAuthAfterCardRegistration", params.build());
						} else {
							AnalyticsParams params = new AnalyticsParams();
							params.put("success", "false");
							AnalyticsEvents.logEvent("RefundPreAuthAfterCardRegistration", params.build());
						}
					}, e -> {
						ApplicationLog.logException(TAG, e);
					});
		}
	}
}
