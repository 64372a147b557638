package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds the shapes of one workflow (nodes and connection lines in a single Vector) and keeps them
 * in step with the WorkFlow model in properties.
 */
public class FlowChart
{

    public static Color unprocessedColor = new Color(120, 200, 251);
    public static Color unprocessedLineColor = new Color(0, 0, 0);
    public static Color processingColor = new Color(251, 184, 170);
    public static Color processingLineColor = new Color(0, 0, 0);
    public static Color doneColor = new Color(58, 181, 29);
    public static Color doneLineColor = new Color(0, 0, 0);
    public static Color unprocessedTextColor = Color.black;
    public static Color processingTextColor = Color.black;
    public static Color doneTextColor = Color.black;
    private FlowEditor editor;
    boolean hasSelection;
    WorkFlow properties;
    String flowName;
    Vector shapes;
    Vector connectors;
    FlowNode2 selectedShape;
    Class connectorClass;
    Class nodeClass;
    String connectorClassName;
    String nodeClassName;
    AppProperties resources;

    public boolean isPropertiesSet()
    {
        return properties.isNew();
    }

    public FlowChart(FlowEditor flowEditor)
    {
        connectorClassName = "";
        nodeClassName = "";
        resources = AppProperties.getInstance();
        resetModel();
        editor = flowEditor;
    }

    /**
     * Colours a shape by its level and adds it to shapes. Levels 0, 1 and 3 get the state colours.
     * Every other level, 2 included, gets the canvas defaults. Calling it twice for one shape adds
     * it twice.
     */
    public void applyStyle(FlowNode2 drawShape1)
    {
        
        switch (drawShape1.getLevel())
        {
	        case 0:
	
	            drawShape1.fillColor  = unprocessedColor;
	            drawShape1.textColor  = unprocessedTextColor;
	            drawShape1.borderColor  = unprocessedLineColor;
	            break;
	
	        case 1:
	
	            drawShape1.fillColor  = processingColor;
	            drawShape1.textColor  = processingTextColor;
	            drawShape1.borderColor  = processingLineColor;
	            break;
	
	        case 3:
	
	            drawShape1.fillColor  = doneColor;
	            drawShape1.textColor  = doneTextColor;
	            drawShape1.borderColor  = doneLineColor;
	            break;
	            
	        default :
	        
	        	 drawShape1.fillColor  = editor.canvas.fillColor;
		         drawShape1.borderColor  = editor.canvas.borderColor;
		         drawShape1.textColor  = editor.canvas.textColor;
		         break;
        }
        
       
        // Every shape added to shapes in this class goes through here, so styling and adding
        // cannot be split.
        shapes.addElement(drawShape1);
    }

    public void reset()
    {
        resetModel();
        setDefaultProperties();
        repaintEditor();
    }

    /**
     * Replaces the collections rather than clearing them, so a Vector handed out earlier keeps its
     * old contents.
     */
    public void resetModel()
    {
        shapes = new Vector();
        connectors = new Vector();
        hasSelection = false;
        selectedShape = null;
        properties = new WorkFlow();
    }

    public void setDefaultProperties()
    {
        properties.setCreator(new FlowLinkInfo());
        properties.getCreator().label = editor.applet.personId;
        properties.getCreator().value = editor.applet.userName;
        
        // Integer.parseInt throws NumberFormatException if the applet text is not a number.
        properties.setSelectedIndex(Integer.parseInt(editor.applet.flowType));
        properties.setTemplateName(editor.applet.templateId);
        properties.setOrder(Integer.parseInt(editor.applet.orderText));
        properties.setParentId(editor.applet.parentId);
    }

    /**
     * A null argument only sets selectedShape to null; hasSelection and the repaint are left
     * alone.
     */
    public void select(FlowNode2 drawShape1)
    {
        selectedShape = drawShape1;
        if (drawShape1 != null)
        {
            hasSelection = true;
            selectedShape = drawShape1;
            drawShape1.setSelected(true);
            repaintEditor();
        }
    }

    public void clearView()
    {}

    public void deselect()
    {
        hasSelection = false;
        if (selectedShape != null)
        {
            selectedShape.setSelected(false);
            selectedShape = null;
            repaintEditor();
        }
    }

    public void onMove(int x, int y)
    {
    }

    public void drawSelectionMark()
    {
        if (hasSelection)
        {
            selectedShape.setColored(Color.red);
        }
    }

