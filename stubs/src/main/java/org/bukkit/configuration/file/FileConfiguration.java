// Stand-in for the game server's plug-in API (not the real server): settings whose dotted paths are nested sections.
package org.bukkit.configuration.file;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	protected Map<String, Object> root = new LinkedHashMap<String, Object>();

	/** The value at the path, a Map for a section, or null. */
	@SuppressWarnings("unchecked")
	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) return null;
			value = ((Map<String, Object>) value).get(key);
		}
		return value;
	}

	/** The section that holds the path's last key, made where missing. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> parent(String path) {
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) section.put(keys[i], new LinkedHashMap<String, Object>());
			section = (Map<String, Object>) section.get(keys[i]);
		}
		return section;
	}

	private static String last(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public void set(String path, Object value) {
		// A null is stored rather than removed as in Bukkit, so save writes it.
		parent(path).put(last(path), value);
	}

	public String getString(String path) {
		return getString(path, null);
	}

	/** Any value as text, a section too; the default only where nothing is set. */
	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : String.valueOf(value);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public double getDouble(String path, double def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}

	public void save(String file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file)) {
			new Yaml(options).dump(root, writer);
		}
	}
}
