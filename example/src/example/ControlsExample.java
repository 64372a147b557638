/*
 * Builds a demo applet with a tool bar along the top and a tab panel in the centre. The tab panel
 * holds three pages: a two-column table of names and counts, a six-node tree, and a small form of
 * typed fields. Each tool bar press reports its command in the status line. init builds everything
 * and keeps the table in a field. start, which the applet lifecycle runs after init, then sizes
 * that table to its content.
 */
package example;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.util.Date;

import com.belredex.ui.BadgedToggle;
import com.belredex.ui.ButtonPanel;
import com.belredex.ui.Cell;
import com.belredex.ui.DateField;
import com.belredex.ui.IntegerField;
import com.belredex.ui.IntegerTile;
import com.belredex.ui.IpAddressField;
import com.belredex.ui.TabPanel2;
import com.belredex.ui.TablePanel;
import com.belredex.ui.TextTile;
import com.belredex.ui.TileContainer;
import com.belredex.ui.ToolPanel;
import com.belredex.ui.TreeTile;

/**
 * The control library's short example: a tool bar over a tab panel that holds a table, a tree and
 * a few typed fields. It runs as an applet, the owner the library's dialogs expect, in the browser
 * stand-in: java ... stubs.AppletBrowser example.ControlsExample
 */
public class ControlsExample extends Applet {

	/**
	 * Set by init and read by start, so start needs init to have run.
	 */
	private TablePanel table;

	public void init() {
		setLayout(new BorderLayout());
		ToolPanel bar = new ToolPanel(ButtonPanel.HORIZONTAL);
		// The four arrays run in parallel, one entry per button by index. The separator command's
		// slot holds empty strings in the other three arrays.
		bar.create(this, new String[] { "start", "step", ToolPanel.SEPARATOR_COMMAND, "end" },
				new String[] { "Start", "Step", "", "End" },
				new String[] { "/images/htstart.gif", "/images/htconverge.gif", "", "/images/htend.gif" },
				new String[] { "A start command", "A step command", "", "An end command" });
		// The listener only shows the pressed command in the applet's status line, for example
		// "tool bar: step".
		bar.addActionListener2(e -> showStatus("tool bar: " + e.getActionCommand()));
		add(bar, BorderLayout.NORTH);

		// Pages appear in the order they are added: Table, Tree, Fields.
		TabPanel2 tabs = new TabPanel2();
		table = table();
		tabs.add("Table", table);
		tabs.add("Tree", tree());
		tabs.add("Fields", fields());
		add(tabs, BorderLayout.CENTER);
	}

	/**
	 * By the time start runs, init has built the table and stored it in the field.
	 */
	public void start() {
		// Columns and rows take the size of their content once the table can measure its font.
		table.optimizeToContent(true, true, table.getFontMetrics(table.getFont()));
	}

	/**
	 * names and counts are parallel, so row i pairs names[i] with counts[i]; for example, the
	 * third row shows "fig" with 40.
	 */
	private TablePanel table() {
		TablePanel table = new TablePanel();
		table.setListening(true);
		// Two headers, one for each of the two cells every row gets.
		table.setSectionHeaders(new BadgedToggle[] { new BadgedToggle("Name"), new BadgedToggle("Count") });
		String[] names = { "pear", "apple", "fig", "plum" };
		int[] counts = { 5, 12, 40, 7 };
		for (int i = 0; i < names.length; i++) {
			IntegerTile count = new IntegerTile();
			count.setIntValue(counts[i]);
			Cell[] row = { new TextTile(names[i]), count };
			for (Cell c : row) {
				c.setSelectable(true);
			}
			table.addItem(row, true);
		}
		return table;
	}

	/**
	 * generations gives each label's depth in tree order: Company is 0, Sales and Finance are 1,
	 * North and South sit under Sales at 2, and Audit sits under Finance at 2.
	 */
	private TileContainer tree() {
		// Four solid squares made by icon, two at 16 pixels and two at 9.
		Image[] icons = { icon(16, Color.orange), icon(16, Color.yellow), icon(9, Color.gray), icon(9, Color.gray) };
		TileContainer tree = new TileContainer();
		String[] labels = { "Company", "Sales", "North", "South", "Finance", "Audit" };
		int[] generations = { 0, 1, 2, 2, 1, 2 };
		for (int i = 0; i < labels.length; i++) {
			TreeTile tile = new TreeTile(tree, icons, labels[i]);
			// A node counts as a parent when the next label is one generation deeper. Sales (1)
			// followed by North (2) gives true, North (2) followed by South (2) gives false, and
			// the last node never does.
			boolean parent = i + 1 < labels.length && generations[i + 1] > generations[i];
			// The third argument is an all-false array with one slot per level, from 0 up to the
			// node's generation.
			tile.setLineage(generations[i], parent, new boolean[generations[i] + 1]);
			tile.setWidth(200);
			tile.setHeight(22);
			tree.getTiles().add(tile);
		}
		// Toggles the root directly on its tile rather than through the container's expand, so no
		// TreeEvent is fired.
		tree.getTile(0).toggleExpanded();
		return tree;
	}

	private Panel fields() {
		// Zero rows with two columns lets rows grow as needed, so each label and field added in
		// turn fill one row.
		Panel panel = new Panel(new GridLayout(0, 2, 5, 5));
		IntegerField count = new IntegerField("5", 6);
		// The range matches the label's 1-100.
		count.setRange(1, 100);
		panel.add(new Label("Count (1-100)"));
		panel.add(count);
		panel.add(new Label("IP address"));
		panel.add(new IpAddressField("127.0.0.1", 15));
		DateField date = new DateField(24);
		date.setDate(new Date());
		panel.add(new Label("Date"));
		panel.add(date);
		// Placing the grid at NORTH of a BorderLayout keeps it at its preferred height instead of
		// stretching its rows over the whole tab.
		Panel top = new Panel(new BorderLayout());
		top.add(panel, BorderLayout.NORTH);
		return top;
	}

	/**
	 * A size-by-size square filled with one color. The Graphics is disposed once drawing ends.
	 */
	private static Image icon(int size, Color color) {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, size, size);
		g.dispose();
		return image;
	}
}
