/*
 * Runs the HDBSCAN build and score peers against files in a sample folder and prints the scripts
 * and data model they produce. main loads build.properties into a build FeatureImpl, initializes
 * an HDBSCANPeer on it and fires a pre-execution event, which writes pythonbuild.build_syntax. It
 * then fills a second FeatureImpl with three containers and score.properties and gives it the
 * fields.csv data model. It applies the score peer's data model operations in order, and a second
 * pre-execution event writes pythonapply.score_syntax. load and readFields parse the two kinds of
 * file, and the show methods build Swing windows over the same two features.
 */
package com.obvezo.example;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.RoleType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.common.extension.ExtensionObjectEvent;
import com.obvezo.framework.common.extension.data.DataModelOperation;
import com.obvezo.framework.ui.common.UISession;
import com.obvezo.framework.ui.swing.FrameworkSwingSupport;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;
import com.obvezo.hdbscan.peer.HDBSCANPeer;
import com.obvezo.hdbscan.peer.HDBSCANScorePeer;
import com.obvezo.hdbscan.ui.HDBSCANScoreUIPeer;
import com.obvezo.hdbscan.ui.HDBSCANUIPeer;
import com.obvezo.hdbscan.ui.ManagedBuildOutputPanel;
import com.obvezo.hdbscan.ui.ManagedModelOutputPanel;
import com.obvezo.hdbscan.ui.MetricComboBoxControl;
import com.obvezo.ui.swing.common.SwingFeatureUI;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Does the host's part for the HDBSCAN nodes, on the host stand-in in stubs/: it reads a sample
 * folder, runs the build node and the score node as the host joins them and prints what they give;
 * with --show it opens the build node's dialog and the model nugget's window.
 * Usage: HDBSCANExample SAMPLE_FOLDER [--show]
 */
public class HDBSCANExample {
	/**
	 * Resource bundle name given to both features, so their messages come from one bundle.
	 */
	private static final String MESSAGES = "com.obvezo.hdbscan.messages";

	public static void main(String[] args) throws Exception {
		// The folder must be the first argument; with no arguments this throws
		// ArrayIndexOutOfBoundsException.
		File sample = new File(args[0]);
		// The flag is matched anywhere in args, so it may follow the folder in any position.
		boolean show = Arrays.asList(args).contains("--show");

		// The build node writes its build script before the host runs it
		FeatureImpl build = new FeatureImpl("HDBSCAN build node", MESSAGES);
		// The properties are loaded before the peer is initialized, so the peer is given the
		// filled property set.
		load(new File(sample, "build.properties"), build);
		HDBSCANPeer buildPeer = new HDBSCANPeer();
		buildPeer.initExtensionObject(build, build.getProperties(), null);
		// The event's source must be this peer; HDBSCANPeerTest shows that an event sourced from
		// another HDBSCANPeer leaves the build script unset.
		buildPeer.onExtensionObjectEvent(new ExtensionObjectEvent(ExtensionObjectEvent.EventType.serverPreExecution, buildPeer));
		System.out.println("== Build script (pythonbuild.build_syntax)");
		System.out.println(build.getProperty("pythonbuild.build_syntax"));

		// The model nugget, holding the containers that the host's run of the build script left
		FeatureImpl score = new FeatureImpl("HDBSCAN model nugget", MESSAGES);
		// The containers are set before the peer is initialized. The score peer reads the Outputs
		// container (its hdbscan_info.txt) when it works out the fields to add.
		for (String container : new String[] {"Outputs", "Model", "ConsoleOutput"}) {
			score.setContainer(container, Container.fromFolder(new File(sample, container)));
		}
		load(new File(sample, "score.properties"), score);
		HDBSCANScorePeer scorePeer = new HDBSCANScorePeer();
		scorePeer.initExtensionObject(score, score.getProperties(), null);
		DataModel input = readFields(new File(sample, "fields.csv"));
		// The data model is set after initialization, the same order the tests use; the peer
		// reacts to it, for example by setting hdbscan.isSplit when a field has the split role.
		score.getInputDataModelProvider().setDataModel(input);
		// This starts from the input model rather than an empty one, so the printed model is the
		// input with every operation applied in the order returned.
		DataModel output = input;
		for (DataModelOperation operation : scorePeer.getDataModelOperations(input, null)) {
			output = operation.applyTo(output);
		}
		System.out.println("== Output data model (name, storage, measure, output role)");
		for (int i = 0; i < output.getFieldCount(); i++) {
			Field field = output.getField(output.getFieldName(i));
			// Fields without a model output descriptor, such as those from fields.csv, print three
			// columns and no role.
			String role = field.getModelOutputDescriptor() == null ? "" : "\t" + field.getModelOutputDescriptor().getModelOutputRole();
			System.out.println(field.getFieldName() + "\t" + field.getFieldStorage() + "\t" + field.getMeasurementType() + role);
		}
		// This is fired after the data model is set, so the score script is written for the fields
		// just given.
		scorePeer.onExtensionObjectEvent(new ExtensionObjectEvent(ExtensionObjectEvent.EventType.serverPreExecution, scorePeer));
		System.out.println("== Score script (pythonapply.score_syntax)");
		System.out.println(score.getProperty("pythonapply.score_syntax"));

		if (show) {
			// One resource provider is built over a new session and shared by both windows.
			SwingResourceProvider resources = new SwingResourceProvider(new UISession(new FrameworkSwingSupport()));
			// Both windows are built on the event dispatch thread; main returns and the windows
			// stay open.
			SwingUtilities.invokeLater(() -> {
				showBuildDialog(build, resources);
				showModelWindow(score, resources);
			});
		}
	}

