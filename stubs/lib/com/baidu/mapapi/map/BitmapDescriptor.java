// Stand-in for the Baidu map icon.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
