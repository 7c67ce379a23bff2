// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.container;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Named entries of bytes, in the order they were added. */
public class Container {
	public static class Key {
		private final String name;

		Key(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private final Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();

	public void addEntry(String name, byte[] content) {
		entries.put(name, content);
	}

	/** A container holding every file of the folder, in name order. */
	public static Container fromFolder(File folder) throws IOException {
		Container container = new Container();
		File[] files = folder.listFiles();
		Arrays.sort(files);
		for (File file : files) {
			if (file.isFile()) {
				container.addEntry(file.getName(), Files.readAllBytes(file.toPath()));
			}
		}
		return container;
	}

	public boolean isEmpty() {
		return entries.isEmpty();
	}

	public Iterator<Key> getKeyIterator() {
		List<Key> keys = new ArrayList<Key>();
		for (String name : entries.keySet()) {
			keys.add(new Key(name));
		}
		return keys.iterator();
	}

	public InputStream getContentFromInputStream(Key key) {
		return new ByteArrayInputStream(entries.get(key.toString()));
	}

	/** The content of the first entry. */
	public InputStream getContentFromInputStream() {
		return getContentFromInputStream(getKeyIterator().next());
	}
}
