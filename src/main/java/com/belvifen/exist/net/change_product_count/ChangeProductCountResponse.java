/*
 * Adds nothing to BasketResponse; it gives replies to the count change request their own type.
 */
package com.belvifen.exist.net.change_product_count;

import com.belvifen.exist.net.basket.BasketResponse;

public class ChangeProductCountResponse extends BasketResponse {

}
