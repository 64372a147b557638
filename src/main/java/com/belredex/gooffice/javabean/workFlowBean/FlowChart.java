/*
 * Holds the drawing model of a workflow chart in one `shapes` vector that mixes node shapes and
 * connection lines, plus the `WorkFlow` properties they are loaded from and saved to.
 * `loadFromModel` rebuilds shapes from the workflow's steps and their incoming links, and
 * `saveToModel` copies node positions back into the steps. `applyStyle` both colours a shape by
 * its level and appends it, so it is the way shapes enter the chart. The `find*` checks and
 * `validate` scan `shapes`, flag offending shapes as selected and write their result to the
 * editor's status line. Every change that should show on screen ends with a repaint of the editor
 * canvas.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class FlowChart
{

    /**
     * Colours for the three processing states are static, so changing one affects every chart and
     * also the legend drawn in view mode.
     */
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
    /**
     * Single list that holds both `NodeShape` and `ConnectionLine` objects; methods tell them
     * apart with `nodeClass`/`connectorClass.isInstance`.
     */
    Vector shapes;
    Vector connectors;
    FlowNode2 selectedShape;
    /**
     * Cached by `connectorClassLoader`/`nodeClassLoader`; code must call the loader before reading
     * these fields, because they start out null.
     */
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
     * Level 0 gets the unprocessed colours, 1 the processing colours and 3 the done colours. Any
     * other level, 2 included, takes the canvas defaults. The shape is then appended to `shapes`,
     * so calling this twice on one shape adds it twice.
     */
    public void applyStyle(FlowNode2 shape)
    {
        
        switch (shape.getLevel())
        {
	        case 0:
	
	            shape.fillColor  = unprocessedColor;
	            shape.textColor  = unprocessedTextColor;
	            shape.borderColor  = unprocessedLineColor;
	            break;
	
	        case 1:
	
	            shape.fillColor  = processingColor;
	            shape.textColor  = processingTextColor;
	            shape.borderColor  = processingLineColor;
	            break;
	
	        case 3:
	
	            shape.fillColor  = doneColor;
	            shape.textColor  = doneTextColor;
	            shape.borderColor  = doneLineColor;
	            break;
	            
	        default :
	        
	        	 shape.fillColor  = editor.canvas.fillColor;
		         shape.borderColor  = editor.canvas.borderColor;
		         shape.textColor  = editor.canvas.textColor;
		         break;
        }
        
       
        shapes.addElement(shape);
    }

    /**
     * Runs in a fixed order: empty the model, fill the properties from the applet, then repaint.
     */
    public void reset()
    {
        resetModel();
        setDefaultProperties();
        repaintEditor();
    }

    public void resetModel()
    {
        shapes = new Vector();
        connectors = new Vector();
        hasSelection = false;
        selectedShape = null;
        properties = new WorkFlow();
    }

    /**
     * Takes the creator, flow type, template, order and parent from the applet. `Integer.parseInt`
     * throws if `flowType` or `orderText` is not numeric, and the properties are then only partly
     * filled.
     */
    public void setDefaultProperties()
    {
        properties.setCreator(new FlowLinkInfo());
        properties.getCreator().label = editor.applet.personId;
        properties.getCreator().value = editor.applet.userName;
        
        properties.setSelectedIndex(Integer.parseInt(editor.applet.flowType));
        properties.setTemplateName(editor.applet.templateId);
        properties.setOrder(Integer.parseInt(editor.applet.orderText));
        properties.setParentId(editor.applet.parentId);
    }

    public void select(FlowNode2 shape)
    {
        selectedShape = shape;
        if (shape != null)
        {
            hasSelection = true;
            selectedShape = shape;
            shape.setSelected(true);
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

    /**
     * Only recolours the current selection red and does no repainting itself.
     */
    public void drawSelectionMark()
    {
        if (hasSelection)
        {
            selectedShape.setColored(Color.red);
        }
    }

    /**
     * A selected connector is detached from its link and removed. After that `selectedShape` is
     * null, so the node branch below cannot also match in the same call.
     */
    public void deleteSelected()
    {
        FlowNode2 shape = null;
        Vector attachedLines = new Vector();
        if (selectedShape != null)
        {
            connectorClassLoader();
            if (connectorClass.isInstance(selectedShape))
            {
                shape = selectedShape;
                ((ConnectionLine)shape).getLink().detach();
                shapes.removeElement(shape);
                selectedShape = null;
                hasSelection = false;
                // Renumbering after a removal shifts node ids: deleting node 2 of 1..3 turns the
                // old node 3 into 2.
                numberNodes();
                repaintEditor();
            }
        }
        // Deleting a node first removes every connector that touches it, then the node, so no line
        // is left pointing at a missing node.
        nodeClassLoader();
        if (nodeClass.isInstance(selectedShape))
        {
            shape = selectedShape;
            connectorClassLoader();
            // collect the connectors attached to the node before removing it
            for (int i = 0; i < shapes.size(); i++)
            {
                if (connectorClass.isInstance(shapes.elementAt(i)) && ((ConnectionLine)shapes.elementAt(i)).involvesNode(shape))
                {
                    attachedLines.addElement(shapes.elementAt(i));
                }
            }

            for (int i = 0; i < attachedLines.size(); i++)
            {
                ((ConnectionLine)attachedLines.elementAt(i)).getLink().detach();
                shapes.removeElement(attachedLines.elementAt(i));
            }

            ((NodeShape)shape).node = null;
            shapes.removeElement(shape);
            selectedShape = null;
            hasSelection = false;
            numberNodes();
            repaintEditor();
        }
    }

    private boolean canDelete(FlowNode2 shape)
    {
        connectorClassLoader();
        if (nodeClass.isInstance(shape))
        {
            return true;
        }

        nodeClassLoader();
        if (nodeClass.isInstance(shape))
        {
            for (int i = 0; i < shapes.size(); i++)
            {
                if (connectorClass.isInstance(shapes.elementAt(i)) && ((ConnectionLine)shapes.elementAt(i)).involvesNode(shape))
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
     * A node counts as unconnected when no connector in `shapes` involves it. Each node is first
     * unselected and then selected only if it fails, so the highlight shows just the current
     * result.
     */
    public Vector findUnconnectedShapes()
    {
        Vector unconnectedShapes = new Vector();
        FlowNode2 shape = null;
        for (int i = 0; i < shapes.size(); i++)
        {
            connectorClassLoader();
            if (!connectorClass.isInstance(shapes.elementAt(i)))
            {
                shape = (FlowNode2)shapes.elementAt(i);
                boolean connected = false;
                for (int j = 0; j < shapes.size(); j++)
                {
                    if (connectorClass.isInstance(shapes.elementAt(j)) && ((ConnectionLine)shapes.elementAt(j)).involvesNode(shape))
                    {
                        connected = true;
                        break;
                    }
                }

                shape.selected = false;
                if (!connected)
                {
                    shape.setSelected(true);
                    unconnectedShapes.addElement(shape);
                }
            }
        }

        repaintEditor();
        return unconnectedShapes;
    }

    /**
     * Two shapes are duplicates when they share a class and their `toString` values match ignoring
     * case; both members of such a pair are flagged. The nested scan costs n² comparisons.
     */
    public Vector findDuplicateShapes()
    {
        Vector duplicateShapes = new Vector();
        FlowNode2 shape = null;
        for (int i = 0; i < shapes.size(); i++)
        {
            shape = (FlowNode2)shapes.elementAt(i);
            boolean duplicated = false;
            for (int j = 0; j < shapes.size(); j++)
            {
                if (shape.getClass().equals(shapes.elementAt(j).getClass()) && i != j && shape.toString().equalsIgnoreCase(shapes.elementAt(j).toString()))
                {
                    duplicated = true;
                    break;
                }
            }

            shape.selected = false;
            if (duplicated)
            {
                shape.setSelected(true);
                duplicateShapes.addElement(shape);
            }
        }

        repaintEditor();
        return duplicateShapes;
    }

    /**
     * Unlike the other finders this one does not repaint, so `validate` repaints after calling it.
     */
    public Vector findIncompleteShapes()
    {
        Vector incompleteShapes = new Vector();
        for (int i = 0; i < shapes.size(); i++)
        {
            FlowNode2 shape = (FlowNode2)shapes.elementAt(i);
            shape.selected = false;
            if (!shape.isComplete())
            {
                shape.selected = true;
                incompleteShapes.addElement(shape);
            }
        }

        return incompleteShapes;
    }

    private void repaintEditor()
    {
        editor.canvas.repaint();
    }

    /**
     * Returns true as soon as a problem is found and writes the reason to the status line. Checks
     * run in a fixed order: name, any shapes, a start node, an end node, then incomplete,
     * unconnected and duplicate shapes. It returns false only when all pass, after reporting that
     * nothing was wrong.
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
        // Unselects the shapes held in the editor's undo marks before the finders set their own
        // selections.
        for (Enumeration enumeration = editor.undoMarks.elements(); enumeration.hasMoreElements();)
        {
            FlowNode2 shape = (FlowNode2)enumeration.nextElement();
            shape.selected = false;
        }

        Vector incompleteShapes = editor.model.findIncompleteShapes();
        if (incompleteShapes.size() != 0)
        {
            editor.setStatus("发现" + incompleteShapes.size() + "个图形对象没有设置属性");
            repaintEditor();
            return true;
        }
        Vector unconnectedShapes = editor.model.findUnconnectedShapes();
        if (unconnectedShapes.size() != 0)
        {
            editor.setStatus("发现" + unconnectedShapes.size() + "个图形对象没有连接");
            repaintEditor();
            return true;
        }
        Vector duplicateShapes = editor.model.findDuplicateShapes();
        if (duplicateShapes.size() != 0)
        {
            editor.setStatus("发现" + duplicateShapes.size() + "个重复的图形对象");
            repaintEditor();
            return true;
        } else
        {
            editor.setStatus("流程图没有发现错误");
            repaintEditor();
            return false;
        }
    }

    public void paintFlow(Graphics g)
    {
        // Defaults used only when there is no name; otherwise the title is centered horizontally.
        int titleX = 10;
        int titleY = 16;
        FontMetrics fontmetrics = g.getFontMetrics();
        int fontHeight = fontmetrics.getHeight();
        String title = null;
        if (properties.getName() != null)
        {
            title = " 流程名称:" + (properties.getName() == null ? "" : properties.getName()) + "  简介:" + (properties.getDescription() == null ? "" : properties.getDescription());
            int titleWidth = g.getFontMetrics().stringWidth(title);
            titleX = (editor.canvas.getSize().width - titleWidth) / 2;
            // Places the baseline a quarter line below one font height, e.g. height 16 gives y =
            // 20.
            titleY = (int)(fontHeight * 1.25F);
            g.setColor(editor.canvas.textColor);
            g.drawString(title, titleX, titleY);
        }
        // legend of the processing states, shown in view mode only
        if (editor.applet.accessMode.equalsIgnoreCase("view"))
        {
            int ascent = g.getFontMetrics().getAscent();
            int leading = g.getFontMetrics().getLeading();
            // Legend sits 55 px from the right edge with circles 30 px further left, e.g. width
            // 800 puts text at x 745 and circles at 715. Rows step down by circle size plus 5,
            // i.e. 25 px.
            int legendX = editor.canvas.getSize().width - 55;
            int legendY = 10;
            int circleSize = 20;
            
            g.setColor(Color.black);
            g.drawString("未经处理", legendX, legendY + ascent + leading);
            g.setColor(unprocessedColor);
            g.fillArc(legendX - 30, legendY, circleSize, circleSize, 0, 360);
            legendY += circleSize + 5;
            g.setColor(Color.black);
            g.drawString("正在处理", legendX, legendY + ascent + leading);
            g.setColor(processingColor);
            g.fillArc(legendX - 30, legendY, circleSize, circleSize, 0, 360);
            legendY += circleSize + 5;
            g.setColor(Color.black);
            g.drawString("处理结束", legendX, legendY + ascent + leading);
            g.setColor(doneColor);
            g.fillArc(legendX - 30, legendY, circleSize, circleSize, 0, 360);
        }    
        for (int j = 0; j < shapes.size(); j++)
        {
            ((FlowNode2)shapes.elementAt(j)).paint(g);
        }
    }

    /**
     * Two passes: the first creates and styles a `NodeShape` for every step, and the second adds
     * connectors. Connectors are added only after all nodes exist, so the id lookups in the second
     * pass can succeed.
     */
    public void loadFromModel()
    {
        Vector steps = properties.getSteps();
        shapes.removeAllElements();
        NodeShape targetShape = null;
        FlowNode step = null;
        NodeShape stepShape = null;
        // `applyStyle` runs in the loop's update clause, so each new node shape is styled and
        // appended after the body creates it.
        for (Enumeration enumeration = steps.elements(); enumeration.hasMoreElements(); applyStyle(stepShape))
        {
            step = (FlowNode)enumeration.nextElement();
            stepShape = new NodeShape(step);
            stepShape.setImageObserver(editor.canvas);
        }

        for (Enumeration enumeration = steps.elements(); enumeration.hasMoreElements();)
        {
            step = (FlowNode)enumeration.nextElement();
            stepShape = findNodeById(String.valueOf(step.getId()));
            Enumeration links = step.getIncomingLinks().elements();
            while (links.hasMoreElements())
            {
                Transition transition = (Transition)links.nextElement();
                targetShape = findNodeById(String.valueOf(transition.getTarget().getId()));
                // A link whose step or target id has no node shape is skipped without a connector.
                if (stepShape != null && targetShape != null)
                {
                    ConnectionLine connectionline = new ConnectionLine(stepShape, targetShape, transition);
                    applyStyle(connectionline);
                }
            }
        }

    }

    /**
     * Only node shapes are written back, in vector order, with the current drawn position copied
     * into each node first. The previous step list is cleared before this.
     */
    public void saveToModel()
    {
        properties.getSteps().removeAllElements();
        NodeShape nodeshape = null;
        nodeClassLoader();
        for (int i = 0; i < shapes.size(); i++)
        {
            if (nodeClass.isInstance(shapes.elementAt(i)))
            {
                nodeshape = (NodeShape)shapes.elementAt(i);
                nodeshape.node.setX(nodeshape.posX);
                nodeshape.node.setY(nodeshape.posY);
                properties.getSteps().addElement(nodeshape.getNode());
            }
        }

    }

    /**
     * Reopens the flow by its id without cloning. A null result leaves the current chart as it is;
     * a failure while rebuilding is printed after `properties` has already been replaced.
     */
    public void loadProperties(WorkFlow flow)
    {
        WorkFlow loadedFlow = editor.permissionService.openChart(String.valueOf(flow.getId()),false);
        if(loadedFlow==null) {
            return;
        }
        try
        {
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
        // When `orderText` is -1 and the loaded id is positive, the flow's id is set to -1 before
        // the shapes are rebuilt. Both values go through `Integer.parseInt` and throw if not
        // numeric.
        int flowIdInt = Integer.parseInt(flowId);
        if((Integer.parseInt(editor.applet.orderText)==-1) && flowIdInt>0)
        	properties.setId(-1);
        loadFromModel();
        repaintEditor();
    }

    /**
     * Returns the first shape of the same class whose `toString` matches ignoring case; this can
     * be the argument itself if it is already in `shapes`.
     */
    public FlowNode2 findEqualShape(FlowNode2 shape)
    {
        FlowNode2 match = null;
        for (int i = 0; i < shapes.size(); i++)
        {
            if (shape.getClass().equals(shapes.elementAt(i).getClass()) && shape.toString().equalsIgnoreCase(shapes.elementAt(i).toString()))
            {
                match = (FlowNode2)shapes.elementAt(i);
                break;
            }
        }

        return match;
    }

    /**
     * Parses `nodeId` on each comparison, so a non-numeric id throws as soon as one node shape is
     * present.
     */
    public NodeShape findNodeById(String nodeId)
    {
        NodeShape nodeshape = null;
        nodeClassLoader();
        for (int i = 0; i < shapes.size(); i++)
        {
            if (nodeClass.isInstance(shapes.elementAt(i)))
            {
                nodeshape = (NodeShape)shapes.elementAt(i);
                if (nodeshape.node.getId() == Integer.parseInt(nodeId))
                {
                    return nodeshape;
                }
            }
        }

        return null;
    }

    /**
     * Matches on both source and target node ids, so a connector running the opposite way does not
     * match.
     */
    public ConnectionLine findConnector(ConnectionLine connectionline)
    {
        int candidateSourceId = 0;
        int candidateTargetId = 0;
        ConnectionLine candidate = null;
        int sourceId = ((NodeShape)connectionline.getSource()).node.getId();
        int targetId = ((NodeShape)connectionline.getTarget()).node.getId();
        connectorClassLoader();
        for (int i = 0; i < shapes.size(); i++)
        {
            if (connectorClass.isInstance(shapes.elementAt(i)))
            {
                candidate = (ConnectionLine)shapes.elementAt(i);
                candidateSourceId = ((NodeShape)candidate.getSource()).node.getId();
                candidateTargetId = ((NodeShape)candidate.getTarget()).node.getId();
                if (candidateSourceId == sourceId && candidateTargetId == targetId)
                {
                    return candidate;
                }
            }
        }

        return null;
    }

    public boolean hasStartNode()
    {
        nodeClassLoader();
        for (int i = 0; i < shapes.size(); i++)
        {
            if (nodeClass.isInstance(shapes.elementAt(i)) && ((NodeShape)shapes.elementAt(i)).node.getShapeKind() == FlowNode.KIND_START)
            {
                return true;
            }
        }

        return false;
    }

    public boolean hasEndNode()
    {
        nodeClassLoader();
        for (int i = 0; i < shapes.size(); i++)
        {
            if (nodeClass.isInstance(shapes.elementAt(i)) && ((NodeShape)shapes.elementAt(i)).node.getShapeKind() == FlowNode.KIND_END)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Assigns ids 1..n to node shapes in vector order and skips connectors, e.g. node, line, node
     * gives ids 1 and 2. Returns n.
     */
    public int numberNodes()
    {
        int count = 0;
        nodeClassLoader();
        for (int i = 0; i < shapes.size(); i++)
        {
            if (nodeClass.isInstance(shapes.elementAt(i)))
            {
                count++;
                ((NodeShape)shapes.elementAt(i)).node.setId(count);
            }
        }

        return count;
    }

    public int countNodes()
    {
        int count = 0;
        nodeClassLoader();
        for (int i = 0; i < shapes.size(); i++)
        {
            if (nodeClass.isInstance(shapes.elementAt(i)))
            {
                count++;
            }
        }

        return count;
    }

    public int countNodesAgain()
    {
        int count = 0;
        nodeClassLoader();
        for (int i = 0; i < shapes.size(); i++)
        {
            if (nodeClass.isInstance(shapes.elementAt(i)))
            {
                count++;
            }
        }

        return count;
    }

    public int countConnectors()
    {
        int count = 0;
        connectorClassLoader();
        for (int i = 0; i < shapes.size(); i++)
        {
            if (connectorClass.isInstance(shapes.elementAt(i)))
            {
                count++;
            }
        }

        return count;
    }

    /**
     * Returns the target node ids, as strings, of every connector whose source node has the same
     * id as the given shape.
     */
    public Vector findOutgoingIds(NodeShape nodeshape)
    {
        Vector targetIds = new Vector();
        ConnectionLine connectionline = null;
        connectorClassLoader();
        for (int i = 0; i < shapes.size(); i++)
        {
            if (connectorClass.isInstance(shapes.elementAt(i)))
            {
                connectionline = (ConnectionLine)shapes.elementAt(i);
                if (((NodeShape)connectionline.getSource()).node.getId() == nodeshape.node.getId())
                {
                    targetIds.addElement(String.valueOf(((NodeShape)connectionline.getTarget()).node.getId()));
                }
            }
        }

        return targetIds;
    }

    // lazily resolves the connector shape class
    public Class connectorClassLoader()
    {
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
        if (nodeClass == null)
        {
            nodeClassName = resources.getProperty("htgo_a004");
            nodeClass = (new NodeShape()).getClass();
        }
        return nodeClass;
    }

    
}