    /**
     * The connector branch runs first and sets selectedShape to null. Class.isInstance(null) is
     * false, so the node branch below is then skipped.
     */
    public void deleteSelected()
    {
        FlowNode2 drawShape1 = null;
        Vector vector = new Vector();
        if (selectedShape != null)
        {
            connectorClassLoader();
            if (connectorClass.isInstance(selectedShape))
            {
                drawShape1 = selectedShape;
                ((ConnectionLine)drawShape1).getLink().detach();
                shapes.removeElement(drawShape1);
                selectedShape = null;
                hasSelection = false;
                numberNodes();
                repaintEditor();
            }
        }
        nodeClassLoader();
        if (nodeClass.isInstance(selectedShape))
        {
            drawShape1 = selectedShape;
            connectorClassLoader();
            // collect the connectors attached to the node before removing it
            for (int k = 0; k < shapes.size(); k++)
            {
                if (connectorClass.isInstance(shapes.elementAt(k)) && ((ConnectionLine)shapes.elementAt(k)).involvesNode(drawShape1))
                {
                    vector.addElement(shapes.elementAt(k));
                }
            }

            // Removing after the scan keeps the indices of the scan above stable.
            for (int l = 0; l < vector.size(); l++)
            {
                ((ConnectionLine)vector.elementAt(l)).getLink().detach();
                shapes.removeElement(vector.elementAt(l));
            }

            ((NodeShape)drawShape1).node = null;
            shapes.removeElement(drawShape1);
            selectedShape = null;
            hasSelection = false;
            // Renumbers the remaining nodes so ordinals stay 1..n with no gaps.
            numberNodes();
            repaintEditor();
        }
    }

