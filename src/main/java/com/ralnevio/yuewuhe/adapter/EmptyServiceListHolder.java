/*
 * Package-private class with no fields or methods; it holds no view references.
 */
package com.ralnevio.yuewuhe.adapter;

class EmptyServiceListHolder {
}
