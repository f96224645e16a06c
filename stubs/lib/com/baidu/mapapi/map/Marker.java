// Stand-in for the Baidu map marker handed to marker-click listeners.
package com.baidu.mapapi.map;

public class Marker {
}
