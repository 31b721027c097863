// Baidu SDK stand-in: the answer to a geocoding search; only its error is read.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
