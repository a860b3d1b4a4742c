// Stand-in for com.judopay.model.Consumer of the JudoPay Android SDK, which is not served here.
package com.judopay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Two consumer strings, parcelled in the same order they are read; the no-argument constructor
 * leaves both null.
 */
public class Consumer implements Parcelable {

    private String consumerToken;
    private String yourConsumerReference;

    public Consumer() {
    }

    public Consumer(String consumerToken, String yourConsumerReference) {
        this.consumerToken = consumerToken;
        this.yourConsumerReference = yourConsumerReference;
    }

    public String getConsumerToken() {
        return consumerToken;
    }

    public String getYourConsumerReference() {
        return yourConsumerReference;
    }

    protected Consumer(Parcel in) {
        consumerToken = in.readString();
        yourConsumerReference = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(consumerToken);
        dest.writeString(yourConsumerReference);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Consumer> CREATOR = new Creator<Consumer>() {
        @Override
        public Consumer createFromParcel(Parcel in) {
            return new Consumer(in);
        }

        @Override
        public Consumer[] newArray(int size) {
            return new Consumer[size];
        }
    };
}
