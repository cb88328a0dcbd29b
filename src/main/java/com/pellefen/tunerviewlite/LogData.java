package com.pellefen.tunerviewlite;

import java.util.ArrayList;
import java.util.List;

/**
 * The log file LogFileLoader read last: its preamble, column names and units, the rows, and the
 * default table columns (X = RPM, Y = MAP, cell = O2). TunerView_OpenLog clears the per-log data
 * before a new log is picked.
 */
class LogData {
    static String version;
    static String description;
    static String[] columnNames;
    static String[] units;
    static boolean hasUnits;
    static int columnOneIndex, columnTwoIndex, columnThreeIndex, speedIndex, tpsIndex;
    static List<String[]> rows;
    /**
     * These lists are final and shared, so a new log must clear them rather than replace them. Any
     * code holding one then sees the next log's data.
     */
    static final List<String> times = new ArrayList<>();
    static final List<String> latitudes = new ArrayList<>();
    static final List<String> longitudes = new ArrayList<>();
    static final List<String> speeds = new ArrayList<>();
    static final List<String[]> logRows = new ArrayList<>();
    static final List<String> columnUnits = new ArrayList<>();
    static final List<String> columnMinValues = new ArrayList<>();
    static final List<String> columnMaxValues = new ArrayList<>();
    static String[] headerLine, unitLine;
}
