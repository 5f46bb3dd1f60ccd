/*
 * Has no fields of its own; only what BaseResponse carries is read back.
 */
package com.belvifen.exist.net.add_to_basket;

import com.belvifen.exist.net.base.BaseResponse;

public class AddToBasketResponse extends BaseResponse {

}
