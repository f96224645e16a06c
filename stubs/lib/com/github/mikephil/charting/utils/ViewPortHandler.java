// Stand-in for the chart library's drawing-area holder, passed to value formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
