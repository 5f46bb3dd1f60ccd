package com.belvifen.exist.net.notepad_add;

import com.belvifen.exist.net.base.BaseResponse;

/**
 * Adds nothing to BaseResponse: the fragments only react to its arrival.
 */
public class NotepadAddResponse extends BaseResponse {
}
