/*
 * Result type for the payment-and-delivery request; it adds nothing to BaseResponse.
 */
package com.belvifen.exist.net.set_payment_and_delivery;

import com.belvifen.exist.net.base.BaseResponse;

public class SetPaymentAndDeliveryResponse extends BaseResponse {
    public SetPaymentAndDeliveryResponse() {
    }
}
