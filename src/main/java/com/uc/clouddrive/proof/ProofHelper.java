/*
 * Declares native proof calculations over a file path: a seed, a range, and a code computed from a
 * seed, a start offset and a size.
 */
package com.uc.clouddrive.proof;

public class ProofHelper {

    private native void calcProofSeedNative(String path);

    private native void calcProofRangeNative(String path, long calcRange);

    private native void calcProofCodeNative(String path, String proofSeed, long proofStart, int proofSize, boolean shouldReport);
}
