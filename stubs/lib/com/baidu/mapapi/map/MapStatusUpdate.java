// Stand-in for the Baidu map status change.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
