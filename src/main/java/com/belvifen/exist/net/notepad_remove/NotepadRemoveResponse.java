/*
 * Result type for a notepad remove request; it adds no fields to the base response.
 */
package com.belvifen.exist.net.notepad_remove;

import com.belvifen.exist.net.base.BaseResponse;

public class NotepadRemoveResponse extends BaseResponse {
}
