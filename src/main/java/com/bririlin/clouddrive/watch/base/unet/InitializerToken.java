/*
 * Empty marker type taken by the UnetInitializer constructor, which ignores it.
 */
package com.bririlin.clouddrive.watch.base.unet;

public final class InitializerToken {
}
