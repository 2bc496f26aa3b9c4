/*
 * Declares a package-private class with no fields, constructors or methods.
 */
package com.ralnevio.yuewuhe.adapter.find;

class EmptyRecord {
}
