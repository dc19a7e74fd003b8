package vacuum.lgadmin.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * this class reads and writes the suite's files. A map is saved one entry a line, the key and its
 * values separated by tabs.
 */
public class IOUtils {

	/**
	 * writes what is at the url into the file, replacing it.
	 */
	public static void download(File file, URL url) throws IOException{

		try(InputStream in = url.openStream()){

			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);

		}

	}

	/**
	 * returns the text at the url, without its trailing line break.
	 */
	public static String download(URL url) throws IOException{

		try(InputStream in = url.openStream()){

			// The pattern strips every trailing \r and \n together, so "2.0.0\n" and "2.0.0\r\n"
			// both give "2.0.0", which the version comparison needs.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("[\r\n]+$", "");

		}

	}

	public static HashMap<String, String> readHashMapStringString(File file) throws IOException{

		HashMap<String, String> map = new HashMap<String, String>();

		// Limit 2 keeps any later tabs in the value, so "a\tb\tc" gives key "a" and value "b\tc".
		// Each kept line must hold a tab, or entry[1] throws.
		for(String[] entry : read(file, 2))map.put(entry[0], entry[1]);

		return map;

	}

	public static void writeHashMapStringString(File file, HashMap<String, String> map) throws IOException{

		List<String> lines = new ArrayList<String>();

		// Keys and values must not hold a line break, and keys must not hold a tab, or the file no
		// longer reads back as the same map.
		for(String key : map.keySet())lines.add(key + "\t" + map.get(key));

		// The file is created or truncated and then written whole.
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);

	}

	/**
	 * reads stacks saved bottom first, so the top is on top again.
	 */
	public static HashMap<String, Stack<String>> readHashMapStringStackString(File file) throws IOException{

		HashMap<String, Stack<String>> map = new HashMap<String, Stack<String>>();

		for(String[] entry : read(file, 0)){

			Stack<String> stack = new Stack<String>();

			// Index 0 is the key. Pushing in file order makes the last part of the line the top.
			for(int i = 1; i < entry.length; i++)stack.push(entry[i]);

			map.put(entry[0], stack);

		}

		return map;

	}

	public static void writeHashMapStringStackString(File file, HashMap<String, Stack<String>> map) throws IOException{

		List<String> lines = new ArrayList<String>();

		// A Stack iterates bottom first, which the read relies on. An empty stack writes "key\t",
		// and the read's limit 0 drops that trailing empty part, giving an empty stack back.
		for(String key : map.keySet())lines.add(key + "\t" + String.join("\t", map.get(key)));

		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);

	}

	/**
	 * splits each line that is not blank at its tabs, into at most limit parts (0 for all of them).
	 */
	private static List<String[]> read(File file, int limit) throws IOException{

		List<String[]> entries = new ArrayList<String[]>();

		for(String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)){

			// Only lines of length zero are skipped. A line of spaces is kept as a key.
			if(!line.isEmpty())entries.add(line.split("\t", limit));

		}

		return entries;

	}

}
