/*
 * Reply of the cancel request; it adds nothing to BaseResponse.
 */
package com.belvifen.exist.net.cancel_query;

import com.belvifen.exist.net.base.BaseResponse;

public class CancelQueryResponse extends BaseResponse {

}
