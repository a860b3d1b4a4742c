// Stand-in for com.judopay.Judo of the JudoPay Android SDK (5.x/6.x), which is not served here.
// Billing is not rebuilt: this only carries the configuration the app builds and hands out the
// stand-in API service, whose answers are declined (see JudoStandIn).
package com.judopay;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.judopay.model.CardToken;

/**
 * Carries the payment configuration set through Builder and round-trips it through a Parcel in
 * field order; build() copies the fields into a new Judo, so later builder calls leave built
 * objects unchanged, and it checks none of them.
 */
public class Judo implements Parcelable {

    private String judoId;
    private String apiToken;
    private String apiSecret;
    private int environment;
    private String amount;
    private String currency;
    private String consumerReference;
    private CardToken cardToken;
    private boolean avsEnabled;

    private Judo() {
    }

    /**
     * Ignores the context and returns a new service on each call, one that reaches no payment
     * server.
     */
    public JudoApiService getApiService(Context context) {
        return new JudoApiService();
    }

    public static class Builder {
        private final Judo judo = new Judo();

        public Builder setJudoId(String judoId) {
            judo.judoId = judoId;
            return this;
        }

        public Builder setApiToken(String apiToken) {
            judo.apiToken = apiToken;
            return this;
        }

        public Builder setApiSecret(String apiSecret) {
            judo.apiSecret = apiSecret;
            return this;
        }

        public Builder setEnvironment(int environment) {
            judo.environment = environment;
            return this;
        }

        public Builder setAmount(String amount) {
            judo.amount = amount;
            return this;
        }

        public Builder setCurrency(String currency) {
            judo.currency = currency;
            return this;
        }

        public Builder setConsumerReference(String consumerReference) {
            judo.consumerReference = consumerReference;
            return this;
        }

        public Builder setCardToken(CardToken cardToken) {
            judo.cardToken = cardToken;
            return this;
        }

        public Builder setAvsEnabled(boolean avsEnabled) {
            judo.avsEnabled = avsEnabled;
            return this;
        }

        public Judo build() {
            Judo result = new Judo();
            result.judoId = judo.judoId;
            result.apiToken = judo.apiToken;
            result.apiSecret = judo.apiSecret;
            result.environment = judo.environment;
            result.amount = judo.amount;
            result.currency = judo.currency;
            result.consumerReference = judo.consumerReference;
            result.cardToken = judo.cardToken;
            result.avsEnabled = judo.avsEnabled;
            return result;
        }
    }

    protected Judo(Parcel in) {
        judoId = in.readString();
        apiToken = in.readString();
        apiSecret = in.readString();
        environment = in.readInt();
        amount = in.readString();
        currency = in.readString();
        consumerReference = in.readString();
        cardToken = in.readParcelable(CardToken.class.getClassLoader());
        avsEnabled = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(judoId);
        dest.writeString(apiToken);
        dest.writeString(apiSecret);
        dest.writeInt(environment);
        dest.writeString(amount);
        dest.writeString(currency);
        dest.writeString(consumerReference);
        dest.writeParcelable(cardToken, flags);
        dest.writeInt(avsEnabled ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Judo> CREATOR = new Creator<Judo>() {
        @Override
        public Judo createFromParcel(Parcel in) {
            return new Judo(in);
        }

        @Override
        public Judo[] newArray(int size) {
            return new Judo[size];
        }
    };
}
