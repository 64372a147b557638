/*
 * Tests how the designer starts from its page parameters: the default modify mode with an empty
 * diagram, colour parameters, loading a saved flow by id, view mode and an unknown id.
 * Designer.open takes its parameters as name=value strings. savedFlow first stores a flow on the
 * server and returns its id for the flowId parameter.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Starting the designer in the browser stand-in against the OA server stand-in. */
class StartAndLoadTest {
    Designer d;

    @AfterEach
    void close() {
        d.close();
    }

    @Test
    void startsInModifyModeWithAnEmptyDiagram() throws Exception {
        d = Designer.open();
        // In modify mode the tool panel is a child of the applet; in view mode it is detached,
        // which a later test checks through a null parent.
        assertSame(d.applet, d.applet.toolPanel.getParent());
        assertEquals(0, d.editor.model.shapes.size());
        assertEquals("状态提示", d.status());
        assertEquals("张三", d.editor.model.properties.getCreator().value);
        // Calling start again must leave the diagram as it was, still empty.
        d.applet.start(); // the page is shown again
        assertEquals(0, d.editor.model.shapes.size());
    }

    @Test
    void startsWithTheFourColoursAndNoStatusColour() throws Exception {
        d = Designer.open("textColor=FF0000", "backgroundColor=FFFFFF", "penColor=00A000", "fillColor=FF8000");
        // The four colour parameters are given but statusColor is not, so the status panel keeps
        // its own default colour.
        assertEquals(new Color(0x78C8FB), d.applet.statusPanel.getBackground());
    }

    @Test
    void drawsTheSavedFlowOfTheGivenId() throws Exception {
        d = Designer.open("flowId=" + Designer.savedFlow("A"));
        assertEquals("A", d.editor.model.properties.getName());
        // A saved flow loads as three shapes, one of them a connector.
        assertEquals(3, d.editor.model.shapes.size());
        assertEquals(1, d.editor.model.countConnectors());
    }

    @Test
    void viewModeShowsTheStateLegendAndNoToolBar() throws Exception {
        d = Designer.open("flowId=" + Designer.savedFlow("V"), "accessMode=view");
        assertNull(d.applet.toolPanel.getParent());
        assertEquals(3, d.editor.model.shapes.size());
        // The canvas is painted onto an off-screen image so the legend swatches can be read back.
        // The image must be at least as large as the points sampled from it.
        BufferedImage screen = new BufferedImage(900, 900, BufferedImage.TYPE_INT_RGB);
        d.applet.canvas.paint(screen.getGraphics());
        // The legend sits 75 pixels in from the canvas's right edge, with the unprocessed swatch
        // at y 20 and the processing swatch at y 45.
        int legend = d.applet.canvas.getSize().width - 75;
        assertEquals(FlowChart.unprocessedColor.getRGB(), screen.getRGB(legend, 20));
        assertEquals(FlowChart.processingColor.getRGB(), screen.getRGB(legend, 45));
    }

    @Test
    void anUnknownFlowIdLoadsNothing() throws Exception {
        // No saved flow has id 999, so nothing loads and the properties stay new.
        d = Designer.open("flowId=999");
        assertEquals(0, d.editor.model.shapes.size());
        assertTrue(d.editor.model.properties.isNew());
    }
}
