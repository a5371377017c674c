package co.nz.telravo;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the plug-in statistics client. Its statistics server can't be reached from here,
 * so it sends nothing.
 */
public class Metrics {
	public Metrics(Plugin plugin) throws IOException {
	}

	public void start() {
	}
}
