/*
 * An empty class: no fields, no methods, nothing stored per row.
 */
package com.ralnevio.yuewuhe.adapter;

class EmptyUsedHolder {
}
