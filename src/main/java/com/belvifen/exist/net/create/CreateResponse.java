/*
 * Response type for account creation that adds nothing to BaseResponse.
 */
package com.belvifen.exist.net.create;

import com.belvifen.exist.net.base.BaseResponse;

public class CreateResponse extends BaseResponse {

    public CreateResponse() {
        super();
    }

}
