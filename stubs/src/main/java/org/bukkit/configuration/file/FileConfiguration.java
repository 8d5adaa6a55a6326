// Stand-in for the Bukkit API: a plug-in's config.yml, over the defaults of the config.yml on
// its class path.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>(), defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream defaults) {
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				// A config.yml that fails to parse throws out of here, unlike Bukkit's getConfig,
				// which logs the error and goes on with an empty configuration.
				read(in, values);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		if (defaults != null) {
			read(defaults, this.defaults);
		}
	}

	private static void read(InputStream in, Map<String, Object> into) {
		Map<String, Object> yaml = new Yaml().load(in);
		if (yaml != null) {
			into.putAll(yaml);
		}
	}

	/** The stand-in keeps its options in the configuration itself. */
	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public void save(File file) {
		Map<String, Object> all = new LinkedHashMap<>(copyDefaults ? defaults : Map.of());
		all.putAll(values);
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			new Yaml().dump(all, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
