/*
 * Response type for set-delivery requests; it adds nothing to the base response.
 */
package com.belvifen.exist.net.set_delivery;

import com.belvifen.exist.net.base.BaseResponse;

public class SetDeliveryResponse extends BaseResponse {
}
