/*
 * Integer ids that name data-binding variables: row bindings take values keyed by them, and the
 * mapper turns an id back into its name, as 21 into model. Id 0, _all, stands for every variable
 * at once; the named ids run from 1 in character-code order.
 */
package lib.rv;

public class BR {
  public static final int _all = 0;

  public static final int cg1Header = 1;

  public static final int cg2Header = 2;

  public static final int click = 3;

  public static final int g2Footer = 4;

  public static final int g2FooterClick = 5;

  public static final int g2Header = 6;

  public static final int g2HeaderClick = 7;

  public static final int g2c = 8;

  public static final int g2cClick = 9;

  public static final int g3Cc = 10;

  public static final int g3CcClick = 11;

  public static final int g3CgFooter = 12;

  public static final int g3CgFooterClick = 13;

  public static final int g3CgHeader = 14;

  public static final int g3CgHeaderClick = 15;

  public static final int g3Footer = 16;

  public static final int g3FooterClick = 17;

  public static final int g3Header = 18;

  public static final int g3HeaderClick = 19;

  public static final int item = 20;

  public static final int model = 21;
}