    private boolean canDelete(FlowNode2 drawShape1)
    {
        connectorClassLoader();
        if (nodeClass.isInstance(drawShape1))
        {
            return true;
        }

        nodeClassLoader();
        if (nodeClass.isInstance(drawShape1))
        {
            for (int k = 0; k < shapes.size(); k++)
            {
                if (connectorClass.isInstance(shapes.elementAt(k)) && ((ConnectionLine)shapes.elementAt(k)).involvesNode(drawShape1))
                {
                    return false;
                }
            }

            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Marks and returns every non-connector shape that no connector touches. Every other shape's
     * selected flag is reset. The scan is quadratic in the shape count.
     */
    public Vector findUnconnectedShapes()
    {
        Vector vector = new Vector();
        FlowNode2 drawShape1 = null;
        for (int k = 0; k < shapes.size(); k++)
        {
            connectorClassLoader();
            if (!connectorClass.isInstance(shapes.elementAt(k)))
            {
                drawShape1 = (FlowNode2)shapes.elementAt(k);
                boolean flag = false;
                for (int l = 0; l < shapes.size(); l++)
                {
                    if (connectorClass.isInstance(shapes.elementAt(l)) && ((ConnectionLine)shapes.elementAt(l)).involvesNode(drawShape1))
                    {
                        flag = true;
                        break;
                    }
                }

                drawShape1.selected = false;
                if (!flag)
                {
                    drawShape1.setSelected(true);
                    vector.addElement(drawShape1);
                }
            }
        }

        repaintEditor();
        return vector;
    }

    /**
     * Two shapes count as duplicates when they have the same class and their toString values match
     * ignoring case. Both members of a pair are returned and marked.
     */
    public Vector findDuplicateShapes()
    {
        Vector vector = new Vector();
        FlowNode2 drawShape1 = null;
        for (int k = 0; k < shapes.size(); k++)
        {
            drawShape1 = (FlowNode2)shapes.elementAt(k);
            boolean flag = false;
            for (int l = 0; l < shapes.size(); l++)
            {
                if (drawShape1.getClass().equals(shapes.elementAt(l).getClass()) && k != l && drawShape1.toString().equalsIgnoreCase(shapes.elementAt(l).toString()))
                {
                    flag = true;
                    break;
                }
            }

            drawShape1.selected = false;
            if (flag)
            {
                drawShape1.setSelected(true);
                vector.addElement(drawShape1);
            }
        }

        repaintEditor();
        return vector;
    }

    /**
     * Sets the selected field directly and does not repaint. The caller is left to repaint.
     */
    public Vector findIncompleteShapes()
    {
        Vector vector = new Vector();
        boolean flag = true;
        for (int k = 0; k < shapes.size(); k++)
        {
            FlowNode2 drawShape1 = (FlowNode2)shapes.elementAt(k);
            drawShape1.selected = false;
            if (!drawShape1.isComplete())
            {
                drawShape1.selected = true;
                vector.addElement(drawShape1);
            }
        }

        return vector;
    }

    private void repaintEditor()
    {
        editor.canvas.repaint();
    }

    /**
     * Returns true when a problem is found and false when the chart passes. The checks stop at the
     * first failure, and the status line names only that one.
     */
    public boolean validate()
    {
        if (properties.getName().equals(""))
        {
            editor.setStatus("流程图没有设置属性");
            return true;
        }
        if (shapes.size() == 0)
        {
            editor.setStatus("流程图至少包含一个图形");
            return true;
        }
        if (!hasStartNode())
        {
            editor.setStatus("流程图至少包含一个开始节点");
            return true;
        }
        if (!hasEndNode())
        {
            editor.setStatus("流程图至少包含一个结束节点");
            return true;
        }
        // Clears the marks on the undo list before the find methods below set their own.
        for (Enumeration enumeration = editor.undoMarks.elements(); enumeration.hasMoreElements();)
        {
            FlowNode2 drawShape1 = (FlowNode2)enumeration.nextElement();
            drawShape1.selected = false;
        }

        Vector vector = editor.model.findIncompleteShapes();
        if (vector.size() != 0)
        {
            editor.setStatus(String.valueOf((new StringBuffer("发现")).append(vector.size()).append("个图形对象没有设置属性")));
            repaintEditor();
            return true;
        }
        Vector vector1 = editor.model.findUnconnectedShapes();
        if (vector1.size() != 0)
        {
            editor.setStatus(String.valueOf((new StringBuffer("发现")).append(vector1.size()).append("个图形对象没有连接")));
            repaintEditor();
            return true;
        }
        Vector vector2 = editor.model.findDuplicateShapes();
        if (vector2.size() != 0)
        {
            editor.setStatus(String.valueOf((new StringBuffer("发现")).append(vector2.size()).append("个重复的图形对象")));
            repaintEditor();
            return true;
        } else
        {
            editor.setStatus("流程图没有发现错误");
            repaintEditor();
            return false;
        }
    }

    /**
     * Draws the title, the view-mode legend, and then every shape in Vector order, so later shapes
     * paint over earlier ones.
     */
    public void paintFlow(Graphics g)
    {
        int k = 10;
        int l = 16;
        String s = "";
        FontMetrics fontmetrics = g.getFontMetrics();
        int i1 = fontmetrics.getHeight();
        String s1 = null;
        if (properties.getName() != null)
        {
            s1 = String.valueOf((new StringBuffer(" 流程名称:")).append(properties.getName() == null ? "" : properties.getName()).append("  简介:").append(properties.getDescription() == null ? "" : properties.getDescription()));
            int j1 = g.getFontMetrics().stringWidth(s1);
            // Centres the title. On an 800 px canvas with 300 px of text, x = 250.
            k = (editor.canvas.getSize().width - j1) / 2;
            // Baseline at 1.25 times the font height, e.g. 20 for a 16 px font.
            l = (int)((float)i1 * 1.25F);
            g.setColor(editor.canvas.textColor);
            g.drawString(s1, k, l);
        }
        // legend of the processing states, shown in view mode only
        if (editor.applet.accessMode.equalsIgnoreCase("view"))
        {
            int l1 = g.getFontMetrics().getAscent();
            int k1 = g.getFontMetrics().getLeading();
            // Legend text starts 55 px from the right edge. Each 20 px circle sits 30 px left of
            // its text, and rows are 25 px apart.
            int i2 = editor.canvas.getSize().width - 55;
            int j2 = 10;
            int k2 = 20;
            
            g.setColor(Color.black);
            g.drawString("未经处理", i2, j2 + l1 + k1);
            g.setColor(unprocessedColor);
            g.fillArc(i2 - 30, j2, k2, k2, 0, 360);
            j2 += k2 + 5;
            g.setColor(Color.black);
            g.drawString("正在处理", i2, j2 + l1 + k1);
            g.setColor(processingColor);
            g.fillArc(i2 - 30, j2, k2, k2, 0, 360);
            j2 += k2 + 5;
            g.setColor(Color.black);
            g.drawString("处理结束", i2, j2 + l1 + k1);
            g.setColor(doneColor);
            g.fillArc(i2 - 30, j2, k2, k2, 0, 360);
        }    
        for (int j = 0; j < shapes.size(); j++)
        {
            ((FlowNode2)shapes.elementAt(j)).paint(g);
        }
    }

    /**
     * Two passes. All node shapes must be in shapes before the second pass, because findNodeById
     * searches shapes.
     */
    public void loadFromModel()
    {
        Vector vector = properties.getSteps();
        shapes.removeAllElements();
        NodeShape nodeshape = null;
        FlowNode step = null;
        NodeShape nodeshape1 = null;
        // The update clause calls applyStyle after each body, so each new NodeShape is styled and
        // added once.
        for (Enumeration enumeration = vector.elements(); enumeration.hasMoreElements(); applyStyle((FlowNode2)nodeshape1))
        {
            step = (FlowNode)enumeration.nextElement();
            nodeshape1 = new NodeShape(step);
            nodeshape1.setImageObserver(editor.canvas);
        }

        for (Enumeration enumeration1 = vector.elements(); enumeration1.hasMoreElements();)
        {
            step = (FlowNode)enumeration1.nextElement();
            nodeshape1 = findNodeById(String.valueOf(step.getId()));
            // For each incoming transition, a line runs from this step's shape to the transition
            // target's shape. It is skipped if either shape is missing.
            Enumeration enumeration2 = step.getIncomingLinks().elements();
            while (enumeration2.hasMoreElements())
            {
                Transition transition = (Transition)enumeration2.nextElement();
                nodeshape = findNodeById(String.valueOf(transition.getTarget().getId()));
                if (nodeshape1 != null && nodeshape != null)
                {
                    ConnectionLine connectionline = new ConnectionLine(nodeshape1, nodeshape, transition);
                    applyStyle((FlowNode2)connectionline);
                }
            }
        }

    }

    /**
     * Writes shape positions back into their nodes, then rebuilds the steps list in shapes order.
     * Connection lines are not saved as steps.
     */
    public void saveToModel()
    {
        properties.getSteps().removeAllElements();
        NodeShape nodeshape = null;
        nodeClassLoader();
        for (int k = 0; k < shapes.size(); k++)
        {
            if (nodeClass.isInstance(shapes.elementAt(k)))
            {
                nodeshape = (NodeShape)shapes.elementAt(k);
                nodeshape.node.setX(nodeshape.posX);
                nodeshape.node.setY(nodeshape.posY);
                properties.getSteps().addElement(nodeshape.getNode());
            }
        }

    }

    public void loadProperties(WorkFlow flow)
    {
        WorkFlow loadedFlow = editor.permissionService.openChart(String.valueOf(flow.getId()),false);
        // A null lookup leaves the current model and view unchanged.
        if(loadedFlow==null) {
            return;
        }
        try
        {
            // properties is replaced before loading, so it keeps the new flow even if
            // loadFromModel throws.
            properties = loadedFlow;
            loadFromModel();
            repaintEditor();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void loadFlow(String flowId,boolean doClone)
    {
        WorkFlow loadedFlow = editor.permissionService.openChart(flowId,doClone);
        if(loadedFlow==null) {
            return;
        }
        properties = loadedFlow;
        // parseInt throws NumberFormatException for a non-numeric flowId or orderText.
        int flowIdInt = Integer.parseInt(flowId);
        // With order -1 and a positive flow id, the loaded flow's id is set to -1.
        if((Integer.parseInt(editor.applet.orderText)==-1) && flowIdInt>0)
        	properties.setId(-1);
        loadFromModel();
        repaintEditor();
    }

    /**
     * Returns the first shape of the same class whose toString matches ignoring case. If the
     * argument is in shapes, it may match itself.
     */
    public FlowNode2 findEqualShape(FlowNode2 drawShape1)
    {
        FlowNode2 drawShape2 = null;
        for (int i = 0; i < shapes.size(); i++)
        {
            if (drawShape1.getClass().equals(shapes.elementAt(i).getClass()) && drawShape1.toString().equalsIgnoreCase(shapes.elementAt(i).toString()))
            {
                drawShape2 = (FlowNode2)shapes.elementAt(i);
                break;
            }
        }

        return drawShape2;
    }

    /**
     * Returns the first node with that id. The id is parsed on each match attempt, so a
     * non-numeric id throws once any node exists.
     */
    public NodeShape findNodeById(String nodeId)
    {
        NodeShape nodeshape = null;
        nodeClassLoader();
        for (int k = 0; k < shapes.size(); k++)
        {
            if (nodeClass.isInstance(shapes.elementAt(k)))
            {
                nodeshape = (NodeShape)shapes.elementAt(k);
                if (nodeshape.node.getId() == Integer.parseInt(nodeId))
                {
                    return nodeshape;
                }
            }
        }

        return null;
    }

    /**
     * Matches on source and target node ids, so direction matters: A to B does not match B to A.
     */
    public ConnectionLine findConnector(ConnectionLine connectionline)
    {
        int k = 0;
        int l = 0;
        ConnectionLine connectionline1 = null;
        int i = ((NodeShape)connectionline.getSource()).node.getId();
        int j = ((NodeShape)connectionline.getTarget()).node.getId();
        connectorClassLoader();
        for (int i1 = 0; i1 < shapes.size(); i1++)
        {
            if (connectorClass.isInstance(shapes.elementAt(i1)))
            {
                connectionline1 = (ConnectionLine)shapes.elementAt(i1);
                k = ((NodeShape)connectionline1.getSource()).node.getId();
                l = ((NodeShape)connectionline1.getTarget()).node.getId();
                if (k == i && l == j)
                {
                    return connectionline1;
                }
            }
        }

        return null;
    }

    public boolean hasStartNode()
    {
        nodeClassLoader();
        for (int k = 0; k < shapes.size(); k++)
        {
            // Shape kind 0 counts as a start node.
            if (nodeClass.isInstance(shapes.elementAt(k)) && ((NodeShape)shapes.elementAt(k)).node.getShapeKind() == 0)
            {
                return true;
            }
        }

        return false;
    }

    public boolean hasEndNode()
    {
        nodeClassLoader();
        for (int k = 0; k < shapes.size(); k++)
        {
            // Shape kind 1 counts as an end node.
            if (nodeClass.isInstance(shapes.elementAt(k)) && ((NodeShape)shapes.elementAt(k)).node.getShapeKind() == 1)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Gives nodes ordinals 1..n in shapes order and returns n. Three nodes get 1, 2 and 3.
     */
    public int numberNodes()
    {
        int k = 0;
        nodeClassLoader();
        for (int i = 0; i < shapes.size(); i++)
        {
            if (nodeClass.isInstance(shapes.elementAt(i)))
            {
                k++;
                ((NodeShape)shapes.elementAt(i)).node.setId(k);
            }
        }

        return k;
    }

    public int countNodes()
    {
        int k = 0;
        nodeClassLoader();
        for (int i = 0; i < shapes.size(); i++)
        {
            if (nodeClass.isInstance(shapes.elementAt(i)))
            {
                k++;
            }
        }

        return k;
    }

    public int countNodesAgain()
    {
        int k = 0;
        nodeClassLoader();
        for (int i = 0; i < shapes.size(); i++)
        {
            if (nodeClass.isInstance(shapes.elementAt(i)))
            {
                k++;
            }
        }

        return k;
    }

    public int countConnectors()
    {
        int k = 0;
        connectorClassLoader();
        for (int i = 0; i < shapes.size(); i++)
        {
            if (connectorClass.isInstance(shapes.elementAt(i)))
            {
                k++;
            }
        }

        return k;
    }

    /**
     * Returns target ids as strings. A target reached by two connectors appears twice.
     */
    public Vector findOutgoingIds(NodeShape nodeshape)
    {
        Vector vector = new Vector();
        ConnectionLine connectionline = null;
        connectorClassLoader();
        for (int k = 0; k < shapes.size(); k++)
        {
            if (connectorClass.isInstance(shapes.elementAt(k)))
            {
                connectionline = (ConnectionLine)shapes.elementAt(k);
                if (((NodeShape)connectionline.getSource()).node.getId() == nodeshape.node.getId())
                {
                    vector.addElement(String.valueOf(((NodeShape)connectionline.getTarget()).node.getId()));
                }
            }
        }

        return vector;
    }

    // lazily resolves the connector shape class
    public Class connectorClassLoader()
    {
        // The class is always ConnectionLine. The property value is only stored in
        // connectorClassName.
        if (connectorClass == null)
        {
            connectorClassName = resources.getProperty("htgo_a003");
            connectorClass = (new ConnectionLine()).getClass();
        }
        return connectorClass;
    }

    // lazily resolves the node shape class
    public Class nodeClassLoader()
    {
        // The class is always NodeShape. The property value is only stored in nodeClassName.
        if (nodeClass == null)
        {
            nodeClassName = resources.getProperty("htgo_a004");
            nodeClass = (new NodeShape()).getClass();
        }
        return nodeClass;
    }

    
}
