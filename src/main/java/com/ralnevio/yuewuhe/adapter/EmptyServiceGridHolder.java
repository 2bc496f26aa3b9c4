/*
 * Declares an empty package-private class with no members or state.
 */
package com.ralnevio.yuewuhe.adapter;

class EmptyServiceGridHolder {
}
