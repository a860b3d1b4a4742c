// Stand-in for com.judopay.model.CardToken of the JudoPay Android SDK, which is not served here.
// A stored card as the SDK describes it (also Receipt.getCardDetails()).
package com.judopay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Four card fields, written to and read from a Parcel in the same order; the no-argument
 * constructor leaves them null and zero, as in the declined receipt.
 */
public class CardToken implements Parcelable {

    private String endDate;
    private String lastFour;
    private String token;
    private int type;

    public CardToken() {
    }

    public CardToken(String endDate, String lastFour, String token, int type) {
        this.endDate = endDate;
        this.lastFour = lastFour;
        this.token = token;
        this.type = type;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    protected CardToken(Parcel in) {
        endDate = in.readString();
        lastFour = in.readString();
        token = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(endDate);
        dest.writeString(lastFour);
        dest.writeString(token);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardToken> CREATOR = new Creator<CardToken>() {
        @Override
        public CardToken createFromParcel(Parcel in) {
            return new CardToken(in);
        }

        @Override
        public CardToken[] newArray(int size) {
            return new CardToken[size];
        }
    };
}
