/*
 * Draws an edge from 0 to length with a circular cradle cut at center plus horizontalOffset.
 * Material passes an interpolation from 0 to 1: at 0 the edge is flat, and at 1 the cradle reaches
 * the stored vertical offset with rounded corners. Callers change the public fields between draws,
 * and this code triggers no redraw.
 */
package app.curved.bottom.navigation.internal;

public class CurvedEdgeTreatment extends com.google.android.material.shape.EdgeTreatment {

  public float horizontalOffset;

  public float cradleVerticalOffset;

  public float roundedCornerRadius;

  /**
   * Zero turns the cradle off, and getEdgePath then draws a single straight line.
   */
  public float fabDiameter;

  public float cradleRadius;

  public CurvedEdgeTreatment(float cradleRadius, float roundedCornerRadius,
      float cradleVerticalOffset) {
    this.cradleRadius = cradleRadius;
    this.roundedCornerRadius = roundedCornerRadius;
    this.cradleVerticalOffset = cradleVerticalOffset;
    if (cradleVerticalOffset < 0) {
      throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
    }
    this.horizontalOffset = 0f;
  }

  public void setCradleVerticalOffset(float cradleVerticalOffset) {
    this.cradleVerticalOffset = cradleVerticalOffset;
  }

  public void setHorizontalOffset(float horizontalOffset) {
    this.horizontalOffset = horizontalOffset;
  }

  // Draws a straight edge, cut out by a cradle around the button when it has a size.
  @Override public void getEdgePath(float length, float center, float interpolation,
      com.google.android.material.shape.ShapePath shapePath) {
    if (fabDiameter != 0) {
      // Half the button diameter plus one cradle margin: diameter 56 with cradleRadius 8 gives 36.
      float fabRadius = (cradleRadius * 2 + fabDiameter) / 2.0f;
      float verticalOffset = interpolation * roundedCornerRadius;
      float newCenterOffset = center + horizontalOffset;

      // Blends from fabRadius at interpolation 0 toward the stored offset at 1: with radius 36,
      // stored offset 0 and interpolation 0.5, this gives 18.
      float cradleVerticalOffset = (1.0f - interpolation) * fabRadius + this.cradleVerticalOffset * interpolation;
      float offset = cradleVerticalOffset / fabRadius;
      // An offset of 1 or more means the circle does not cross the edge line, so a flat line is
      // drawn and the square root below is never reached.
      if (offset >= 1.0f) {
        shapePath.lineTo(length, 0);
        return;
      }
      float distanceBetweenCenters = fabRadius + verticalOffset;
      float distanceY = cradleVerticalOffset + verticalOffset;
      // Half-width of the cut-out. The root is real: distanceBetweenCenters minus distanceY equals
      // fabRadius minus the offset, which is positive here. With radius 36, offset 18 and
      // verticalOffset 0: sqrt(1296 - 324) ≈ 31.2, the angle is 60° and cradleAngle is 30°.
      float cutoff = (float) Math.sqrt(distanceBetweenCenters * distanceBetweenCenters - distanceY * distanceY);
      float x1 = newCenterOffset - cutoff;
      float x2 = newCenterOffset + cutoff;
      float edgeIntersectionAngle = (float) Math.toDegrees(Math.atan(cutoff / distanceY));
      float cradleAngle = 90 - edgeIntersectionAngle;

      shapePath.lineTo(x1, 0);
      // The circle's centre sits at y = −cradleVerticalOffset, so the cut dips fabRadius minus
      // that offset below the edge: 36 − 18 = 18.
      float leftBound = newCenterOffset - fabRadius;
      float topBound = -fabRadius - cradleVerticalOffset;
      float rightBound = newCenterOffset + fabRadius;
      float bottomBound = fabRadius - cradleVerticalOffset;
      shapePath.addArc(x1 - verticalOffset, 0, x1 + verticalOffset, 2 * verticalOffset,
          270, edgeIntersectionAngle);
      // The sweep equals −2·edgeIntersectionAngle. At 60° the arc starts at 150° and sweeps −120°,
      // running from the left intersection through the lowest point to the right.
      shapePath.addArc(leftBound, topBound, rightBound, bottomBound, 180 - cradleAngle,
          2 * cradleAngle - 180);
      shapePath.addArc(x2 - verticalOffset, 0, x2 + verticalOffset, 2 * verticalOffset,
          270 - edgeIntersectionAngle, edgeIntersectionAngle);
      shapePath.lineTo(length, 0);
      return;
    }
    shapePath.lineTo(length, 0);
  }
}
