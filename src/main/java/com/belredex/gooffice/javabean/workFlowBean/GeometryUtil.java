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
     * Rotates about the origin by d radians and rounds to the nearest int. (10,0) by π/2 gives
     * (0,10), which is clockwise on screen because y grows downward.
     */
    static Point rotatePoint(Point point, double d)
    {
        int i = (new Long(Math.round((double)point.x * Math.cos(d) - (double)point.y * Math.sin(d)))).intValue();
        int j = (new Long(Math.round((double)point.x * Math.sin(d) + (double)point.y * Math.cos(d)))).intValue();
        Point point1 = new Point(i, j);
        return point1;
    }

    public static Polygon drawArrow(Graphics g, int i, int j, int k, int l)
    {
        g.drawLine(i, j, k, l);
        Point point3 = null;
        Point point4 = null;
        Point point5 = null;
        Point point6 = null;
        // A vertical line is handled separately because the atan below would divide by zero. The
        // barbs go toward the start point: below the tip when the line points up.
        if (k == i)
        {
            point3 = new Point(k, l);
            point4 = new Point(k - 5, l < j ? l + 20 : l - 20);
            point5 = new Point(k, l < j ? l + 10 : l - 10);
            point6 = new Point(k + 5, l < j ? l + 20 : l - 20);
        } else
        {
            int i2 = k - i;
            Point point = new Point(0, 0);
            // Arrowhead in local coordinates: tip at the end point, barbs 20 back and 5 to each
            // side, and a notch 10 back.
            Point point1 = new Point(-20, 5);
            Point point2 = new Point(-10, 0);
            Point point7 = new Point(-20, -5);
            // atan only covers -π/2..π/2, so π is added for lines pointing left to get the full
            // direction.
            double d1 = (i2 < 0 ? 3.1415926535897931D : 0.0D) + Math.atan(((double)(l - j) * 1.0D) / (double)(k - i));
            point3 = rotatePoint(point, d1);
            point4 = rotatePoint(point1, d1);
            point5 = rotatePoint(point2, d1);
            point6 = rotatePoint(point7, d1);
            point3.translate(k, l);
            point4.translate(k, l);
            point5.translate(k, l);
            point6.translate(k, l);

        }
        Polygon polygon = new Polygon();
        polygon.addPoint(point3.x, point3.y);
        polygon.addPoint(point4.x, point4.y);
        polygon.addPoint(point5.x, point5.y);
        polygon.addPoint(point6.x, point6.y);
        g.fillPolygon(polygon);
        return polygon;
    }

    public static double angleOf(Rectangle rectangle, Point point)
    {
        int i = point.x - (int)(rectangle.getX() + (double)(rectangle.width / 2));
        int j = point.y - (int)(rectangle.getY() + (double)(rectangle.height / 2));
        // Scaling dy by width and dx by height treats the rectangle as a square. This gives the
        // angle that edgePoint expects.
        return Math.atan2(j * rectangle.width, i * rectangle.height);
    }

    /**
     * Maps an angle to a point on the rectangle's border. Angle 0 gives the middle of the right
     * edge, and π/4 gives the bottom-right corner. The 0.0001 threshold avoids dividing by a
     * near-zero sine or cosine.
     */
    public static Point edgePoint(Rectangle rectangle, double d)
    {
        int k = 0;
        int l = 0;
        double d1 = 0.0001D;
        double d2 = Math.sin(d);
        double d3 = Math.cos(d);
        if (Math.abs(d2) > d1)
        {
            int i = (int)((1.0D + d3 / Math.abs(d2)) / 2.0D * rectangle.width);
            k = clamp(0, rectangle.width, i);
        } else
        if (d3 >= 0.0D)
        {
            k = rectangle.width;
        }
        if (Math.abs(d3) > d1)
        {
            int j = (int)((1.0D + d2 / Math.abs(d3)) / 2.0D * rectangle.height);
            l = clamp(0, rectangle.height, j);
        } else
        if (d2 >= 0.0D)
        {
            l = rectangle.height;
        }
        return new Point((int)rectangle.x + k, (int)rectangle.y + l);
    }

    /**
     * Argument order is (min, max, value). If min > max, the result is max.
     */
    public static int clamp(int i, int j, int k)
    {
        if (k < i)
        {
            k = i;
        }
        if (k > j)
        {
            k = j;
        }
        return k;
    }

    public static Point centerOf(Rectangle rectangle)
    {
        return new Point((int)rectangle.getX() + rectangle.width / 2, (int)rectangle.getY() + rectangle.height / 2);
    }

    public static Point polarPoint(double d, double d1, double d2)
    {
        double d3 = Math.sin(d);
        double d4 = Math.cos(d);
        // Adding 0.5 before the cast rounds positives to the nearest int. Negatives truncate
        // toward zero after the shift, so -2.7 gives -2.
        int i = (int)((d1 * d4) + 0.5D);
        int j = (int)((d2 * d3) + 0.5D);
        return new Point(i, j);
    }

    /**
     * The point lies on the ellipse inscribed in the rectangle, not on its border. The radii are
     * halved with integer division.
     */
    public static Point pointOnBoundary(Rectangle rectangle, double d)
    {
        Point point = centerOf(rectangle);
        Point point1 = polarPoint(d, rectangle.width / 2, rectangle.height / 2);
        return new Point(point.x + point1.x, point.y + point1.y);
    }

    public static boolean isNear(Point point, Point point1)
    {
        double d = point1.x - point.x;
        double d1 = point1.y - point.y;
        double d2 = Math.sqrt((d * d) + (d1 * d1));
        // Hit tolerance is 4 px, inclusive.
        return d2 <= 4D;
    }

    public static boolean isWithinDistance(Point point, Point point1, double d)
    {
        double d1 = point1.x - point.x;
        double d2 = point1.y - point.y;
        double d3 = Math.sqrt((d1 * d1) + (d2 * d2));
        return d3 <= d;
    }

    public static double distance(Point point, Point point1)
    {
        double d = point1.x - point.x;
        double d1 = point1.y - point.y;
        return Math.sqrt((d * d) + (d1 * d1));
    }

    public static boolean isNearSegment(int i, int j, int k, int l, int i1, 
            int j1)
    {
        return segmentDistance(i, j, k, l, i1, j1) <= 4D;
    }

    /**
     * Squared distance from point (d4,d5) to the segment (d,d1)-(d2,d3). Segment (0,0)-(10,0) and
     * point (5,3) give 9. A zero-length segment falls into the first branch and never divides.
     */
    public static double segmentDistanceSquared(double d, double d1, double d2, double d3, double d4, 
            double d5)
    {
        double d11;
        double d6 = d2 - d;
        double d7 = d3 - d1;
        double d8 = d4 - d;
        double d9 = d5 - d1;
        double d13 = d8 * d6 + d9 * d7;
        // Projection before the start: the distance is to the start point.
        if (d13 <= 0.0D)
            d11 = 0.0D;
        else
        {
            d8 = d6 - d8;
            d9 = d7 - d9;
            double d12 = d8 * d6 + d9 * d7;
            // After the vectors are reversed, this tests for a projection past the end: the
            // distance is to the end point.
            if (d12 <= 0.0D)
                d11 = 0.0D;
            else
            {
                double d10 = d12 * d12;
                // Subtracts the squared length of the point's projection onto the segment, leaving
                // the perpendicular part.
                d11 = d10 / (d6 * d6 + d7 * d7);
            }
        }
        return d8 * d8 + d9 * d9 - d11;
    }

    public static double segmentDistance(double d, double d1, double d2, double d3, double d4, 
            double d5)
    {
        return Math.sqrt(segmentDistanceSquared(d, d1, d2, d3, d4, d5));
    }
}
