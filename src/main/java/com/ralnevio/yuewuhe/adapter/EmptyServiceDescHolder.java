/*
 * Empty holder type with no fields or methods, so it keeps no state.
 */
package com.ralnevio.yuewuhe.adapter;

class EmptyServiceDescHolder {
}
