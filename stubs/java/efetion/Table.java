// Stand-in for the native engine libefetion: reads the data files its servers serve (stubs/data).
package efetion;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import seldano.LogTools;

/**
 * A data file: lines of tab-separated fields, '#' lines and blank lines skipped, the first other
 * line naming the columns. A row maps each column to its field ("" when the line is shorter), so a
 * file may gain columns without breaking its readers. httpstub.Server reads its files with it too.
 */
public final class Table {

	public static List<Map<String, String>> read(File f) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		if (!f.isFile()) {
			LogTools.e("Table", "no data file " + f.getAbsolutePath());
			return rows;
		}
		try {
			String[] cols = null;
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] v = line.split("\t", -1);
				if (cols == null) {
					cols = v;
					continue;
				}
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int i = 0; i < cols.length; i++) {
					row.put(cols[i].trim(), i < v.length ? v[i].trim() : "");
				}
				rows.add(row);
			}
		} catch (Exception e) {
			LogTools.e("Table", "read " + f, e);
		}
		return rows;
	}
}
