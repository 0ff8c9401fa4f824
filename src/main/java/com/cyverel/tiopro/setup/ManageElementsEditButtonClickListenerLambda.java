/*
 * Implements NameYourIPCameraFragment.SaveCameraElementListener. Each save-camera-element event
 * reaches a no-argument method on the ManageElementsAdapter.EditButtonClickListener given at
 * construction.
 */
package com.cyverel.tiopro.setup;

import com.cyverel.tiopro.setup.ip.NameYourIPCameraFragment;

final class ManageElementsEditButtonClickListenerLambda implements NameYourIPCameraFragment.SaveCameraElementListener {
    private final Object target;

    public ManageElementsEditButtonClickListenerLambda(Object target) {
        this.target = target;
    }

    @Override
    public void onSaveCameraElement() {
        ((ManageElementsAdapter.EditButtonClickListener)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsAdapter$EditButtonClickListener_20182();
    }
}
