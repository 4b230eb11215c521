/*
 * Builds a plain-text table with + and - borders. header and row add rows and, as they go, raise
 * each column's width to its longest cell. build then writes the optional title, the separators
 * and the rows into buffer, centring each cell in its column width plus two spaces. Add all rows
 * before calling build, because the column widths and the title width are only final then.
 */
package com.pelmevo.gamesdk.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用示例
 * 
 * <pre>
 * TableFormatter tf = new TableFormatter(&quot;Table Format&quot;);
 * tf.header(&quot;1&quot;, &quot;2&quot;, &quot;3&quot;, &quot;4&quot;);
 * tf.row(&quot;1&quot;, &quot;2&quot;, &quot;3&quot;, &quot;4&quot;);
 * tf.row(&quot;1&quot;, &quot;2&quot;, &quot;3&quot;, &quot;4&quot;);
 * tf.row(&quot;1&quot;, &quot;2&quot;, &quot;3&quot;, &quot;4&quot;);
 * System.out.println(tf.build());
 * </pre>
 * 
 * 输出：
 * 
 * <pre>
 * +---------------+
 * | Table Format  |
 * +---+---+---+---+
 * | 1 | 2 | 3 | 4 |
 * +---+---+---+---+
 * | 1 | 2 | 3 | 4 |
 * | 1 | 2 | 3 | 4 |
 * | 1 | 2 | 3 | 4 |
 * +---+---+---+---+
 * </pre>
 */
public final class TableFormatter {

    private StringBuilder buffer;
    private List<Row> rows;
    /**
     * Keyed by column index from 0; each value is the length of the longest cell seen in that
     * column.
     */
    private Map<Integer, Integer> columnWidths;	//每列的最大宽度
    /**
     * Set only by writeTitle, to TITLE when there is a title; read when a header row is drawn.
     */
    private RowType lastRowType;//结束的类型 
    private String title;

    public TableFormatter() {
        init();
    }

    /**
     * 带标题的文本表格，标题放在第一行
     * 
     * @param title
     *            标题
     */
    public TableFormatter(final String title) {
        init();
        this.title = title;
    }

    /**
     * 创建标题行
     * 
     * @param datas
     * @return
     */
    public TableFormatter header(List<?> datas) {
        return addRow(RowType.HEADER, datas.toArray());
    }

    /**
     * 创建标题行
     * 
     * @param titles
     * @return
     */
    public TableFormatter header(Object... titles) {
        return addRow(RowType.HEADER, titles);
    }	

    /**
     * Null or empty input adds nothing. A row with fewer cells than the columns already known
     * throws, while a longer row is accepted and adds columns. For example, after a four-column
     * header a three-cell row throws and a five-cell row adds column 4. Null cells are stored as
     * the text "null".
     */
    private TableFormatter addRow(RowType rowType, Object... datas) {
        if (datas == null || datas.length <= 0) {
            return this;
        }

        int datumLength = datas.length;
        if (columnWidths.size() > datumLength) {
            throw new IllegalArgumentException("向表格中插入某行數據的列數與之前的列數不同,請檢查!");
        }

        String datum;
        Integer oldColumnWidth;
        List<String> cells = new ArrayList<String>();
        for (int i = 0; i < datumLength; i++) {
            Object value = datas[i];
            if (value == null) {
                datum = "null";
            } else {
                datum = value.toString();
            }
            cells.add(datum);
            //设置每列最大的长度(宽度)
            oldColumnWidth = columnWidths.get(i);
            // The first value sets a column's width and later values can only widen it: "ab" then
            // "abcd" leaves 4.
            if (oldColumnWidth == null) {
                columnWidths.put(i, datum.length());
            } else {
                if (datum.length() > oldColumnWidth)
                    columnWidths.put(i, datum.length());
            }
        }
        rows.add(new Row(rowType, cells));
        return this;
    }

    private static final class Padding {
        private static String repeat(final char ch, final int repeat) {
            char[] chs = new char[repeat];
            for (int i = repeat - 1; i >= 0; i--) {
                chs[i] = ch;
            }
            return new String(chs);
        }

        /**
         * The left side gets half the free space, rounded down, and the right side gets the rest.
         * For example, "ab" in size 7 has 5 spare, so 2 go left and 3 go right, giving "  ab   ".
         * Text at or over size comes back unchanged.
         */
        private static String center(final String str, final int size,
                final char padChar) {
            if (str == null || size <= 0) {
                return str;
            }
            int strLen = str.length();
            int pads = size - strLen;
            String result = str;  //本来传进来的字符串
            if (pads > 0) {
                result = padLeft(result, strLen + pads / 2, padChar);//装入左侧
                result = padRight(result, size, padChar);//装入右侧
            }
            return result;
        }

