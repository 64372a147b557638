/*
 * Builds a closed AWT polygon shaped as an arrowhead, with its tip at a given point and its body
 * reaching toward a second point. createArrow turns the segment into a direction angle. buildArrow
 * starts and ends the outline at the tip. addArrowPoint places each other vertex at a polar offset
 * from the tip, using the angle, length and width fixed at construction.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Polygon;

/**
 * ArrowHead:箭头标识设计
 */
public class ArrowHead {

    private double angle;
    private double length;
    private double width;

    private static final long serialVersionUID = -3459171428373823638L;

    private int lineStyle = 1;

    /**
     * Constructor
     */
    public ArrowHead() {
        // Defaults: the side vertices sit 0.35 radians either side of the direction and 20 pixels
        // from the tip; the middle vertex sits 18 pixels out on the direction line.
        this(0.35d, 20, 18);
    }

    /**
     * Constructor
     */
    public ArrowHead(double angle, double length, double width) {
        setAngle(angle);
        setLength(length);
        setWidth(width);
    }

    // 定义三角形
    public Polygon createArrow(int x1, int y1, int x2, int y2) {
        // Swapping the atan2 arguments gives the angle measured from the y axis, and subtracting
        // it from π/2 turns it into the usual angle from the x axis. For (0,0) to (10,0),
        // atan2(10, 0) = π/2, so the direction is 0 and the vertices lie toward +x.
        return buildArrow(x1, y1, Math.PI / 2 - Math.atan2(x2 - x1, y2 - y1));
    }

    // 定义箭头
    private Polygon buildArrow(int x, int y, double direction) {
        // The tip is added first and last so the outline returns to its start; the middle vertex
        // lies on the direction line between the two side vertices rotated by minus and plus the
        // angle.
        Polygon polygon = new Polygon();
        polygon.addPoint(x, y);
        addArrowPoint(polygon, x, y, getLength(), direction - getAngle());
        addArrowPoint(polygon, x, y, getWidth(), direction);
        addArrowPoint(polygon, x, y, getLength(), direction + getAngle());
        polygon.addPoint(x, y);
        return polygon;
    }

    /**
     * 功能描述：增加箭头点
     * 
     * @param polygon
     *            多边形
     * @param x
     *            箭头x坐标
     * @param y
     *            箭头y坐标
     * @param radius
     *            原点半径
     * @param direction
     *            角度
     */
    private void addArrowPoint(Polygon polygon,
            int x, int y,
            double radius,
            double direction) {
        // The int cast truncates toward zero: with radius 20 and direction 0.35, 20·cos 0.35 ≈
        // 18.8 becomes 18.
        int xi = x + (int) (radius * Math.cos(direction));
        int yi = y + (int) (radius * Math.sin(direction));
        polygon.addPoint(xi, yi);
    }

    /**
     * 功能描述：设置箭头角度
     * 
     * @param angle
     *            角度
     */

    protected void setAngle(double angle) {
        this.angle = angle;
    }

    /**
     * 功能描述：获取角度
     * 
     * @return angle 角度
     */
    protected double getAngle() {
        return angle;
    }

    /**
     * 功能描述：设置箭头宽度
     * 
     * @param width
     *            箭头宽度
     */
    protected void setWidth(double width) {
        this.width = width;
    }

    /**
     * 功能描述：获取箭头宽度
     * 
     * @return width 箭头宽度
     */
    protected double getWidth() {
        return width;
    }

    /**
     * 功能描述：设置箭头长度
     * 
     * @param length
     *            箭头长度
     */
    protected void setLength(double length) {
        this.length = length;
    }

    /**
     * 功能描述：获取箭头长度
     * 
     * @return length 箭头长度
     */
    protected double getLength() {
        return length;
    }
}
