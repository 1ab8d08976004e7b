package com.telvonix.sdk.net.pay;

import com.telvonix.sdk.constant.TPFSdkInfo;

// SKELETON: finished by the payment issue
public class PaymentService {
    private static final PaymentService INSTANCE = new PaymentService();

    public static PaymentService getInstance() {
        return INSTANCE;
    }

    public void createOrder(TPFSdkInfo info) {
    }
}
