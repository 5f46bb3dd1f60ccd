/*
 * CreateReceiver calls this on its fragment after account creation succeeds.
 */
package com.belvifen.exist.net.create;

public interface CreateUpdater<T extends CreateResponse> {
    public void updateViewsForCreateResponse(CreateResponse response);
}
