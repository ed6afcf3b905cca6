/*
 * Final class with no members, so it carries no state or constants.
 */
package com.bririlin.clouddrive.watch.base.unet;

public final class UnetConstants {
}