        private static String padLeft(final String str, final int size,
                final char padChar) {
            int pads = size - str.length();
            if (pads <= 0) {
                return str;
            }
            return repeat(padChar, pads).concat(str);
        }

        private static String padRight(final String str, final int size,
                final char padChar) {
            int pads = size - str.length();
            if (pads <= 0) {
                return str;
            }
            return str.concat(repeat(padChar, pads));//后面添加
        }
    }

    private void init() {
        buffer = new StringBuilder();
        rows = new ArrayList<Row>();
        columnWidths = new HashMap<Integer, Integer>();
    }

    /**
     * Each column gets its width plus 2 dashes, which matches the space writeRow leaves on each
     * side of a cell. The number of columns comes from the row passed in.
     */
    private void writeSeparator(final List<String> datas) {
        buffer.append("+");
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < columnWidths.get(i) + 2; j++) {
                buffer.append("-");
            }
            buffer.append("+");
        }
        buffer.append("\n");
    }

    /**
     * The inner width is the sum of the column widths plus 3 for each " | " gap. Four columns of
     * width 1 give 4 + 3*3 = 13, drawn as 15 dashes to match "| 1 | 2 | 3 | 4 |". A longer title
     * is cut to fit; a table with no rows yet is as wide as its title. No line is drawn under the
     * title here; the next row's separator closes it.
     */
    private void writeTitle() {
        if (title == null) {
            return;
        }
        int columnWidth = 0;
        for (Integer width : columnWidths.values()) {
            columnWidth += width;
        }
        columnWidth = columnWidths.isEmpty() ? title.length() : columnWidth + (columnWidths.size() - 1) * 3;
        if (title.length() > columnWidth) {
            title = title.substring(0, columnWidth);
        }
        buffer.append("+");
        for (int i = 0; i < columnWidth + 2; i++) {
            buffer.append("-");
        }
        buffer.append("+\n").append("|").append(Padding.center(title, columnWidth + 2, ' ')).append("|\n");
        lastRowType = RowType.TITLE;
    }

    /**
     * Every added row has a width recorded for each of its indexes, so columnWidths.get(i) always
     * finds a value here.
     */
    private void writeRow(final List<String> datas) {
        buffer.append("|");
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            buffer.append(Padding.center(datas.get(i), columnWidths.get(i) + 2, ' ')).append("|");
        }
        buffer.append("\n");
    }

    /**
     * TITLE rows are never added through addRow, so that case draws nothing; the title comes only
     * from writeTitle.
     */
    private void writeTable() {
        writeTitle();
        int size = rows.size();
        for (int i = 0; i < size; i++) {
            List<String> datas = rows.get(i).cells;
            switch (rows.get(i).type) {
            case TITLE:
                break;
            case HEADER:
                // lastRowType is never HEADER, so every header row gets a separator above and
                // below it. After a title, the separator above also closes the title box.
                if (lastRowType != RowType.HEADER) {
                    writeSeparator(datas);
                }
                writeRow(datas);
                writeSeparator(datas);
                break;
            // A data row that follows a header needs no top line, because the header's lower
            // separator already drew one.
            case DATA:
                // A table that starts with data rows gets its top line here.
                if (i == 0) {
                    writeSeparator(datas);
                }
                writeRow(datas);
                // 数据行之间不加分隔线，只在最后一行后闭合表格
                if (i == size - 1) {
                    writeSeparator(datas);
                }
                break;
            }
        }
    }

    /**
     * 创建数据行
     * 
     * @param datas
     *            数据列表
     * @return 当前对象
     */
    public TableFormatter row(final List<?> datas) {
        return addRow(RowType.DATA, datas.toArray());
    }

    /**
     * 创建数据行
     * 
     * @param datas
     *            数据
     * @return 当前对象
     */
    public TableFormatter row(final Object... datas) {
        return addRow(RowType.DATA, datas);
    }

    /**
     * 建立并返回表格文本,实际上是最后一步，拼合所有的内容，得出完整的表格
     * 
     * @return 表格文本
     */
    public String build() {
        writeTable();
        return buffer.toString();
    }

    /**
     * 返回当前表格所有行
     * 
     * @return 表格行的列表
     */
    public List<Row> getRows() {
        // Returns the internal list itself, not a copy.
        return rows;
    }

    private enum RowType {
        TITLE, HEADER, DATA
    }

    /**
     * One stored row: its type and the cell texts already converted from the objects passed in.
     */
    private static class Row {
        private RowType type;		//行的类型
        private List<String> cells;

        Row(final RowType type, final List<String> cells) {
            this.type = type;
            this.cells = cells;
        }
    }
}
