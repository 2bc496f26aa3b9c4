/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralnevio.yuewuhe.adapter;

class EmptyAdapterStub {
}
