/*
 * Int constants for style resources: a base spinner style, Small and Large size groups, one
 * variant per animation name in each group, and a default style for the number progress bar. The
 * spinner values rise by one in declaration order from 0x7f0900bf to 0x7f0900ee.
 */
package com.valrira.smarteyelibrary;

/**
 * 资源StyleID
 */

public final class StyleIds {
  /**
   * Names follow alphabetical order, so the plain-size variants are split around the Large and
   * Small groups. Each of the three sizes has the same 15 animation names, giving 48 constants in
   * all, which matches the 48 values from 0x7f0900bf to 0x7f0900ee.
   */
  public static final int SpinKitView = 0x7f0900bf, SpinKitView_ChasingDots = 0x7f0900c0, SpinKitView_Circle =
      0x7f0900c1, SpinKitView_CubeGrid = 0x7f0900c2, SpinKitView_DoubleBounce = 0x7f0900c3, SpinKitView_FadingCircle =
      0x7f0900c4, SpinKitView_FoldingCube = 0x7f0900c5, SpinKitView_Large = 0x7f0900c6, SpinKitView_Large_ChasingDots =
      0x7f0900c7, SpinKitView_Large_Circle = 0x7f0900c8, SpinKitView_Large_CubeGrid = 0x7f0900c9,
      SpinKitView_Large_DoubleBounce = 0x7f0900ca, SpinKitView_Large_FadingCircle = 0x7f0900cb,
      SpinKitView_Large_FoldingCube = 0x7f0900cc, SpinKitView_Large_MultiplePulse = 0x7f0900cd,
      SpinKitView_Large_MultiplePulseRing = 0x7f0900ce, SpinKitView_Large_Pulse = 0x7f0900cf,
      SpinKitView_Large_PulseRing = 0x7f0900d0, SpinKitView_Large_RotatingCircle = 0x7f0900d1,
      SpinKitView_Large_RotatingPlane = 0x7f0900d2, SpinKitView_Large_ThreeBounce = 0x7f0900d3,
      SpinKitView_Large_WanderingCubes = 0x7f0900d4, SpinKitView_Large_Wave = 0x7f0900d5, SpinKitView_MultiplePulse =
      0x7f0900d6, SpinKitView_MultiplePulseRing = 0x7f0900d7, SpinKitView_Pulse = 0x7f0900d8, SpinKitView_PulseRing =
      0x7f0900d9, SpinKitView_RotatingCircle = 0x7f0900da, SpinKitView_RotatingPlane = 0x7f0900db, SpinKitView_Small =
      0x7f0900dc, SpinKitView_Small_ChasingDots = 0x7f0900dd, SpinKitView_Small_Circle = 0x7f0900de,
      SpinKitView_Small_CubeGrid = 0x7f0900df, SpinKitView_Small_DoubleBounce = 0x7f0900e0,
      SpinKitView_Small_FadingCircle = 0x7f0900e1, SpinKitView_Small_FoldingCube = 0x7f0900e2,
      SpinKitView_Small_MultiplePulse = 0x7f0900e3, SpinKitView_Small_MultiplePulseRing = 0x7f0900e4,
      SpinKitView_Small_Pulse = 0x7f0900e5, SpinKitView_Small_PulseRing = 0x7f0900e6,
      SpinKitView_Small_RotatingCircle = 0x7f0900e7, SpinKitView_Small_RotatingPlane = 0x7f0900e8,
      SpinKitView_Small_ThreeBounce = 0x7f0900e9, SpinKitView_Small_WanderingCubes = 0x7f0900ea,
      SpinKitView_Small_Wave = 0x7f0900eb, SpinKitView_ThreeBounce = 0x7f0900ec, SpinKitView_WanderingCubes =
      0x7f0900ed, SpinKitView_Wave = 0x7f0900ee;

  /**
   * Sits one below SpinKitView at 0x7f0900be, outside the spinner run.
   */
  public static final int NumberProgressBar_Default = 0x7f0900be;
}
