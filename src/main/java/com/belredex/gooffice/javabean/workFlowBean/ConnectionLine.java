/*
 * Draws and edits one directed connection between two flow nodes, backed by a Transition that
 * holds the start and end port numbers and the list of bend points. The constructors store the two
 * nodes and the Transition, then call computeRoute, which picks ports and bend points from the
 * angle between the node centres, but only while either port is still -1. paint draws from the
 * source port through the bends to the target port, fills an arrow at the target and keeps that
 * arrow for contains. The handle methods share one index scheme: 0 to n-1 for bend points, -2 for
 * the source end, -3 for the target end and -1 for no handle.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

public class ConnectionLine extends FlowNode2
{
	private FlowNode2 source;
	private FlowNode2 anchor;
	private FlowNode2 target;
	/**
	 * Shared by paint, the handle methods and computeRoute, which read and write its
	 * startPosition, endPosition and items directly.
	 */
	Transition link;

	/**
	 * Set only by paint, so contains answers false until the line has been drawn once; after that
	 * it tests the arrow polygon from the last paint, not the segments.
	 */
	private Polygon hitArea;
	private int selectedHandle;
	private int lastY;
	private int lastX;
	private int lastWidth;
	public Vector extraPoints = new Vector();
	/**
	 * Static and filled lazily by loadItemClass, so once any instance has set it, every
	 * ConnectionLine shares it.
	 */
	static Class itemClass;
	//常量定义start
	private double baseAngle = 0.0;
	private double angle45 = Math.PI/4.0;
	private double angle90 = Math.PI/2.0;
	private double angle135 = 2.356194490192345;
	private double anglePi = Math.PI;
	private double angleMinus135 = -2.356194490192345;
	private double angleMinus90 = -Math.PI/2.0;
	private double angleMinus45 = -Math.PI/4.0;
	private double angle15 = 0.2617993877991494;
	private double angle75 = 1.3089969389957472;
	private double angle105 = 1.8325957145940461;
	private double angle165 = 2.8797932657906435;
	private double angleMinus165 = -2.8797932657906435;
	private double angleMinus105 = -1.8325957145940461;
	private double angleMinus75 = -1.3089969389957472;
	private double angleMinus15 = -0.2617993877991494;
	
	//常量定义end
	String labelText = "";
	String nameText = "";
	AppProperties resources = AppProperties.getInstance();
	
	public ConnectionLine()
	{
	}

	public ConnectionLine( FlowNode2 start, FlowNode2 finish )
	{
		this.source = start;
		this.target = finish;
		// The new Transition is built from the model nodes of the two shapes; computeRoute then
		// lays out ports only if it leaves a port at -1.
		link = Transition.create( ( (NodeShape) start ).node, ( (NodeShape) finish ).node );
		computeRoute();
	}
	
	public ConnectionLine( FlowNode2 start, FlowNode2 finish, Transition link)
	{
		this.source = start;
		this.target = finish;
		this.link = link;
		computeRoute();
	}
	
	public Transition getLink()
	{
		return link;
	}
	
	public boolean involvesNode( FlowNode2 node )
	{
		// Ensures itemClass is set before isInstance is called on it.
		loadItemClass();
		if ( itemClass.isInstance( node ) )
		{
			// Matching is by model node id, so a different NodeShape wrapping a node with the same
			// id also counts as involved.
			int id = ((NodeShape) node).node.getId();
			if (  ((NodeShape)source).node.getId() == id 
					|| ((NodeShape)target).node.getId() == id ) 
				return true;
		}
		return false;
	}
	
	public void paint( Graphics g )
	{
		// 画线
		Point p1 = source.getPortLocation( link.startPosition );
		Point sourcePort = p1;
		// Each bend point ends one segment and starts the next; with no items the loop is skipped
		// and a single segment joins the two ports.
		if ( link.items.size() > 0 )
		{
			for ( int i = 0; i < link.items.size(); i++ )
			{
				Point t = (Point) link.getItem( i );
				
				g.drawLine( p1.x, p1.y, t.x, t.y );
				p1 = t;
			}
		}
		Point p2 = target.getPortLocation( link.endPosition );
		g.drawLine( p1.x, p1.y, p2.x, p2.y );

		// After the loop p1 is the last bend point, or the source port when there are none, so the
		// arrow at the target follows the final segment.
		// The segments above use whatever colour g already had. Only the arrow and the handles are
		// set to borderColor.
		g.setColor( borderColor );
		ArrowHead arrow = new ArrowHead();
		// The tip p2 is passed first and the point before it second, which sets the arrow's
		// direction.
		hitArea = arrow.createArrow( p2.x, p2.y, p1.x,
				p1.y );
		g.fillPolygon( hitArea );

		// Handles are 6 by 6 squares centred on the two port points; no handle is drawn on bend
		// points.
		if ( selected )
		{
			g.setColor( borderColor );
			g.fillRect( sourcePort.x - 3, sourcePort.y
					- 3, 6, 6 );
			g.fillRect( p2.x - 3, p2.y
					- 3, 6, 6 );
		}
	}

	public boolean isComplete()
	{
		return true;
	}

	public boolean contains( int x, int y )
	{
		return hitArea != null && hitArea.contains( x, y );
	}

	public FlowNode2 getSource()
	{
		return source;
	}

	public FlowNode2 getTarget()
	{
		return target;
	}

	public String getLabel()
	{
		return "连线";
	}

	public Class loadItemClass()
        {
        	if (itemClass==null)
        	{	
		        	nameText = resources.getProperty("htgo_a004");
		        	itemClass = (new NodeShape()).getClass();
        	}
                	return itemClass;
        }

	public Point getSourcePoint()
	{
		return source.getPortLocation( link.startPosition );
	}

	public Point getTargetPoint()
	{
		return target.getPortLocation( link.endPosition );
	}

	
	public static int getHandleSize()
        {
                return 5;
        }

	/**
   	* Return number of draggable middle points.
   	**/
	public int getPointCount()
	{
		return link.items.size();
	}
	/**
   	* Find the index of the line segment user clicked on.
   	**/

	public int findSegment( int x, int y )
	{
		// Segment i ends at bend point i, and the last leg into the target gets the bend count as
		// its index, so with two bends a click on that leg returns 2; -1 means no segment is near.
		Point p1 = getSourcePoint();
		for ( int i = 0; i < link.items.size(); i++ )
		{
			Point p2 = getHandlePoint( i );
			if ( GeometryUtil.isNearSegment( p1.x, p1.y, p2.x, p2.y, x, y ) )
				return i;
			p1 = p2;
		}
		// Test last segment (start to sink)
		Point p2 = getTargetPoint();
		if ( GeometryUtil.isNearSegment( p1.x, p1.y, p2.x, p2.y, x, y ) )
			return link.items.size();
		return -1;
	}

	// 在位置index上插入一个点
	public void setPoint( int index, int x, int y )
	{
		// Takes the index from findSegment and passes it to insertItem, so the bend count and
		// every later bend index grow by one.
		Point p = new Point( x, y );
		/* Insert the new point in the transition model. */
		link.insertItem( index, p );
	}

	public int hitHandle( int x, int y )
	{
		Point pt = new Point( x, y );
		// Bends are tested first, so a bend lying on a port end wins over that end; the ends use a
		// fixed 6.0 radius, while bends use GeometryUtil.isNear.
		for ( int i = 0; i < link.items.size(); i++ )
		{
			if ( GeometryUtil.isNear( getHandlePoint( i ), pt ) )
				return i;
		}
		if ( GeometryUtil.isWithinDistance( getSourcePoint(), pt, 6.0 ) )
			return -2;
		if ( GeometryUtil.isWithinDistance( getTargetPoint(), pt, 6.0 ) )
			return -3;
		return -1;
	}

	public int nearestHandle( int x, int y )
	{
		Point pt = new Point( x, y );
		// Starting at Double.MAX_VALUE lets the first finite distance win; because the test is
		// strict, a tie keeps the earlier candidate, checked in the order bends, source, target.
		double minDist = Double.MAX_VALUE;
		int minPosition = -1;

		for ( int i = 0; i < link.items.size(); i++ )
		{
			double t = GeometryUtil.distance( getHandlePoint( i ), pt );
			if ( t < minDist )
			{
				minDist = t;
				minPosition = i;
			}
		}

		double t = GeometryUtil.distance( getSourcePoint(), pt );
		if ( t < minDist )
		{
			minDist = t;
			minPosition = -2;
		}

		t = GeometryUtil.distance( getTargetPoint(), pt );
		if ( t < minDist )
		{
			minDist = t;
			minPosition = -3;
		}

		return minPosition;
	}

	public Point getHandlePoint( int index )
	{
		// Maps the handle index scheme to a point: -2 and -3 are recomputed from the current ports
		// on each call, and indexes out of range give null.
		if ( index == -2 )
			return getSourcePoint();
		if ( index == -3 )
			return getTargetPoint();
		if ( index >= 0 && index < link.items.size() )
			return (Point) link.getItem( index );
		return null;
	}

	//点头移动
	public void moveHandle( int index, int x, int y )
        {
                int port;
                // Dragging an end does not move it freely: the node is asked for the port under
                // (x, y), and the port changes only when findPort returns 0 or more; otherwise the
                // old port stays.
                switch(index)
                {
                case -3: //head handle
                        port = target.findPort(x, y);
                        if (port >= 0)
                        {
                                 link.endPosition = port;
                        }
                        break;

                case -2: //base handle
                        port = source.findPort(x, y);
                        if (port >= 0)
                        {
                                 link.startPosition = port;
                        }
                        break;

                 default: //bend handle(s)
                        // A bend takes the exact drag coordinates, written into the Point returned
                        // by getHandlePoint; -1 and other out-of-range values change nothing.
                        if (index >= 0 && index < link.items.size() )
                        {
                                Point p = getHandlePoint(index);
                                p.x = x;
                                p.y = y;
                        }
                 }
        }

	public void removePoint( int index )
	{
		// Only bend indexes 0 to n-1 refer to entries in items; the end handles -2 and -3 have no
		// entry there.
		link.removeItemAt( index );
	}
	
	public double angleOf(double x,double y)
	{
		double degree;
		// Negating y turns screen coordinates, where y grows downward, into upward-positive ones
		// before the angle is taken.
		y = -y;	//把计算机定位坐标系转换成笛卡尔坐标系
		if(x==0)
		{//避免分母为0
			if(y<=0)
				degree = angle90;
			else
				degree = angleMinus90;//转换后值变小
		}
		else
		{
			// For x not zero the result is atan(y/x), plus PI when x is positive; for example (1,
			// 0) gives PI + atan(-0.0) = PI, and (-1, 0) gives 0.
			if(x<=0)
				degree = Math.atan(y/x);
			else
				degree = Math.PI+ Math.atan(y/x);
		}
		return degree;
	}

	/**
 	* 计算连线位置
 	**/
	protected void computeRoute() 
	{
		int xShift=30; //连接线x,y的偏移值
		int verticalGap;  //A与B的距离(y轴)
		int horizontalGap; //A与B的距离(x轴)
		int sourceHeight; //起始节点高度的一半
		int sourceWidth;  // 起始节点宽度的一半
		int targetHeight; // 目标节点高度的一半
		int targetWidth;  // 目标节点宽度的一半
		int hYShift;  //两节点高度一半之和加偏移值
		int hXShift;  //两节点宽度一半之和加偏移值
		
		// Automatic layout runs only while a port is still -1; once both ports are set, the ports
		// and bends already on the Transition are kept.
		if ( link.startPosition == -1 || link.endPosition == -1 )
		{
			horizontalGap = 0;
			verticalGap = 0;
			sourceWidth = source.getWidth()/2;
			targetWidth = target.getWidth()/2;
			sourceHeight = source.getHeight()/2;
			targetHeight = target.getHeight()/2;
			// hXShift and hYShift add both half sizes and 30, so a gap is negative when the
			// centres are closer than that; for example two 100-wide nodes with centres 200 apart
			// give 200 - (50 + 50 + 30) = 70.
			hXShift = sourceWidth+targetWidth+xShift;
			hYShift = sourceHeight+targetHeight+xShift;
                	//求两节点中心点连线与等于0坐标系的夹角
			double angle = angleBetween(source.centerX,source.centerY,target.centerX,target.centerY);
      			if(source.centerY >= target.centerY)
			{
				verticalGap = source.centerY-target.centerY-hYShift;
			}	
			else
			{
				verticalGap = target.centerY-source.centerY-hYShift;
		  	}
      			if(source.centerX >= target.centerX)
			{
         			horizontalGap = source.centerX-target.centerX - hXShift;
			}
			else
			{
        			horizontalGap = target.centerX-source.centerX - hXShift;
			}
			// The eight bands, in order, cover the range of angleBetween, and each boundary value
			// falls in exactly one band; every branch clears items first, and a non-negative gap
			// gives a route with no bend or one bend, while a negative gap adds a two-bend detour.
			if((angle >= angleMinus15 && angle <= angle15))
			{
				if(horizontalGap >= 0)
				{
					link.startPosition = 0;
                                		link.endPosition = 8;
					link.clearItems();
				}
				else
				{
					link.startPosition = 4;
                                		link.endPosition = 4;
					link.clearItems();
					// Both bends lie at one source height past the y of source port 4, one at the
					// source centre x and one at the target centre x.
					link.addItem(new Point(source.centerX, source.getPortLocation(4).y + source.getHeight()));
					link.addItem(new Point(target.centerX, source.getPortLocation(4).y + source.getHeight()));
				}
			}
			//其中两点在第一象限，并且夹角大于0，小于90度
			else if(angle > angle15 && angle < angle75)
			{
				if(horizontalGap >= 0)
				{
					link.startPosition = 12;
                                		link.endPosition = 8;
                                		link.clearItems();
                                		// The single bend takes the source centre x and the target
                                		// centre y, giving the route one corner.
                                		link.addItem(new Point(source.centerX, target.centerY));
				}
				else
				{
					link.startPosition = 0;
                                		link.endPosition = 0;
					link.clearItems();
					link.addItem(new Point(source.getPortLocation(0).x+source.getWidth()/2,
								source.getPortLocation(0).y));
					link.addItem(new Point((source.getPortLocation(0).x+source.getWidth()/2),
								target.getPortLocation(0).y));
				}
			}
			//其中两点在同x轴上，在第一象限中，大于等于75度并且小于等于105度(angle75,angle90, angle105)
			else if(angle >= angle75 && angle <= angle105)
			{
				// Here the nodes are nearly one above the other, so the vertical gap decides; for
				// example centres at y 200 and 100 with 40-high nodes give 100 - (20 + 20 + 30) =
				// 30, a straight line from port 12 to port 4.
				if(verticalGap >= 0)
				{
					link.startPosition = 12;
                                		link.endPosition = 4;
					link.clearItems();
				}
				else
				{
					link.startPosition = 0;
                                		link.endPosition = 0;
					link.clearItems();
					// Both bends share x equal to source port 0's x plus half the source width, at
					// source port 0's y and target port 0's y, so the middle leg is vertical.
					link.addItem(new Point(source.getPortLocation(0).x+source.getWidth()/2,
								source.getPortLocation(0).y));
					link.addItem(new Point((source.getPortLocation(0).x+source.getWidth()/2),
								target.getPortLocation(0).y));
				}
			}
			else if(angle > angle105 && angle < angle165)
			{
				if(horizontalGap >= 0)
				{
					link.startPosition = 8;
                                		link.endPosition = 4;
					link.clearItems();
                                		link.addItem(new Point(target.centerX,
								source.getPortLocation(0).y));
				}
				else
				{
					link.startPosition = 8;
                                		link.endPosition = 8;
					link.clearItems();
                                		// Both bends lie half the source width less than target
                                		// port 8's x, at source port 8's y and at the target
                                		// centre y, so the middle leg is vertical.
                                		link.addItem(new Point(target.getPortLocation(8).x
								-source.getWidth()/2,source.getPortLocation(8).y));
                                		link.addItem(new Point(target.getPortLocation(8).x
								-source.getWidth()/2,target.centerY));
				}
			}
			//其中两点同在，第二象限
			else if((angle>=angle165 && angle<=anglePi) || (angle>-anglePi &&  angle <= angleMinus165))
			{
				if(horizontalGap >= 0)
				{
					link.startPosition = 8;
                                		link.endPosition = 0;
					link.clearItems();
				}
				else
				{
					link.startPosition = 4;
                                		link.endPosition = 4;
					link.clearItems();
					link.addItem(new Point(source.centerX, source.getPortLocation(4).y + source.getHeight()));
					link.addItem(new Point(target.centerX, source.getPortLocation(4).y + source.getHeight()));
				}
			}
			else if(angle > angleMinus165 && angle < angleMinus105)
			{
				if(horizontalGap >= 0)
				{
					link.startPosition = 8;
                                		link.endPosition = 12;
					link.clearItems();
					link.addItem(new Point(target.centerX,
								source.getPortLocation(0).y));
				}
				else
				{
					link.startPosition = 8;
                                		link.endPosition = 8;
					link.clearItems();
                                		link.addItem(new Point(target.getPortLocation(8).x
								-source.getWidth()/2,source.getPortLocation(8).y));
                                		link.addItem(new Point(target.getPortLocation(8).x
								-source.getWidth()/2,target.centerY));
				}
			}
			else if(angle >= angleMinus105 && angle <= angleMinus75)
			{
				// This band mirrors the one around PI/2 for a target below the source: with enough
				// vertical gap the line runs straight from port 4 to port 12.
				if(verticalGap >= 0)
				{
					link.startPosition = 4;
                                		link.endPosition = 12;
					link.clearItems();
				}
				else
				{
					link.startPosition = 0;
                                		link.endPosition = 0;
					link.clearItems();
					link.addItem(new Point(source.getPortLocation(0).x+source.getWidth()/2,
								source.getPortLocation(0).y));
					link.addItem(new Point((source.getPortLocation(0).x+source.getWidth()/2),
								target.getPortLocation(0).y));
				}
			}
			else if(angle > angleMinus75 && angle < angleMinus15)
			{
				if(horizontalGap >= 0)
				{
					link.startPosition = 0;
                                		link.endPosition = 12;
					link.clearItems();
					link.addItem(new Point(target.centerX,
								source.getPortLocation(0).y));
				}
				else
				{
					link.startPosition = 0;
                                		link.endPosition = 0;
					link.clearItems();
					// Unlike the other port 0 detours, the bend x here starts from target port 0
					// rather than source port 0, plus half the source width.
					link.addItem(new Point(target.getPortLocation(0).x+source.getWidth()/2,
								source.getPortLocation(0).y));
					link.addItem(new Point(target.getPortLocation(0).x+source.getWidth()/2,
								target.centerY));
				}
			}
		}
	}
	
	//求其中一个线段与x轴的夹角角度,以180度为最大，-180度为最小
	public double angleBetween(int x1,int y1,int x2,int y2)
        {
		// Screen y grows downward, so dy is negated before atan2; the result lies between -PI and
		// PI, for example PI/2 from (0, 0) to (0, -50).
		return Math.atan2(-(y2-y1),(x2-x1));
        }
}
