/*
 * Writes the header row from the header map's values. For each row it then looks up every header
 * key in order, so columns follow the header's insertion order and keys missing from a row become
 * empty cells. writeLine handles separators and quoting for each line.
 */
package com.norribex.tool;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 导出 CSV：第一行为表头，各行按表头的键取值。UTF-8（带 BOM，表格软件能识别中文）。
 */
public class CSVutils {
	/**
	 * The context is not stored or used.
	 */
	public CSVutils(Context context) {
	}

	/**
	 * @param rows       每行一个 Map，键与表头相同
	 * @param header     表头，键 → 列名，按插入顺序
	 * @param outPutPath 目录，如 "/sdcard/Leyu/"
	 * @param fileName   文件名（不带 .csv）
	 * @return 写好的文件，失败时为 null
	 */
	public File createCSVFile(List<Map<Object, Object>> rows, LinkedHashMap<Object, Object> header,
			String outPutPath, String fileName) {
		File dir = new File(outPutPath);
		dir.mkdirs();
		File file = new File(dir, fileName + ".csv");
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				// The BOM character goes through the UTF-8 writer, which puts the bytes EF BB BF
				// at the start of the file.
				writer.write('\uFEFF');
				writeLine(writer, header.values());
				for (Map<Object, Object> row : rows) {
					Object[] cells = new Object[header.size()];
					int i = 0;
					for (Object key : header.keySet()) {
						cells[i++] = row.get(key);
					}
					writeLine(writer, Arrays.asList(cells));
				}
			} finally {
				// Closing flushes the writer. An IOException from the close is caught too and
				// returns null.
				writer.close();
			}
			return file;
		} catch (IOException e) {
			LogUtil.e("CSVutils", "write " + file + ": " + e.getMessage());
			return null;
		}
	}

	private static void writeLine(Writer writer, Iterable<Object> cells) throws IOException {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (Object cell : cells) {
			if (!first) {
				sb.append(',');
			}
			first = false;
			String text = cell == null ? "" : cell.toString();
			// Cells containing a comma, quote or newline are wrapped in quotes with inner quotes
			// doubled, so a"b,c becomes "a""b,c".
			if (text.contains(",") || text.contains("\"") || text.contains("\n")) {
				text = "\"" + text.replace("\"", "\"\"") + "\"";
			}
			sb.append(text);
		}
		// Each line ends in CRLF.
		writer.write(sb.append("\r\n").toString());
	}
}
