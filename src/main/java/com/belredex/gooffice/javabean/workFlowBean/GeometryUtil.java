/*
 * Offers static 2-D helpers for drawing the workflow chart. These cover arrow drawing, mapping an
 * angle to a point on a rectangle's edge or inscribed ellipse, and point-to-point and
 * point-to-segment distances used for hit tests. `angleOf` and `edgePoint` work as a pair: the
 * first turns a point into an angle scaled to the rectangle's proportions, and the second turns
 * that angle back into a border point. Everything uses AWT screen coordinates, with y growing
 * downward.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public class GeometryUtil
{

    public GeometryUtil()
    {
    }

    /**
     * Rotates about the origin by angle radians and rounds to the nearest int. (10,0) by π/2 gives
     * (0,10), which is clockwise on screen because y grows downward.
     */
    static Point rotatePoint(Point point, double angle)
    {
        int x = (int)Math.round(point.x * Math.cos(angle) - point.y * Math.sin(angle));
        int y = (int)Math.round(point.x * Math.sin(angle) + point.y * Math.cos(angle));
        return new Point(x, y);
    }

    /**
     * Draws the line and then a filled arrowhead whose tip is at (x2,y2), pointing along the line.
     * The head is 20 px long, 10 px wide and notched 10 px back. The polygon is returned for hit
     * testing.
     */
    public static Polygon drawArrow(Graphics g, int x1, int y1, int x2, int y2)
    {
        g.drawLine(x1, y1, x2, y2);
        Point tip = null;
        Point barb1 = null;
        Point notch = null;
        Point barb2 = null;
        // A vertical line is handled separately because the slope below would divide by zero; the
        // head opens downward when the line points up, since the barbs sit at y2+20.
        if (x2 == x1)
        {
            tip = new Point(x2, y2);
            barb1 = new Point(x2 - 5, y2 < y1 ? y2 + 20 : y2 - 20);
            notch = new Point(x2, y2 < y1 ? y2 + 10 : y2 - 10);
            barb2 = new Point(x2 + 5, y2 < y1 ? y2 + 20 : y2 - 20);
        } else
        {
            int dx = x2 - x1;
            Point localTip = new Point(0, 0);
            Point localBarb1 = new Point(-20, 5);
            Point localNotch = new Point(-10, 0);
            Point localBarb2 = new Point(-20, -5);
            // `atan` only covers half the circle, so π is added when the line runs leftward.
            // Example: (0,0)→(10,0) gives angle 0, and the head points are tip (10,0), barbs
            // (-10,5) and (-10,-5), notch (0,0).
            double angle = (dx < 0 ? Math.PI : 0.0D) + Math.atan((double)(y2 - y1) / dx);
            tip = rotatePoint(localTip, angle);
            barb1 = rotatePoint(localBarb1, angle);
            notch = rotatePoint(localNotch, angle);
            barb2 = rotatePoint(localBarb2, angle);
            tip.translate(x2, y2);
            barb1.translate(x2, y2);
            notch.translate(x2, y2);
            barb2.translate(x2, y2);

        }
        Polygon polygon = new Polygon();
        polygon.addPoint(tip.x, tip.y);
        polygon.addPoint(barb1.x, barb1.y);
        polygon.addPoint(notch.x, notch.y);
        polygon.addPoint(barb2.x, barb2.y);
        g.fillPolygon(polygon);
        return polygon;
    }

    /**
     * Scales dy by width and dx by height so a corner always maps to 45°. For a 100×50 rectangle
     * the corner offset (50,25) gives atan2(2500,2500) = π/4.
     */
    public static double angleOf(Rectangle rectangle, Point point)
    {
        int dx = point.x - (int)(rectangle.getX() + rectangle.width / 2);
        int dy = point.y - (int)(rectangle.getY() + rectangle.height / 2);
        return Math.atan2(dy * rectangle.width, dx * rectangle.height);
    }

    /**
     * Inverse of `angleOf`: for a rectangle at (0,0) of size 100×50, angle 0 gives (100,25) and
     * π/4 gives the corner (100,50). Values outside the rectangle are clamped to its sides.
     */
    public static Point edgePoint(Rectangle rectangle, double angle)
    {
        int offsetX = 0;
        int offsetY = 0;
        // Below this magnitude sin or cos is treated as zero, and the point is placed on the
        // matching side instead of dividing by a near-zero value.
        double threshold = 0.0001D;
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        if (Math.abs(sin) > threshold)
        {
            int x = (int)((1.0D + cos / Math.abs(sin)) / 2.0D * rectangle.width);
            offsetX = clamp(0, rectangle.width, x);
        } else
        if (cos >= 0.0D)
        {
            offsetX = rectangle.width;
        }
        if (Math.abs(cos) > threshold)
        {
            int y = (int)((1.0D + sin / Math.abs(cos)) / 2.0D * rectangle.height);
            offsetY = clamp(0, rectangle.height, y);
        } else
        if (sin >= 0.0D)
        {
            offsetY = rectangle.height;
        }
        return new Point(rectangle.x + offsetX, rectangle.y + offsetY);
    }

    /**
     * Bounds are inclusive, and `max` wins if `min` > `max`.
     */
    public static int clamp(int min, int max, int value)
    {
        if (value < min)
        {
            value = min;
        }
        if (value > max)
        {
            value = max;
        }
        return value;
    }

    public static Point centerOf(Rectangle rectangle)
    {
        return new Point((int)rectangle.getX() + rectangle.width / 2, (int)rectangle.getY() + rectangle.height / 2);
    }

    /**
     * Point on an axis-aligned ellipse centered at the origin; adding 0.5 before the int cast
     * rounds positive values, e.g. 1.6 gives 2.
     */
    public static Point polarPoint(double angle, double radiusX, double radiusY)
    {
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        int x = (int)((radiusX * cos) + 0.5D);
        int y = (int)((radiusY * sin) + 0.5D);
        return new Point(x, y);
    }

    public static Point pointOnBoundary(Rectangle rectangle, double angle)
    {
        Point center = centerOf(rectangle);
        // Radii use integer halves of the size, so an odd width loses half a pixel. A 100×50
        // rectangle at (0,0) with angle 0 gives (100,25).
        Point offset = polarPoint(angle, rectangle.width / 2, rectangle.height / 2);
        return new Point(center.x + offset.x, center.y + offset.y);
    }

    /**
     * Hit test with a fixed 4-pixel radius, the same tolerance `isNearSegment` uses.
     */
    public static boolean isNear(Point from, Point to)
    {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        return Math.sqrt((dx * dx) + (dy * dy)) <= 4D;
    }

    public static boolean isWithinDistance(Point from, Point to, double limit)
    {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        return Math.sqrt((dx * dx) + (dy * dy)) <= limit;
    }

    public static double distance(Point from, Point to)
    {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        return Math.sqrt((dx * dx) + (dy * dy));
    }

    public static boolean isNearSegment(int x1, int y1, int x2, int y2, int px, 
            int py)
    {
        return segmentDistance(x1, y1, x2, y2, px, py) <= 4D;
    }

    /**
     * Squared distance from point (px,py) to the segment (x1,y1)-(x2,y2). Segment (0,0)-(10,0) and
     * point (5,3) give 9. A zero-length segment falls into the first branch and never divides.
     */
    public static double segmentDistanceSquared(double x1, double y1, double x2, double y2, double px, 
            double py)
    {
        double projectedSquared;
        double segmentX = x2 - x1;
        double segmentY = y2 - y1;
        double pointX = px - x1;
        double pointY = py - y1;
        double dot = pointX * segmentX + pointY * segmentY;
        // A non-positive dot product means the point lies before the start, so the result is the
        // squared distance to (x1,y1). Example: point (-3,4) on segment (0,0)-(10,0) gives 25.
        if (dot <= 0.0D)
            projectedSquared = 0.0D;
        else
        {
            // Reuses the variables as the vector from the point to the segment's end; a
            // non-positive dot here means the point lies past the end.
            pointX = segmentX - pointX;
            pointY = segmentY - pointY;
            dot = pointX * segmentX + pointY * segmentY;
            if (dot <= 0.0D)
                projectedSquared = 0.0D;
            else
            {
                // Squared length of the projection onto the segment, subtracted below to leave the
                // squared perpendicular distance.
                projectedSquared = dot * dot / (segmentX * segmentX + segmentY * segmentY);
            }
        }
        return pointX * pointX + pointY * pointY - projectedSquared;
    }

    public static double segmentDistance(double x1, double y1, double x2, double y2, double px, 
            double py)
    {
        return Math.sqrt(segmentDistanceSquared(x1, y1, x2, y2, px, py));
    }
}
