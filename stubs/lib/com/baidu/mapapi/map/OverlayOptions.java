// Stand-in for the Baidu map overlay description (marker, text, ...).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
