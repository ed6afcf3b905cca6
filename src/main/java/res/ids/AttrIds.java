/*
 * Holds integer attribute resource IDs for fonts, font provider settings, elevation, alpha and
 * drawer layout style.
 */
package res.ids;

public final class AttrIds {

  public static final int font = 0x7f0301e3;
  public static final int fontProviderAuthority = 0x7f0301e5;
  public static final int fontProviderCerts = 0x7f0301e6;
  public static final int fontProviderFetchStrategy = 0x7f0301e7;
  public static final int fontProviderFetchTimeout = 0x7f0301e8;
  public static final int fontProviderPackage = 0x7f0301e9;
  public static final int fontProviderQuery = 0x7f0301ea;
  public static final int fontStyle = 0x7f0301ec;
  public static final int fontVariationSettings = 0x7f0301ed;
  public static final int fontWeight = 0x7f0301ee;
  public static final int elevation = 0x7f030184;
  public static final int alpha = 0x7f03002c;
  public static final int ttcIndex = 0x7f03046f;
  /**
   * Because it is assigned in the static block, this field is not a compile-time constant. Other
   * classes read it at run time instead of inlining the value.
   */
  public static final int drawerLayoutStyle;

  static {
    drawerLayoutStyle = 0x7f03017b;
  }

}
