/*
 * Declares what a control or cursor view gives the VR engine: the Android View it renders through
 * and its state, default or animating.
 */
package com.MelvaLor.Apollo.vr;

import android.view.View;

import com.MelvaLor.Apollo.annotations.Keep;
import com.MelvaLor.Apollo.annotations.NonNull;

@Keep
public interface IVRView {

    /**
     * get control view
     * @return
     */
    @NonNull View asView();

    /**
     * get view state
     * @return
     */
    @NonNull
    VRViewState getVRViewState();

    @Keep
    enum VRViewState {
        DEFAULT,
        ANIMATING
    }
}
