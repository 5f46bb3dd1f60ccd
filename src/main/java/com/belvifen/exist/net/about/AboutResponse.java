package com.belvifen.exist.net.about;

import com.belvifen.exist.net.base.BaseResponse;

/**
 * Adds nothing to BaseResponse: AboutFragment shows local data only.
 */
public class AboutResponse extends BaseResponse {
}
