package com.obvezo.hdbscan;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.RoleType;
import com.obvezo.framework.common.data.StorageType;

import java.awt.Component;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;

import org.python.core.CompileMode;
import org.python.core.CompilerFlags;
import org.python.core.Py;
import org.python.util.PythonInterpreter;

/** The host's part in the tests, on the host stand-in. */
public final class TestHost {
	/** The cluster info file of a model with 3 clusters, as the host's run leaves it. */
	public static final String INFO = "False\r\n150\r\n3\r\n24\r\n76\r\n3.17\r\n[24, 50, 76]\r\n[-1, 0, 1]\r\n0.42\r\nnumber\r\nTrue\r\n";

	private TestHost() {
	}

	/** A node with the given name and value pairs as its properties. */
	public static FeatureImpl node(Object... properties) {
		FeatureImpl feature = new FeatureImpl("test node", "com.obvezo.hdbscan.messages");
		// Arguments come in name/value pairs. An odd count throws ArrayIndexOutOfBoundsException,
		// and a name that is not a String throws ClassCastException.
		for (int i = 0; i < properties.length; i += 2) {
			feature.setProperty((String) properties[i], properties[i + 1]);
		}
		return feature;
	}

	/** A container of the given name and text pairs. */
	public static Container container(String... entries) {
		Container container = new Container();
		for (int i = 0; i < entries.length; i += 2) {
			// Entries are stored as UTF-8 bytes, the way the panels and peers read the info file
			// back.
			container.addEntry(entries[i], entries[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		return container;
	}

	public static DataModel dataModel(Field... fields) {
		return new DataModel(Arrays.asList(fields));
	}

	public static Field field(String name, RoleType role) {
		// Test fields differ only in name and role; storage and measure are always real and
		// continuous.
		return new Field(name, StorageType.real, MeasurementType.continuous, role);
	}

	/** The text that the first editor pane inside the component shows. */
	public static String shownText(Component component) throws BadLocationException {
		if (component instanceof JEditorPane) {
			JEditorPane pane = (JEditorPane) component;
			// This is the document's text rather than its markup, which is why the tests match
			// plain lines such as "Inputs\n150".
			return pane.getDocument().getText(0, pane.getDocument().getLength());
		}
		// The search is depth first and returns the first pane found. A non-Swing leaf that is not
		// a java.awt.Container would throw ClassCastException here.
		for (Component child : ((java.awt.Container) component).getComponents()) {
			String text = shownText(child);
			if (text != null) {
				return text;
			}
		}
		return null;
	}

	/** Throws unless the script compiles as Python 2.7. */
	public static void compilePython27(String script) {
		// Compiles only and runs nothing; a syntax error surfaces as a Python exception.
		Py.compile_flags(script, "<script>", CompileMode.exec, new CompilerFlags());
	}

	/** The value of a Python expression once the build script's settings, from "param={}" up to its messages, have run. */
	public static Object buildSetting(String script, String expression) {
		try (PythonInterpreter python = new PythonInterpreter()) {
			// Both markers must be in the script; if one is missing, indexOf gives -1 and
			// substring throws.
			python.exec(script.substring(script.indexOf("param={}"), script.indexOf("messages=")));
			// __tojava__ turns a Python bool into a Java Boolean, so tests compare with
			// true/false.
			return python.eval(expression).__tojava__(Object.class);
		}
	}
}
