/*
 * Declares a package-private holder type with no fields or methods.
 */
package com.ralnevio.yuewuhe.adapter;

class EmptyHolder {
}
