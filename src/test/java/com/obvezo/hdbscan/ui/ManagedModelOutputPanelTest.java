/*
 * Tests how a model output panel turns a node's containers into its displays. Each test builds a
 * node with TestHost and fills its named containers. It then binds a fresh panel to the node
 * through modelOutputPanel and asks createManagedUIElement for displays by id. The tests check the
 * text, page file, visibility, printing, file isolation and path checks that result, including the
 * case where the containers are missing.
 */
package com.obvezo.hdbscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.hdbscan.TestHost;
import com.obvezo.hdbscan.ui.panel.ManagedHTMLOutputArea;
import com.obvezo.hdbscan.ui.panel.ManagedTextOutputArea;
import com.obvezo.ui.swing.common.SwingFeatureUI;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JComponent;

import org.junit.Test;

public class ManagedModelOutputPanelTest {

	/**
	 * The panel reaches the node only through the SwingFeatureUI given to initManagedPanel, and
	 * every test calls createManagedUIElement after this init.
	 */
	private static ManagedModelOutputPanel modelOutputPanel(FeatureImpl nugget) {
		ManagedModelOutputPanel panel = new ManagedModelOutputPanel();
		panel.initManagedPanel("modelOutput", null, new SwingFeatureUI(nugget, new HDBSCANScoreUIPeer(), null));
		return panel;
	}

	/** The console text, the Model container's first .html, the HDBSCANHTML output and the model text. */
	@Test
	public void displaysShowTheContainers() {
		FeatureImpl nugget = TestHost.node();
		nugget.setContainer("ConsoleOutput", TestHost.container("console.txt", "Found 2 clusters"));
		// The entries go in as model.txt, css/a.css, model.html, z.html. The HTML display is
		// expected to pick model.html, the first .html entry in that order, and not z.html.
		nugget.setContainer("Model", TestHost.container("model.txt", "HDBSCAN model", "css/a.css", "p {}", "model.html", "<p>m</p>", "z.html", "<p>z</p>"));
		// hdbscan_info.txt comes first here, so the chart display cannot be found by simply taking
		// the container's first entry.
		nugget.setContainer("Outputs", TestHost.container("hdbscan_info.txt", TestHost.INFO, "HDBSCANHTML_1.html", "<p>c</p>"));
		ManagedModelOutputPanel panel = modelOutputPanel(nugget);

		ManagedTextOutputArea console = (ManagedTextOutputArea) panel.createManagedUIElement("consoleOutputDisplay");
		assertEquals("Found 2 clusters", console.getText());
		assertTrue(console.isVisible());
		ManagedHTMLOutputArea html = (ManagedHTMLOutputArea) panel.createManagedUIElement("buildHTMLOutputDisplay");
		// getPage points at a file the panel wrote, in a folder the test does not fix, so only the
		// file name is compared.
		assertEquals("model.html", new File(html.getPage().getPath()).getName());
		ManagedHTMLOutputArea chart = (ManagedHTMLOutputArea) panel.createManagedUIElement("buildChartOutputDisplay");
		assertEquals("HDBSCANHTML_1.html", new File(chart.getPage().getPath()).getName());
		ManagedTextOutputArea model = (ManagedTextOutputArea) panel.createManagedUIElement("buildModelViewerDisplay");
		assertEquals("HDBSCAN model", model.getText());
	}

	/** Two nuggets' outputs of the same name are kept apart. */
	@Test
	public void eachPanelKeepsItsOwnOutputs() throws Exception {
		// Both nodes carry an entry named HDBSCANHTML_1.html with different content, nugget 0 and
		// nugget 1. Both panels exist before anything is read, so files written into one shared
		// folder would clash.
		ManagedModelOutputPanel[] panels = new ManagedModelOutputPanel[2];
		for (int i = 0; i < panels.length; i++) {
			FeatureImpl nugget = TestHost.node();
			nugget.setContainer("Outputs", TestHost.container("HDBSCANHTML_1.html", "<p>nugget " + i + "</p>"));
			panels[i] = modelOutputPanel(nugget);
		}
		ManagedHTMLOutputArea chart = (ManagedHTMLOutputArea) panels[0].createManagedUIElement("buildChartOutputDisplay");
		// Reading the file behind panel 0's page as UTF-8 must give nugget 0's content, not the
		// other panel's.
		assertEquals("<p>nugget 0</p>", new String(Files.readAllBytes(Paths.get(chart.getPage().toURI())), StandardCharsets.UTF_8));
	}

	/** The console display gives one printable, which draws the display on page 0 and has no page 1. */
	@Test
	public void consoleDisplayPrintsOnOnePage() throws PrinterException {
		FeatureImpl nugget = TestHost.node();
		nugget.setContainer("ConsoleOutput", TestHost.container("console.txt", "Found 2 clusters"));
		ManagedTextOutputArea console = (ManagedTextOutputArea) modelOutputPanel(nugget).createManagedUIElement("consoleOutputDisplay");
		JComponent panel = console.getLayoutComponent();
		// A newly built Swing component has zero size. Giving it its preferred size and laying it
		// out lets it paint something onto the page.
		panel.setSize(panel.getPreferredSize());
		panel.validate();
		PageFormat page = new PageFormat();
		List<Printable> printables = console.getPrintables(0, page);
		assertEquals(1, printables.size());

		// A white page-sized image, so that any pixel which is not white after printing counts as
		// drawn.
		BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		assertEquals(Printable.PAGE_EXISTS, printables.get(0).print(graphics, page, 0));
		// Counts the non-white pixels. Any count above zero shows that page 0 really painted the
		// display.
		int drawn = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				drawn += image.getRGB(x, y) == Color.WHITE.getRGB() ? 0 : 1;
			}
		}
		assertTrue(drawn > 0);
		// Page index 1 must report NO_SUCH_PAGE, so a printing loop stops after one page.
		assertEquals(Printable.NO_SUCH_PAGE, printables.get(0).print(graphics, page, 1));
	}

	/** A Model entry whose name leads outside its folder is refused before anything is written. */
	@Test
	public void entryOutsideTheFolderIsRefused() {
		// The nanoTime suffix keeps a file left over from an earlier run from matching the check
		// at the end.
		String name = "hdbscan_escape_" + System.nanoTime() + ".html";
		FeatureImpl nugget = TestHost.node();
		// The leading ../ would move the entry one folder up from where the panel writes. The last
		// assertion looks for it in java.io.tmpdir.
		nugget.setContainer("Model", TestHost.container("../" + name, "<p>x</p>"));
		// A refused entry gives no display at all (null), unlike the missing-container case, where
		// an HTML area still comes back.
		assertNull(modelOutputPanel(nugget).createManagedUIElement("buildHTMLOutputDisplay"));
		assertFalse(new File(System.getProperty("java.io.tmpdir"), name).exists());
	}

	/** Without containers: a hidden console, an empty HTML area, no chart page and no model view. */
	@Test
	public void missingContainersLeaveTheDisplaysEmpty() {
		// With no containers the four displays differ. The console comes back hidden, both HTML
		// areas come back with a null page, and the model viewer is null.
		ManagedModelOutputPanel panel = modelOutputPanel(TestHost.node());
		assertFalse(((ManagedTextOutputArea) panel.createManagedUIElement("consoleOutputDisplay")).isVisible());
		assertNull(((ManagedHTMLOutputArea) panel.createManagedUIElement("buildHTMLOutputDisplay")).getPage());
		assertNull(((ManagedHTMLOutputArea) panel.createManagedUIElement("buildChartOutputDisplay")).getPage());
		assertNull(panel.createManagedUIElement("buildModelViewerDisplay"));
	}
}
