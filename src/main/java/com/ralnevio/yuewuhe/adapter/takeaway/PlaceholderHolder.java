/*
 * Empty package-private class with no fields or methods.
 */
package com.ralnevio.yuewuhe.adapter.takeaway;

class PlaceholderHolder {
}
