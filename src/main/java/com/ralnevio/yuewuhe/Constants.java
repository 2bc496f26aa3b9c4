/*
 * Declares no members; because it is final, it cannot be extended.
 */
package com.ralnevio.yuewuhe;

public final class Constants {
}
