/*
 * Reply to a notepad modify call; it adds nothing to BaseResponse.
 */
package com.belvifen.exist.net.notepad_modify;

import com.belvifen.exist.net.base.BaseResponse;

public class NotepadModifyResponse extends BaseResponse {}