	/** The build node's dialog, with an algorithm chooser and the metric control. */
	private static void showBuildDialog(FeatureImpl build, SwingResourceProvider resources) {
		HDBSCANUIPeer peer = new HDBSCANUIPeer();
		SwingFeatureUI ui = new SwingFeatureUI(build, peer, resources);
		JComboBox<String> algo = new JComboBox<String>(new String[] {"best", "generic", "prims_kdtree", "prims_balltree",
				"boruvka_kdtree", "boruvka_balltree"});
		// For this uneditable combo box, a value not in the list leaves the selection on its first
		// item, "best".
		algo.setSelectedItem(build.getProperty("hdbscan.algo"));
		// The combo box is not registered as a UI element, so each change is pushed into the
		// hdbscan.algo control value by hand.
		algo.addActionListener(e -> ui.setControlValue("hdbscan.algo", algo.getSelectedItem()));
		MetricComboBoxControl metric = new MetricComboBoxControl();
		// The metric control is registered before initSwingUI, so the peer can find it by its
		// property name while initializing.
		ui.addUIElement("hdbscan.metric", metric);
		peer.initSwingUI(ui, build.getProperties(), null);
		// The host loads its field chooser from the node, which tells the peer its value changed.
		ui.setControlValue("hdbscan.InputFields", build.getProperty("hdbscan.InputFields"));
		// The callback only prints the action name and hands the request back unchanged.
		ui.setUICallback(request -> {
			System.out.println("Callback: " + request.getActionName());
			return request;
		});

		JFrame frame = new JFrame("HDBSCAN build node");
		JPanel form = new JPanel(new GridLayout(2, 2, 5, 5));
		form.add(new JLabel("Algorithm"));
		form.add(algo);
		form.add(new JLabel("Metric"));
		form.add(metric.getUIComponent());
		JButton help = new JButton("Help");
		help.addActionListener(e -> peer.handleAction("helpButton", null, null));
		JButton ok = new JButton("OK");
		// The peer sees okButton first, then apply writes the control values to the node; the
		// printout reads the properties after that.
		ok.addActionListener(e -> {
			peer.handleAction("okButton", null, null);
			ui.apply();
			System.out.println("Applied: algorithm " + build.getProperty("hdbscan.algo") + ", metric " + build.getProperty("hdbscan.metric"));
			frame.dispose();
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(help);
		// The root component is expected to use BorderLayout, since the form and buttons are
		// placed by BorderLayout constraints.
		ui.getRootComponent().add(form, BorderLayout.CENTER);
		ui.getRootComponent().add(buttons, BorderLayout.SOUTH);
		frame.setContentPane(ui.getRootComponent());
		// Disposing rather than exiting lets one window close while the other stays open.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/** The model nugget's window with the build output and the model output displays. */
	private static void showModelWindow(FeatureImpl score, SwingResourceProvider resources) {
		HDBSCANScoreUIPeer peer = new HDBSCANScoreUIPeer();
		SwingFeatureUI ui = new SwingFeatureUI(score, peer, resources);
		peer.initSwingUI(ui, score.getProperties(), null);
		JTabbedPane tabs = new JTabbedPane();
		ManagedBuildOutputPanel buildOutput = new ManagedBuildOutputPanel();
		buildOutput.initManagedPanel("buildOutput", null, ui);
		// The build output panel contributes only its chart display; the model output panel
		// supplies the other tabs.
		addTab(tabs, "buildChartOutputDisplay", buildOutput.createManagedUIElement("buildChartOutputDisplay"), resources);
		ManagedModelOutputPanel modelOutput = new ManagedModelOutputPanel();
		modelOutput.initManagedPanel("modelOutput", null, ui);
		// An id that a panel returns no element for is dropped by addTab, so the tab count can be
		// below five.
		for (String id : new String[] {"consoleOutputDisplay", "buildHTMLOutputDisplay", "buildChartOutputDisplay", "buildModelViewerDisplay"}) {
			addTab(tabs, id, modelOutput.createManagedUIElement(id), resources);
		}
		JFrame frame = new JFrame("HDBSCAN model nugget");
		frame.setContentPane(tabs);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(1100, 750);
		frame.setVisible(true);
	}

	/**
	 * A null element is skipped. Otherwise the element is initialized with its id and the
	 * resources before its layout component is taken for the tab.
	 */
	private static void addTab(JTabbedPane tabs, String id, ManagedUIElement element, SwingResourceProvider resources) {
		if (element != null) {
			element.initUIElement(id, resources);
			tabs.addTab(id, element.getLayoutComponent());
		}
	}

	/** A value is typed by its form: true or false, a whole number, a number with a point, [a,b], else text. */
	private static void load(File file, FeatureImpl feature) throws IOException {
		// The file is read through FileReader, which uses the platform default charset.
		Properties values = new Properties();
		try (Reader reader = new FileReader(file)) {
			values.load(reader);
		}
		for (String name : values.stringPropertyNames()) {
			String value = values.getProperty(name);
			Object typed = value;
			// Only lowercase true and false become Boolean; "True" stays a String, which is how
			// the tests pass the Python-style flags.
			if (value.equals("true") || value.equals("false")) {
				typed = Boolean.valueOf(value);
			} else if (value.matches("-?\\d+")) {
				typed = Integer.valueOf(value);
			} else if (value.matches("-?\\d+\\.\\d+")) {
				typed = Double.valueOf(value);
			} else if (value.startsWith("[") && value.endsWith("]")) {
				// "[a, b]" gives the list "a", " b" with the space kept, and "[]" gives a
				// one-element list holding an empty string.
				typed = Arrays.asList(value.substring(1, value.length() - 1).split(","));
			}
			feature.setProperty(name, typed);
		}
	}

	/** One field a line: name,storage,measure,role. */
	private static DataModel readFields(File file) throws IOException {
		// Fields keep the line order of the file. Lines that are blank or begin with # (with no
		// leading space) are skipped.
		List<Field> fields = new ArrayList<Field>();
		for (String line : Files.readAllLines(file.toPath())) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				String[] parts = line.split(",");
				// Columns two to four must be exact enum constant names, or valueOf throws
				// IllegalArgumentException. A line with fewer than four columns throws
				// ArrayIndexOutOfBoundsException, and extra columns are ignored.
				fields.add(new Field(parts[0], StorageType.valueOf(parts[1]), MeasurementType.valueOf(parts[2]), RoleType.valueOf(parts[3])));
			}
		}
		return new DataModel(fields);
	}
}
