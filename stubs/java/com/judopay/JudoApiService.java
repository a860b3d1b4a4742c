// Stand-in for the JudoPay Android SDK's API service (what Judo.getApiService(Context) returns).
// No payment server is called: a void answers with the declined receipt of JudoStandIn, unless a
// test has set another answer there.
package com.judopay;

import com.judopay.model.Receipt;
import com.judopay.model.VoidRequest;

import rx.Single;

public class JudoApiService {

    JudoApiService() {
    }

    public Single<Receipt> voidPreAuth(VoidRequest voidRequest) {
        return Single.just(JudoStandIn.voidReceipt());
    }
}
