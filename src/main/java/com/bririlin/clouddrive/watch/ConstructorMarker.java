/*
 * Empty marker type; AppInitializer passes a null one to build ApkInfoServiceImpl.
 */
package com.bririlin.clouddrive.watch;

public final class ConstructorMarker {
}
