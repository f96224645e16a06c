// Stand-in for the chart library's selected-value marker (the stand-in charts select nothing).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
