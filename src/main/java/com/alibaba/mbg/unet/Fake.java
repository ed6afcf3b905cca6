/*
 * Package-private, deprecated empty class with no members or behavior.
 */
package com.alibaba.mbg.unet;

@Deprecated
final class Fake {
}
